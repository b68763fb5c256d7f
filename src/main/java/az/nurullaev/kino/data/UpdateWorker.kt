/*
 * Runs as a background coroutine job that asks Updater.check for update info and posts one
 * notification for each new version code. The last announced code is kept under "notified_version"
 * in Prefs, so a version is announced at most once. It is also recorded when notifications are
 * disabled, so that version is skipped from then on. Each return path reports success, so the
 * worker never asks for a retry.
 */
package az.nurullaev.kino.data

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import az.nurullaev.kino.R

class UpdateWorker(ctx: Context, params: WorkerParameters) : CoroutineWorker(ctx, params) {
    override suspend fun doWork(): Result {
        // Prefs must be initialised before Prefs.sp is read below.
        Prefs.init(applicationContext)
        // A thrown exception or a null result is treated as "no update", and the work still ends
        // in success.
        val info = runCatching { Updater.check(applicationContext) }.getOrNull() ?: return Result.success()
        val notifiedCode = Prefs.sp.getInt("notified_version", 0)
        // For example, if 12 is stored, a versionCode of 12 or lower returns here, while 13 goes
        // on to notify.
        if (info.versionCode <= notifiedCode) return Result.success()

        val notif = NotificationManagerCompat.from(applicationContext)
        if (!notif.areNotificationsEnabled()) {
            // Ничего не делаем, без разрешения уведомления не покажем
            Prefs.sp.edit().putInt("notified_version", info.versionCode).apply()
            return Result.success()
        }

        val channelId = "updates"
        // Notification channels exist only from API 26; creating a channel whose ID already exists
        // has no effect, so this can run on every pass.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val nm = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val channel = NotificationChannel(channelId, "Обновления приложения", NotificationManager.IMPORTANCE_DEFAULT).apply {
                description = "Сообщает, когда вышла новая версия Nur Film"
            }
            nm.createNotificationChannel(channel)
        }

        val intent = android.content.Intent(applicationContext, az.nurullaev.kino.MainActivity::class.java).apply {
            flags = android.content.Intent.FLAG_ACTIVITY_NEW_TASK
        }
        // Request code 0 with FLAG_UPDATE_CURRENT means every run reuses and updates the same
        // PendingIntent.
        val pending = PendingIntent.getActivity(
            applicationContext, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // Each non-blank line of notes becomes one bullet with leading dashes, bullet marks,
        // asterisks and spaces removed; for example, "- Fix crash" becomes "Fix crash".
        val bullets = info.notes
            .split("\n")
            .map { it.trim().trimStart('-', '•', '*', ' ') }
            .filter { it.isNotEmpty() }

        // With empty notes, the short text falls back to a tap prompt and bigText stays empty.
        val firstLine = bullets.firstOrNull() ?: "Нажмите, чтобы обновиться."
        val bigText = bullets.joinToString(
            separator = "\n",
            prefix = "",
            transform = { "• $it" }
        )

        val notification = NotificationCompat.Builder(applicationContext, channelId)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle("Nur Film ${info.versionName}")
            .setContentText(firstLine)
            .setStyle(
                NotificationCompat.BigTextStyle()
                    .setSummaryText("Что нового")
                    .bigText(bigText)
            )
            .setContentIntent(pending)
            .setAutoCancel(true)
            .build()

        // The fixed ID 1010 makes a newer announcement replace the previous one; a failure to post
        // is ignored, and the version is still recorded below.
        runCatching { notif.notify(1010, notification) }
        Prefs.sp.edit().putInt("notified_version", info.versionCode).apply()
        return Result.success()
    }
}
