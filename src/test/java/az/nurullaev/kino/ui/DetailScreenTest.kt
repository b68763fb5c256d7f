/*
 * Drives DetailScreen for catalogue items served by a StandInServer. It checks the facts on the
 * page, the rating dialog, and the favourite and watched toggles as they reach Store, then the
 * jump to ActorScreen from the cast and the not-found page. setUp points Prefs at the server and
 * empties Store's lists before each test, because Store keeps that state in shared objects that
 * outlive a single test. Every check waits on semantics nodes for up to ten seconds, since the
 * data arrives over HTTP.
 */
package az.nurullaev.kino.ui

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import az.nurullaev.kino.data.CastMember
import az.nurullaev.kino.data.Prefs
import az.nurullaev.kino.data.Store
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import stubs.StandInServer
import java.io.File

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class DetailScreenTest {
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()
    private lateinit var server: StandInServer

    @Before fun setUp() {
        // Prefs must be initialised before raw() is called on the following lines.
        Prefs.init(ApplicationProvider.getApplicationContext())
        server = StandInServer().start()
        // clear() drops keys left behind by an earlier test, then both service URLs are pointed at
        // the local server.
        Prefs.raw().edit().clear().putString("api_base", server.baseUrl).putString("kinobox_url", server.kinoboxUrl).commit()
        // Without this reset, ratings, favourites and watched marks from an earlier test would
        // leak into the assertions below.
        listOf(Store.historyState, Store.favState, Store.watchedState, Store.ratingState).forEach { it.value = emptyList() }
        Store.watchedIdsState.value = emptySet()
    }

    @After fun tearDown() = server.stop()

    /**
     * With substring = true, any node whose text contains the argument counts as a match.
     */
    private fun waitForText(text: String, substring: Boolean = false) = rule.waitUntil(10_000) {
        rule.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty()
    }

    @Test fun pageShowsTheItemAndWritesRatingFavouriteAndWatched() {
        rule.setContent { NurKinoTheme { DetailScreen(104, {}, {}, {}) } }
        // A partial match on the description marks the item as loaded without spelling out the
        // whole text.
        waitForText("Три поколения", substring = true)
        // Each value is scrolled into view before it is checked.
        listOf("6.9", "КП", "6.0", "IMDb", "Елена Морозова", "Тихая гавань").forEach {
            rule.onNodeWithText(it).performScrollTo().assertExists()
        }

        rule.onNodeWithText("Оценить").performClick()
        rule.onNodeWithText("Ваша оценка").assertExists()
        // Choosing 8 in the dialog stores the rating; waitForIdle lets that write settle before
        // Store is read.
        rule.onNodeWithText("8").performClick()
        rule.waitForIdle()
        assertEquals(8, Store.ratingOf(104))
        // Once a rating is set, the button reads "моя". Сбросить sets the rating back to 0, and
        // the button returns to "Оценить".
        rule.onNodeWithText("моя").performClick()
        rule.onNodeWithText("Сбросить").performClick()
        rule.waitForIdle()
        assertEquals(0, Store.ratingOf(104))
        rule.onNodeWithText("Оценить").assertExists()

        // These two toggles are icons, so they are found by content description rather than by
        // text.
        rule.onNodeWithContentDescription("В избранное").performClick()
        rule.onNodeWithContentDescription("Просмотрено").performClick()
        rule.waitForIdle()
        assertTrue(Store.isFavourite(104))
        assertTrue(104 in Store.watchedIdsState.value)
    }

    @Test fun castTapOpensTheActorsFilmography() {
        val name = "Елена Морозова"
        val catalogue = Json.parseToJsonElement(File("stubs/catalogue.json").readText()).jsonObject
        // Counts the catalogue items whose actors field, as raw JSON text, contains the name; the
        // actor page must show the same number.
        val works = catalogue.getValue("items").jsonArray.count { name in it.jsonObject.getValue("actors").toString() }
        // Snapshot state, so assigning it recomposes the content and swaps DetailScreen for
        // ActorScreen.
        var actor by mutableStateOf<CastMember?>(null)
        rule.setContent {
            NurKinoTheme {
                val a = actor
                if (a == null) DetailScreen(104, {}, {}, {}, onActor = { actor = it })
                else ActorScreen(a.name, a.photo, { actor = null }, {})
            }
        }
        waitForText(name)
        // Invokes the node's click action directly instead of injecting a touch at its position.
        rule.onNodeWithText(name).performSemanticsAction(SemanticsActions.OnClick)
        // The label is built from the count above; for example, 3 matching items give "3 работы".
        waitForText("$works работы")
        rule.onNodeWithText("Дом на Садовой").assertExists()
    }

    @Test fun unknownItemShowsNotFound() {
        // 999 is an id that the test expects the catalogue not to have.
        rule.setContent { NurKinoTheme { DetailScreen(999, {}, {}, {}) } }
        waitForText("Не найдено", substring = true)
    }
}
