/*
 * Tests SettingsScreen's sign-in by pairing, the sync that follows it, sign-out, a refused pairing
 * start, and the hidden server settings unlocked by taps on the version line. The test confirms
 * the pairing itself with an HTTP call to the StandInServer. It then asks the server through
 * Api.sync whether the local favourite arrived. setUp resets Prefs, the logged-in flag and
 * Sync.lastRunAt, which are shared objects that persist between tests.
 */
package az.nurullaev.kino.ui

import android.app.Application
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import az.nurullaev.kino.data.Api
import az.nurullaev.kino.data.Prefs
import az.nurullaev.kino.data.Store
import az.nurullaev.kino.data.Sync
import az.nurullaev.kino.data.SyncRequest
import az.nurullaev.kino.data.WatchEntry
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import org.robolectric.annotation.Config
import stubs.StandInServer

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class SettingsScreenTest {
    @get:Rule val rule = createComposeRule()
    /**
     * Started when the test instance is built, before setUp reads its baseUrl.
     */
    private val server = StandInServer().start()

    @Before fun setUp() {
        Prefs.init(ApplicationProvider.getApplicationContext())
        Prefs.raw().edit().clear().putString("api_base", server.baseUrl).commit()
        Prefs.loggedInState.value = false
        // Reset so that sync timing from an earlier test does not carry over.
        Sync.lastRunAt = 0L
    }

    @After fun tearDown() = server.stop()

    private fun waitForText(text: String) =
        rule.waitUntil(10_000) { rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    @Test fun pairingSignsInAndSyncsThenSignOutForgetsTheProfile() {
        // Written with schedule = false before sign-in; the later check shows the entry reached
        // the server through the sync that follows pairing.
        Store.write("favourite", listOf(WatchEntry(101, "Брат", updatedAt = 1000L)), schedule = false)
        rule.setContent { SettingsScreen() }
        rule.onNodeWithText("Войти").performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription("QR-код для входа").fetchSemanticsNodes().isNotEmpty() }
        // The screen keeps the pending link in Prefs, and the same text must be shown beside the
        // QR code.
        val link = Prefs.raw().getString("pending_qr_link", "")!!
        assertTrue(link.isNotEmpty())
        rule.onNodeWithText(link).assertExists()

        // The bot confirms the pairing.
        val nonce = Prefs.raw().getString("pending_nonce", "")!!
        // Calls the server's confirm endpoint with the stored nonce, which completes the pairing
        // that the screen then picks up.
        OkHttpClient().newCall(Request.Builder().url("${server.baseUrl}pair/confirm?nonce=$nonce&username=anna&name=Анна").build())
            .execute().close()
        waitForText("Вы вошли как Анна")
        assertTrue(Prefs.loggedIn)
        // Sync runs in its own scope on the main looper, which the Compose clock does not drive.
        rule.waitUntil(10_000) {
            shadowOf(Looper.getMainLooper()).idle()
            (Sync.status.value as? String)?.startsWith("Синхронизировано") == true
        }
        val token = Prefs.raw().getString("profile_token", "")!!
        // Asks the server with the saved token from time 0, so every stored entry comes back; only
        // the favourites are compared.
        val remote = runBlocking { Api.sync(SyncRequest(token, 0L, emptyList())) }
        assertEquals(listOf(101), remote.entries.filter { it.kind == "favourite" }.map { it.id })

        rule.onNodeWithText("Выйти").performClick()
        // The second "Выйти" is the confirm button in the dialog that the first one opened.
        rule.onAllNodesWithText("Выйти")[1].performClick()
        waitForText("Вы вышли. Данные на этом телефоне остались.")
        assertFalse(Prefs.loggedIn)
        // Sign-out empties the token but keeps the local favourites.
        assertEquals("", Prefs.raw().getString("profile_token", ""))
        assertEquals(listOf(101), Store.favourites().map { it.id })
    }

    @Test fun refusedPairingStartIsReported() {
        // The server refuses the next request, which here is the pairing start.
        server.refuseNext = 1
        rule.setContent { SettingsScreen() }
        rule.onNodeWithText("Войти").performClick()
        waitForText("Не удалось начать вход")
        rule.onNodeWithText("Войти").assertExists()
    }

    @Test fun serverSettingsOpenAfterSevenTapsAndTheEditedUrlIsUsedNext() {
        val dead = "http://127.0.0.1:9/api/v1/"
        Prefs.raw().edit().putString("api_base", dead).commit()
        rule.setContent { SettingsScreen() }
        // Six taps are not enough: the URL field must still be hidden, and the seventh tap shows
        // it.
        repeat(6) { rule.onNodeWithText("Версия", substring = true).performClick() }
        rule.onNodeWithText("URL API").assertDoesNotExist()
        rule.onNodeWithText("Версия", substring = true).performClick()
        // The field holding the unreachable URL is replaced, and the new value must reach
        // Prefs.apiBase at once.
        rule.onNode(hasSetTextAction() and hasText(dead)).performTextReplacement(server.baseUrl)
        assertEquals(server.baseUrl, Prefs.apiBase)
        // This succeeds only if Api uses the edited base URL.
        assertTrue(runBlocking { Api.pairStart() }.success)
    }
}
