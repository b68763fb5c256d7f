/*
 * Drives SearchScreen against the StandInServer catalogue. Typed text lists matching titles, and a
 * tapped result records the query in Store's search history. An empty field shows that history,
 * where a tap searches again and an entry can be removed. Voice input fills the field from
 * recognition results. Robolectric shadows supply the recognition service, the microphone
 * permission and the SpeechRecognizer, whose callbacks the test fires by hand.
 */
package az.nurullaev.kino.ui

import android.Manifest
import android.app.Application
import android.content.ComponentName
import android.content.IntentFilter
import android.os.Bundle
import android.speech.RecognitionService
import android.speech.SpeechRecognizer
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import az.nurullaev.kino.data.Prefs
import az.nurullaev.kino.data.Store
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSpeechRecognizer
import stubs.StandInServer

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class SearchScreenTest {
    @get:Rule val rule = createComposeRule()
    private lateinit var server: StandInServer
    /**
     * A getter, so each access asks ApplicationProvider again.
     */
    private val app: Application get() = ApplicationProvider.getApplicationContext()

    @Before fun start() {
        Prefs.init(app)
        // Clears every pref left by earlier tests; only api_base is set afterwards.
        Prefs.raw().edit().clear().commit()
        server = StandInServer().start()
        Prefs.raw().edit().putString("api_base", server.baseUrl).commit()
    }

    @After fun stop() = server.stop()

    private fun shown(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    private fun waitFor(text: String) = rule.waitUntil(10_000) { shown(text) }

    @Test fun typedTitleFindsMatchesAndGoesIntoHistory() {
        var opened = 0
        rule.setContent { SearchScreen { opened = it } }
        // The field is found by its set-text action, since no label text identifies it.
        rule.onNode(hasSetTextAction()).performTextInput("город")
        listOf("Город теней", "Песочный город", "Город за облаками").forEach(::waitFor)
        rule.onAllNodesWithText("Город теней")[0].performClick()
        assertEquals(111, opened)
        // Polled rather than read once, because the history write may land after the click.
        rule.waitUntil(5_000) { Store.searches() == listOf("город") }

        // an empty field shows the history; a tap searches that text again
        rule.onNode(hasSetTextAction()).performTextClearance()
        waitFor("История поиска")
        // The history entry shows the plain query text, and tapping it runs the search again.
        rule.onNodeWithText("город").performClick()
        waitFor("Песочный город")

        rule.onNode(hasSetTextAction()).performTextClearance()
        waitFor("История поиска")
        // Removes the only entry, after which the history header disappears.
        rule.onNodeWithContentDescription("Убрать").performClick()
        rule.waitUntil(5_000) { !shown("История поиска") }
        assertEquals(emptyList<String>(), Store.searches())
    }

    @Test fun recognisedSpeechFillsTheFieldAndSearches() {
        // an in-app recogniser exists and the microphone is allowed
        val service = ComponentName("com.example.speech", "com.example.speech.Recogniser")
        shadowOf(app.packageManager).apply {
            // The package manager must know a service for RecognitionService's interface before
            // the screen will treat a recogniser as available.
            addServiceIfNotPresent(service)
            addIntentFilterForService(service, IntentFilter(RecognitionService.SERVICE_INTERFACE))
        }
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        rule.setContent { SearchScreen {} }
        rule.onNodeWithContentDescription("Голосовой поиск").performClick()
        waitFor("Слушаю…")
        // Fetches the recogniser the screen created, so its listener callbacks can be fired
        // directly.
        val recogniser = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer())
        // A partial result is shown while listening is still in progress.
        recogniser.triggerOnPartialResults(results("оско"))
        waitFor("оско")
        // The final result has surrounding spaces; the field must show "осколки" trimmed, and the
        // search must find the capitalised title.
        recogniser.triggerOnResults(results(" осколки "))
        waitFor("Осколки")
        rule.onNodeWithText("осколки").assertExists()
        // Listening has ended once the final result arrived.
        assertEquals(false, shown("Слушаю…"))
    }

    private fun results(text: String) =
        Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf(text)) }
}
