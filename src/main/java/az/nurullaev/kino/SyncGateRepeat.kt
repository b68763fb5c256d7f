package az.nurullaev.kino

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.coroutineScope

/**
 * Runs the sync block while the lifecycle is STARTED and cancels it when the lifecycle
 * drops below STARTED. The block starts again when the lifecycle returns to STARTED.
 */
suspend fun syncGateRepeat(owner: LifecycleOwner) {
    val lifecycle = owner.lifecycle
    // If already DESTROYED the block will never run — bail out immediately.
    if (lifecycle.currentState == Lifecycle.State.DESTROYED) return
    // Suspends until the repeating block and its child coroutines have finished.
    coroutineScope {
        // repeatOnLifecycle only returns once the lifecycle is DESTROYED, and each return to
        // STARTED runs the block afresh, so it must tolerate restarts.
        lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            syncGateBlock()
        }
    }
}
