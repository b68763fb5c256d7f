/*
 * Serves as the body of a DisposableEffect. It registers a lifecycle observer that shares the
 * update gate's states, and unregisters it when the effect is disposed. Each run creates a new
 * observer and removes exactly that instance.
 */
package az.nurullaev.kino.ui

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import az.nurullaev.kino.data.UpdateInfo
import kotlinx.coroutines.CoroutineScope

class UpdateGateEffectLambda(
    private val lifecycle: Lifecycle,
    private val context: Context,
    private val canInstall: MutableState<Boolean>,
    private val info: MutableState<UpdateInfo?>,
    private val awaitingPermission: MutableState<Boolean>,
    private val progress: MutableState<Float?>,
    private val scope: CoroutineScope,
    private val error: MutableState<String?>,
) : Function1<DisposableEffectScope, DisposableEffectResult> {
    override fun invoke(effectScope: DisposableEffectScope): DisposableEffectResult {
        val obs =
            UpdateGateLifecycleObserver(
                context = context,
                canInstall = canInstall,
                info = info,
                awaitingPermission = awaitingPermission,
                progress = progress,
                scope = scope,
                error = error,
            )
        lifecycle.addObserver(obs)
        // Removing the same instance that was added keeps observers from piling up when the effect
        // restarts.
        return effectScope.onDispose { lifecycle.removeObserver(obs) }
    }
}
