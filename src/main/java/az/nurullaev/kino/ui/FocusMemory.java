package az.nurullaev.kino.ui;

import androidx.compose.runtime.AnchoredGroupPath;
import androidx.compose.runtime.NeverEqualPolicy;
import androidx.compose.runtime.ParcelableSnapshotMutableState;

public abstract class FocusMemory {
    /**
     * NeverEqualPolicy makes every write notify readers, even when the same id is written again.
     */
    public static final ParcelableSnapshotMutableState openedId$delegate = AnchoredGroupPath.mutableStateOf(null, NeverEqualPolicy.INSTANCE$3);
    public static String focusedTag;
    public static String openedTag;
}
