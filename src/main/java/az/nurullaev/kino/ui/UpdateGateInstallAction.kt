/*
 * Handles a click on the confirm button. If installs from this app are not allowed, it opens the
 * system setting for this package and marks the download as awaiting permission. If installs are
 * allowed, or that screen cannot be opened, it starts the download in the given scope.
 */
package az.nurullaev.kino.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.runtime.MutableState
import az.nurullaev.kino.data.UpdateInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class UpdateGateInstallAction(
    private val context: Context,
    private val info: UpdateInfo,
    private val canInstall: MutableState<Boolean>,
    private val awaitingPermission: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val error: MutableState<String?>,
    private val progress: MutableState<Float?>,
) : Function0<Unit> {
    override fun invoke() {
        // Rechecked on every click because the setting can change between clicks.
        canInstall.value = context.packageManager.canRequestPackageInstalls()
        if (!canInstall.value) {
            try {
                val intent =
                    Intent(
                        Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                        Uri.parse("package:${context.packageName}"),
                    ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
                awaitingPermission.value = true
                // Returning here leaves the download to UpdateGateLifecycleObserver, which starts
                // it on the next resume once permission is present.
                return
            } catch (e: Throwable) {
                // Settings screen unavailable: try the download right away.
            }
        }
        scope.launch { updateGateStartDownload(error, progress, context, info) }
    }
}
