package az.nurullaev.kino.data

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import az.nurullaev.kino.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.StandInServer

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class UpdateWorkerTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StandInServer(latestVersionCode = 9).start()
    private val manager = app.getSystemService(NotificationManager::class.java)!!
    private val notifications = shadowOf(manager)

    @Before fun setUp() {
        Prefs.init(app)
        // Clearing first drops any notified_version that an earlier test stored.
        Prefs.raw().edit().clear().putString("api_base", server.baseUrl).commit()
    }

    @After fun tearDown() = server.stop()

    /**
     * Builds the worker directly and requires doWork to report success.
     */
    private fun runWorker() =
        assertEquals(ListenableWorker.Result.success(), runBlocking { TestListenableWorkerBuilder<UpdateWorker>(app).build().doWork() })

    @Test fun postsOneNotificationPerNewVersion() {
        runWorker()
        assertEquals(1, notifications.allNotifications.size)
        val posted = notifications.getNotification(1010)
        assertEquals("updates", posted.channelId)
        assertEquals("Nur Film 1.9", posted.extras.getString(Notification.EXTRA_TITLE))
        // Tapping the notification opens MainActivity.
        assertEquals(MainActivity::class.java.name, shadowOf(posted.contentIntent).savedIntent.component!!.className)

        manager.cancelAll()
        runWorker()
        assertTrue(notifications.allNotifications.isEmpty())
    }

    @Test fun withoutNotificationsTheVersionIsOnlyRecorded() {
        notifications.setNotificationsEnabled(false)
        runWorker()
        assertTrue(notifications.allNotifications.isEmpty())
        assertEquals(9, Prefs.raw().getInt("notified_version", 0))
    }
}
