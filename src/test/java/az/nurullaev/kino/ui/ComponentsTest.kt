/*
 * Renders PosterCard and StateBox together inside NurKinoTheme against a StandInServer whose two
 * poster URLs both fail. It then checks that the title is drawn in the poster's place, that the
 * click and retry callbacks fire, and that the theme's colour scheme is in effect. The scheme is
 * captured from inside the composition, so it can only be read after setContent has composed.
 */
package az.nurullaev.kino.ui

import android.app.Application
import android.os.Looper
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import az.nurullaev.kino.data.Item
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.StandInServer

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class ComponentsTest {
    @get:Rule val composeRule = createComposeRule()
    /**
     * Started when the test instance is built, before the rule composes anything, and stopped
     * after each test.
     */
    private val server = StandInServer().start()

    @After fun stop() = server.stop()

    @Test fun posterCardAndStateBoxRetryInTheTheme() {
        // both addresses answer 404 at the stand-in
        val origin = server.baseUrl.substringBefore("/api/")
        val item = Item(101, title = "Северный ветер / North Wind", poster = "$origin/posters/a.png", posterAlt = "$origin/b.png")
        var opened = 0
        var retried = 0
        // Assigned inside setContent; reading it before composition would throw because it is
        // lateinit.
        lateinit var scheme: ColorScheme
        composeRule.setContent {
            NurKinoTheme {
                scheme = MaterialTheme.colorScheme
                Column {
                    PosterCard(item, onClick = { opened++ })
                    StateBox(loading = false, error = "HTTP 500", empty = false, onRetry = { retried++ })
                }
            }
        }
        // poster and fallback both fail: the title is drawn in the poster's place too
        composeRule.waitUntil(10_000) {
            // Each poll drains the Robolectric main looper, so work the image loading posted there
            // can finish while the test waits.
            shadowOf(Looper.getMainLooper()).idle()
            // Matching is exact, not by substring, so both nodes must show only the part of the
            // title before " / ".
            composeRule.onAllNodesWithText("Северный ветер", useUnmergedTree = true).fetchSemanticsNodes().size == 2
        }
        composeRule.onNodeWithText("Северный ветер").performClick()
        composeRule.onNodeWithText("Ошибка: HTTP 500").assertExists()
        // Two taps must give retried == 2, so the retry button has to stay on screen after the
        // first call.
        composeRule.onNodeWithText("Повторить").performClick()
        composeRule.onNodeWithText("Повторить").performClick()
        assertEquals(1, opened)
        assertEquals(2, retried)
        // These three checks tie the theme's scheme to the named colour constants.
        assertEquals(Accent, scheme.primary)
        assertEquals(Bg, scheme.background)
        assertEquals(Surface1, scheme.surface)
    }
}
