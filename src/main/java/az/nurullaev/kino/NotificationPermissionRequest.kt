/*
 * Shows the notification permission prompt only while a stored flag is unset.
 */
package az.nurullaev.kino

import android.Manifest

import androidx.activity.compose.ManagedActivityResultLauncher

import az.nurullaev.kino.data.Prefs

/**
 * One-time POST_NOTIFICATIONS prompt; the flag guards repeat calls.
 */
internal fun requestNotificationPermission(
    launcher: ManagedActivityResultLauncher<String, Boolean>,
) {
    if (!Prefs.sp.getBoolean("asked_notifications", false)) {
        // The flag is saved before the launch, so later calls skip the prompt even if the user
        // dismisses it.
        Prefs.sp.edit().putBoolean("asked_notifications", true).apply()
        launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
    }
}
