@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package az.nurullaev.kino.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

/** Restart block that re-invokes ShelfScreen with the same arguments on recomposition. */
class ShelfScreenRestartLambda(
    private val key: String,
    private val onBack: () -> Unit,
    private val onOpen: (Int) -> Unit,
    private val flags: Int,
    private val classId: Int
) : (Composer, Int) -> Unit {

    /**
     * The arguments are captured at construction, so each restart re-runs ShelfScreen with the
     * same key and callbacks. The incoming changed value is ignored, and every classId takes the
     * same path.
     */
    override fun invoke(composer: Composer, changed: Int) {
        when (classId) {
            0 -> {
                val updateChangedFlags = updateChangedFlags(flags or 1)
                invokeComposable({ ShelfScreen(key, onBack, onOpen) }, composer, updateChangedFlags)
            }
            else -> {
                val updateChangedFlags = updateChangedFlags(flags or 1)
                invokeComposable({ ShelfScreen(key, onBack, onOpen) }, composer, updateChangedFlags)
            }
        }
    }
}
