/*
 * Runs one download of the update and opens the system installer on the resulting file, reporting
 * through the shared error and progress states. Progress is set to 0f at the start, takes each
 * fraction from Updater.download, and returns to null on success or failure. That reset re-enables
 * the gate's buttons.
 */
package az.nurullaev.kino.ui

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import androidx.core.content.FileProvider
import az.nurullaev.kino.data.UpdateInfo
import az.nurullaev.kino.data.Updater

suspend fun updateGateStartDownload(
    error: MutableState<String?>,
    progress: MutableState<Float?>,
    context: Context,
    info: UpdateInfo,
) {
    // Clears the error from any earlier attempt so it does not linger during a retry.
    error.value = null
    progress.value = 0f
    runCatching {
        Updater.download(context, info) { progress.value = it }
    }.onSuccess { file ->
        // Hands the downloaded APK to the system package installer.
        try {
            // The authority is the package name plus .updates. It must match a FileProvider
            // declared with that authority, or getUriForFile throws and the error text below is
            // shown.
            val uri = FileProvider.getUriForFile(context, context.packageName + ".updates", file)
            val intent =
                Intent(Intent.ACTION_VIEW).apply {
                    setDataAndType(uri, "application/vnd.android.package-archive")
                    // The read grant lets the installer open the content URI.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
            context.startActivity(intent)
        } catch (e: Throwable) {
            error.value =
                "не открылся установщик. Скачайте свежую версию вручную: updates.example/app/latest.apk"
        }
        // Reset after the installer attempt, whether or not the installer opened.
        progress.value = null
    }.onFailure {
        // A null message leaves error null, so no error line appears.
        error.value = it.message
        progress.value = null
    }
}
