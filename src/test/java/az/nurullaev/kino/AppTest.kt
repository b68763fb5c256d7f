/*
 * Launches MainActivity against a StandInServer whose base URL is written into Prefs before each
 * test, then drives the UI only through visible text. The one test opens a poster's page and comes
 * back, visits every tab, recreates the activity and checks which stats events the server
 * received. Text lookups go through the helpers: shown reports whether any node carries the text,
 * waitFor polls for up to 15 seconds while idling the main looper, and tap clicks the first
 * matching node.
 */
package az.nurullaev.kino

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import az.nurullaev.kino.data.Api
import az.nurullaev.kino.data.Prefs
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import stubs.StandInServer

/** The app as it starts: App, MainActivity and the root navigation, against the stand-in. */
@RunWith(AndroidJUnit4::class)
class AppTest {
    @get:Rule val rule = createEmptyComposeRule()
    private lateinit var server: StandInServer

    @Before fun start() {
        server = StandInServer().start()
        // commit writes synchronously, so the new api_base is stored before the activity launches
        // and sends its first request.
        Prefs.raw().edit().putString("api_base", server.baseUrl).commit()
    }

    @After fun stop() = server.stop()

    private fun shown(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    // The app's own coroutines (Sync, Coil) resume on the main looper, which the Compose clock
    // does not drive: idle it while waiting.
    private fun waitFor(text: String) = rule.waitUntil(15_000) { shadowOf(Looper.getMainLooper()).idle(); shown(text) }
    private fun tap(text: String) = rule.onAllNodesWithText(text).onFirst().performClick()

    @Test fun startsOnHomeEveryTabOpensAndAPosterOpensItsPage() {
        // The expected title comes from the same call the home screen is assumed to make, page 1,
        // category 0 and sort "date", fetched before launch.
        val first = runBlocking { Api.movies(page = 1, category = 0, sort = "date") }.items.first().displayTitle
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            waitFor("Nur Film")
            waitFor(first)
            tap(first)
            waitFor("Смотреть")
            // Back from the item page has to land on home again, which the next wait checks.
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            waitFor("Nur Film")

            tap("Фильтр"); waitFor("Раздел")
            tap("Поиск"); waitFor("Название фильма или сериала")
            tap("Моё"); waitFor("История")
            tap("Аккаунт"); waitFor("Аккаунт и настройки")
            tap("Главная"); waitFor("Nur Film")

            // "hello" goes once per process, not once per activity
            scenario.recreate()
            waitFor("Nur Film")
            // After the first event arrives, the 300 ms pause gives a duplicate "hello" from the
            // recreated activity time to reach the server, so the assertion can see it.
            rule.waitUntil(5_000) { server.statsEvents.isNotEmpty() }
            Thread.sleep(300)
            assertEquals(listOf("hello"), server.statsEvents.map { it.first })
        }
    }
}
