package az.nurullaev.kino.ui;

import androidx.compose.runtime.snapshots.SnapshotStateMap;

import java.util.LinkedHashMap;

/** Ekranı yuxarı sürüşdürmək üçün sayğac siqnalları.
 *
 *  Hər açar üçün tık sayğacı artırılır; işlənmiş son dəyər ayrıca saxlanılır,
 *  beləliklə hər yeni tık yalnız bir dəfə qəbul edilir. */
public abstract class NavSignals {
    public static final SnapshotStateMap<String, Integer> ticks = new SnapshotStateMap<>();
    /**
     * This is a plain map, so updating it never triggers recomposition; only ticks is observed.
     */
    public static final LinkedHashMap<String, Integer> handled = new LinkedHashMap<>();

    /** Açar üçün yeni tık gəlibsə onu işlənmiş kimi qeyd edir və true qaytarır. */
    public static boolean takeScrollTop(String key) {
        Integer tick = ticks.get(key);
        int current = tick != null ? tick : 0;
        Integer last = handled.get(key);
        // Ticks must only grow. If a counter drops below the handled value, nothing fires until it
        // passes that value again.
        if (current <= (last != null ? last : 0)) {
            return false;
        }
        handled.put(key, current);
        return true;
    }
}
