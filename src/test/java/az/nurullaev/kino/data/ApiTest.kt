/*
 * Runs the data layer (Api, Sync, Updater, Stats) against a StandInServer that is started and
 * stopped around each test. start clears every preference before pointing api_base and kinobox_url
 * at the server, and it empties the four Store states. Each test therefore begins with no api_key,
 * profile_token, sync cursor or local history. Suspend calls run inside runBlocking.
 */
package az.nurullaev.kino.data

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import stubs.StandInServer

/** The data layer against the API stand-in on 127.0.0.1. */
@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class ApiTest {
    private val ctx: Context = ApplicationProvider.getApplicationContext()
    private lateinit var server: StandInServer

    @Before fun start() {
        server = StandInServer().start()
        Prefs.init(ctx)
        Prefs.raw().edit().clear().putString("api_base", server.baseUrl).putString("kinobox_url", server.kinoboxUrl).commit()
        listOf(Store.historyState, Store.favState, Store.watchedState, Store.ratingState).forEach { it.value = emptyList() }
    }

    @After fun stop() = server.stop()

    @Test fun eachResponseShapeDecodes() = runBlocking {
        // With a page size of 5 this checks filtering by genre, ordering by ratingKp descending,
        // that count agrees with total, and that hasMore is true exactly when total exceeds 5.
        val page = Api.filter(FilterQuery(genres = listOf("драма"), sort = "rating"), 1, 5)
        assertTrue(page.success)
        assertTrue(page.items.all { "драма" in it.genres })
        assertEquals(page.items.sortedByDescending { it.ratingKp }, page.items)
        assertEquals(page.total, Api.count(FilterQuery(genres = listOf("драма"))))
        assertEquals(page.total!! > 5, page.hasMore)

        val one = Api.item(page.items.first().id)
        assertEquals(page.items.first().displayTitle, one.item!!.displayTitle)
        assertTrue(one.similar.isNotEmpty() && one.similar.none { it.id == one.item!!.id })
        // An unknown id comes back as a failed result carrying an error message instead of
        // throwing.
        val missing = Api.item(999_999)
        assertFalse(missing.success)
        assertEquals("Не найдено", missing.error)

        val meta = Api.meta()
        assertEquals(40, meta.total)
        assertTrue(meta.categories.isNotEmpty() && meta.genres.first().count >= meta.genres.last().count)

        // The kinopoiskId comes from a search on the item's Russian title, taking the first hit
        // that has one.
        val kp = Api.search(one.item!!.titleRu!!, 1).items.first { it.kinopoiskId != null }.kinopoiskId!!
        assertTrue(Api.translations(kp).isNotEmpty())
        assertTrue(Api.kinoboxPlayers(kp, "https://films.example/kinobox/index.php").isNotEmpty())

        val actor = one.item!!.actors.first()
        assertTrue(Api.byActor(actor, 1).items.all { actor in it.actors })
        // feed with hasMore = false returns no items, while the default returns exactly the
        // requested 3.
        assertTrue(Api.feed(0, 1, "date", 3, hasMore = false).items.isEmpty())
        assertEquals(3, Api.feed(0, 1, "date", 3).items.size)
    }

    @Test fun refusedCallsComeBackAsFailedAndTheKeyIsSent() = runBlocking {
        // The server refuses only the next call. Api reports that as success false with the error
        // "refused". Once the server requires a key, calls keep failing until the same key is
        // stored under api_key.
        server.refuseNext = 1
        val refused = Api.movies(page = 1)
        assertFalse(refused.success)
        assertEquals("refused", refused.error)
        server.apiKey = "secret"
        assertFalse(Api.movies(page = 1).success)
        Prefs.raw().edit().putString("api_key", "secret").commit()
        assertTrue(Api.movies(page = 1).success)
    }

    @Test fun pairingThenSyncPushesInBatchesAndPullsWhatOthersPushed() = runBlocking {
        // Polling stays "pending" until the confirm URL is opened, and only then does it return
        // the token that Sync uses.
        val pair = Api.pairStart()
        assertEquals("pending", Api.pairPoll(pair.nonce).status)
        java.net.URL("${server.baseUrl}pair/confirm?nonce=${pair.nonce}&username=nur&name=Nur").readText()
        val token = Api.pairPoll(pair.nonce).token!!
        Prefs.raw().edit().putString("profile_token", token).commit()

        // device A: 350 watched entries go up as 300 + 50
        Store.write("watched", (1..350).map { WatchEntry(it, "t$it", updatedAt = 1_000L + it) }, schedule = false)
        // The newest updatedAt is 1_000 + 350 = 1_350, which becomes last_push_at. The cursor must
        // reach at least the 350 pushed entries.
        Sync.run()
        assertEquals(1_350L, Prefs.raw().getLong("last_push_at", 0))
        assertTrue(Prefs.raw().getLong("sync_cursor", 0) >= 350)

        // device B: same account, nothing local, cursor 0 -> receives all of them
        Store.watchedState.value = emptyList()
        // Clearing the local list and both counters makes the same account look like a new device.
        // Sync.run's result is the count pulled, here all 350.
        Prefs.raw().edit().putLong("sync_cursor", 0).putLong("last_push_at", 0).commit()
        assertEquals(350, Sync.run())
        assertEquals(350, Store.watchedState.value.size)
        // and a further run from the stored cursor brings nothing again
        assertEquals(0, Sync.run())
    }

    @Test fun updaterChecksTheVersionAndVerifiesTheDownload() = runBlocking {
        // check returns null when the server offers version code 1 and an UpdateInfo when it
        // offers 5.
        server.latestVersionCode = 1
        assertNull(Updater.check(ctx))
        server.latestVersionCode = 5
        val info = Updater.check(ctx)!!
        var last = 0f
        // The downloaded file must match info.size, and the last progress report must be exactly
        // 1f.
        val file = Updater.download(ctx, info) { last = it }
        assertEquals(info.size, file.length())
        assertEquals(1f, last)
        try {
            // A mismatched sha256 must throw IOException and leave no file at the path of the
            // earlier successful download.
            Updater.download(ctx, info.copy(sha256 = "00"), {})
            fail("a wrong sha256 must fail")
        } catch (e: java.io.IOException) {
            assertFalse(java.io.File(file.path).exists())
        }
    }

    @Test fun statsEventReachesTheServer() {
        // send is not awaited, so the test polls every 20 ms for up to 5 seconds and then requires
        // exactly one event, named "hello".
        Stats.send("hello", JSONObject().put("install_id", Prefs.installId))
        val deadline = System.currentTimeMillis() + 5_000
        while (server.statsEvents.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertEquals("hello", server.statsEvents.single().first)
    }
}
