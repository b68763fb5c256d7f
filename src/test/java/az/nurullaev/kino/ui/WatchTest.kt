/*
 * Robolectric and Compose UI tests for the watch flow, running against a local StandInServer.
 * setUp must run in a fixed order: it starts the server, then writes the server's URLs into
 * freshly cleared preferences, then empties the Store lists. Two tests drive DetailScreen and
 * check the intent it starts. One test builds PlayerActivity directly from an intent and inspects
 * what its WebView loaded.
 */
package az.nurullaev.kino.ui

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import az.nurullaev.kino.PlayerActivity
import az.nurullaev.kino.data.Prefs
import az.nurullaev.kino.data.Store
import az.nurullaev.kino.data.WatchEntry
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.StandInServer

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class WatchTest {
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()
    private lateinit var server: StandInServer

    @Before fun setUp() {
        // Prefs.init has to run before the Prefs.raw() call below.
        Prefs.init(ApplicationProvider.getApplicationContext())
        server = StandInServer().start()
        // clear() drops values from earlier tests, such as iframe_mode=false. The URLs are read
        // only after start(), because a server built with port 0 binds a free port.
        Prefs.raw().edit().clear().putString("api_base", server.baseUrl).putString("kinobox_url", server.kinoboxUrl).commit()
        // Every history assertion below counts entries, so all four lists start empty.
        listOf(Store.historyState, Store.favState, Store.watchedState, Store.ratingState).forEach { it.value = emptyList() }
    }

    @After fun tearDown() = server.stop()

    /**
     * Polls for up to 10 seconds and fails the test if no node contains the text. Substring
     * matching lets a longer label count.
     */
    private fun waitForText(text: String) = rule.waitUntil(10_000) {
        rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * Runs the OnClick action directly instead of a touch. onNodeWithText needs exactly one match.
     */
    private fun click(text: String) = rule.onNodeWithText(text).performSemanticsAction(SemanticsActions.OnClick)

    @Test fun watchOffersTheVoicesAndPlaysTheChosenOne() {
        rule.setContent { NurKinoTheme { DetailScreen(104, {}, {}, {}) } }
        waitForText("Смотреть")
        click("Смотреть")
        waitForText("Озвучка")
        click("Многоголосый закадровый")
        rule.waitForIdle()

        // Takes the intent that the screen started from the Robolectric shadow.
        val started = shadowOf(rule.activity).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, started.component?.className)
        assertEquals(server.baseUrl.replace("/api/v1/", "/media/alloha/104?voice=2"), started.getStringExtra("url"))
        assertEquals(104, started.getIntExtra("item_id", 0))
        assertEquals("Многоголосый закадровый", Prefs.voiceFor(104))

        Robolectric.buildActivity(PlayerActivity::class.java, started).setup()
        // The player fetches the item on its own scope: run the main looper until it lands.
        for (i in 1..100) if (Store.history().isEmpty()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        // single() fails when history holds zero entries or more than one.
        assertEquals("Дом на Садовой", Store.history().single().title)
    }

    @Test fun itemWithoutKinopoiskIdShowsTheError() {
        rule.setContent { NurKinoTheme { DetailScreen(105, {}, {}, {}) } }
        waitForText("Смотреть")
        click("Смотреть")
        waitForText("У записи нет kinopoisk_id — плеер не подобрать")
    }

    @Test fun playerResumesInItsFrameAndKeepsTrailersOutOfHistory() {
        // The stored position of 120 seconds should come back as the #t=120 fragment.
        Store.put("history", WatchEntry(104, "Дом на Садовой", positionSec = 120, updatedAt = 1))
        val ctx = ApplicationProvider.getApplicationContext<Application>()
        fun web(intent: Intent): WebView {
            val activity = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup().get()
            // The cast fails unless the first child of the content view is a WebView.
            return activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as WebView
        }
        val item = web(Intent(ctx, PlayerActivity::class.java).putExtra("url", "https://p.example/v/1").putExtra("item_id", 104))
        assertTrue(shadowOf(item).lastLoadDataWithBaseURL.data.contains("<iframe src=\"https://p.example/v/1#t=120\""))

        // With iframe_mode off, the player loads the URL itself instead of wrapping it.
        Prefs.raw().edit().putBoolean("iframe_mode", false).commit()
        val trailer = web(Intent(ctx, PlayerActivity::class.java).putExtra("url", "https://p.example/t.mp4").putExtra("item_id", 0))
        assertEquals("https://p.example/t.mp4", shadowOf(trailer).lastLoadedUrl)
        rule.waitForIdle()
        // History still holds only 104, so the trailer, started with item_id 0, added no entry.
        assertEquals(listOf(104), Store.history().map { it.id })
    }
}
