/*
 * Checks UpdateGate end to end against a StandInServer that reports version code 7. It covers the
 * update notice and its notes, the request for install permission, and, after the user returns
 * with permission, the download of the package and its hand-off to the installer. Started
 * activities are read from Robolectric's shadow application. The activity lifecycle is moved by
 * hand to act out coming back from system settings.
 */
package az.nurullaev.kino.ui

import android.app.Application
import android.content.Intent
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import az.nurullaev.kino.data.Prefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.StandInServer
import java.io.File

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class UpdateGateTest {
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()
    /**
     * Version code 7 makes the server offer an update, which the screen shows as "Версия 1.7".
     */
    private val server = StandInServer(latestVersionCode = 7).start()
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before fun setUp() {
        Prefs.init(app)
        Prefs.raw().edit().clear().putString("api_base", server.baseUrl).commit()
    }

    @After fun tearDown() = server.stop()

    /** The next activity started; the main looper is idled while the download runs. */
    private fun nextStarted(): Intent {
        // Up to 200 tries, 50 ms apart, which is about 10 seconds, before giving up.
        repeat(200) {
            rule.waitForIdle()
            // nextStartedActivity removes the intent it returns, so each call yields the next one.
            shadowOf(app).nextStartedActivity?.let { return it }
            Thread.sleep(50)
        }
        error("no activity started")
    }

    // One test: FileProvider keeps the roots of the first cache dir it saw for the whole JVM, and
    // every Robolectric test gets a new one.
    @Test fun gateShowsTheUpdateAndConfirmAsksForInstallsThenHandsTheApkToTheInstaller() {
        // Installs start out disallowed, so the gate asks for permission first.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(false)
        rule.setContent { UpdateGate() }
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Версия 1.7").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Что нового").assertExists()
        rule.onNodeWithText("Новый раздел").assertExists()

        rule.onNodeWithText("Разрешить установку").performClick()
        val settings = nextStarted()
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.action)
        // A package: URI naming this app's own package.
        assertEquals("package:az.nurullaev.kino", settings.dataString)

        // Back from the settings screen with installs allowed: the download starts by itself.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        // Moving to STARTED and then RESUMED acts out a return to the activity, so the gate checks
        // the permission again.
        rule.activityRule.scenario.moveToState(Lifecycle.State.STARTED)
        rule.activityRule.scenario.moveToState(Lifecycle.State.RESUMED)
        val install = nextStarted()
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The APK is handed over as a content URI under this authority rather than as a file path.
        assertEquals("az.nurullaev.kino.updates", install.data!!.authority)
        // The downloaded file is named after the version code.
        assertTrue(File(app.cacheDir, "updates/nurkino-7.apk").length() > 0)
    }
}
