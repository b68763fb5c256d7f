/*
 * Reacts only to ON_RESUME. It refreshes the install permission flag, and when an earlier click
 * sent the user to settings, it starts the download once permission is present. It works with
 * UpdateGateInstallAction through the shared awaitingPermission flag.
 */
package az.nurullaev.kino.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import az.nurullaev.kino.data.UpdateInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class UpdateGateLifecycleObserver(
    private val context: Context,
    private val canInstall: MutableState<Boolean>,
    private val info: MutableState<UpdateInfo?>,
    private val awaitingPermission: MutableState<Boolean>,
    private val progress: MutableState<Float?>,
    private val scope: CoroutineScope,
    private val error: MutableState<String?>,
) : LifecycleEventObserver {
    override fun onStateChanged(
        source: LifecycleOwner,
        event: Lifecycle.Event,
    ) {
        if (event != Lifecycle.Event.ON_RESUME) return
        canInstall.value = context.packageManager.canRequestPackageInstalls()
        // Read once into a local so the null check smart-casts the value passed to the launch.
        val update = info.value
        // Back from the settings screen: start the pending download once installs are allowed.
        if (awaitingPermission.value && canInstall.value && update != null && progress.value == null) {
            // Cleared before launching so a later resume cannot start a second download. If
            // permission is still missing, the flag stays set for the next resume.
            awaitingPermission.value = false
            scope.launch { updateGateStartDownload(error, progress, context, update) }
        }
    }
}
