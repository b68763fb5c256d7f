package az.nurullaev.kino.ui

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer

import coil.util._Bitmaps

/** Restart block that re-invokes ShelfScreen with the same arguments on recomposition. */
class ShelfScreenLambda0(
    private val title: String,
    private val onBack: () -> Unit,
    private val onItemClick: (MediaItem) -> Unit,
    private val flags: Int,
    private val classId: Int
) : (Composer, Int) -> Unit {

    /**
     * The arguments are captured at construction, so each restart re-runs ShelfScreen with the
     * same title and callbacks. The incoming changed value is ignored, and every classId takes the
     * same path.
     */
    override fun invoke(composer: Composer, changed: Int) {
        when (classId) {
            0 -> {
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(flags or 1)
                _Bitmaps.ShelfScreen(title, onBack, onItemClick, composer, updateChangedFlags)
            }
            else -> {
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(flags or 1)
                _Bitmaps.ShelfScreen(title, onBack, onItemClick, composer, updateChangedFlags)
            }
        }
    }
}
