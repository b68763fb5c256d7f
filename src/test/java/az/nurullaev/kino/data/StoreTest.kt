/*
 * Exercises Store under Robolectric: merging remote SyncEntry records by update time, capping the
 * entries kept, and the tombstones that toggles leave for changesSince. Each test clears both the
 * preferences and Store's in-memory state flows, so nothing from one test leaks into the next.
 */
package az.nurullaev.kino.data

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class StoreTest {
    /**
     * Titles each entry "t" plus its id, so a merged title shows whether the local or the remote
     * copy won.
     */
    private fun entry(id: Int, at: Long, deleted: Boolean = false) = WatchEntry(id, "t$id", updatedAt = at, deleted = deleted)

    @Before fun clean() {
        Prefs.init(ApplicationProvider.getApplicationContext())
        Prefs.raw().edit().clear().commit()
        listOf(Store.historyState, Store.favState, Store.watchedState, Store.ratingState).forEach { it.value = emptyList() }
        Store.watchedIdsState.value = emptySet()
    }

    @Test fun mergeKeepsTheNewerEntryAndSkipsUnknownKinds() {
        Store.write("favourite", listOf(entry(1, 100), entry(2, 100)), schedule = false)
        // Entry 1 is newer remotely (200 over 100) and becomes a tombstone; entry 2 ties at 100
        // and keeps its local title; entry 3 is added; the unknown kind is skipped, so its 999 is
        // not the returned maximum.
        val max = Store.mergeRemote(listOf(
            SyncEntry("favourite", 1, title = "remote", updated = 200, deleted = true),
            SyncEntry("favourite", 2, title = "older", updated = 100),
            SyncEntry("favourite", 3, updated = 150),
            SyncEntry("bookmark", 4, updated = 999),
        ))
        assertEquals(200, max)
        // favourites() leaves out tombstones and lists the newest first: 3 at 150 before 2 at 100.
        assertEquals(listOf(3, 2), Store.favourites().map { it.id })
        assertEquals("t2", Store.favourites().first { it.id == 2 }.title)
        assertTrue(Store.favState.value.first { it.id == 1 }.deleted)
        // the merged list is what a restart reads back, under the plural key
        assertEquals(Store.favState.value, Store.readList("favourites"))
        assertEquals(0, Store.mergeRemote(emptyList()))
    }

    @Test fun liveEntriesAndTombstonesAreCappedApart() {
        val live = (1..70).map { entry(it, it.toLong()) }
        val dead = (101..170).map { entry(it, 1000L + it, deleted = true) }
        Store.write("history", live + dead, schedule = false)
        val kept = Store.historyState.value
        // Live entries and tombstones are each cut to 60, so the ten oldest live ones, ids 1 to
        // 10, are dropped.
        assertEquals(60, kept.count { !it.deleted })
        assertEquals(60, kept.count { it.deleted })
        assertEquals((11..70).toSet(), Store.history().map { it.id }.toSet())
        assertEquals(kept.sortedByDescending { it.updatedAt }, kept)
        Store.write("rating", (1..2100).map { entry(it, it.toLong()) }, schedule = false)
        assertEquals(2000, Store.ratingState.value.size)
    }

    @Test fun togglesLeaveTombstonesThatSync() {
        val item = Item(7, title = "Семь / Seven", poster = "p.png")
        Store.favourite(item, true)
        assertTrue(Store.isFavourite(7))
        Store.favourite(item, false)
        assertFalse(Store.isFavourite(7))
        assertTrue(Store.favState.value.single().deleted)
        Store.toggleWatched(item)
        assertEquals(setOf(7), Store.watchedIdsState.value)
        Store.toggleWatched(item)
        assertEquals(emptySet<Int>(), Store.watchedIdsState.value)
        val changes = Store.changesSince(0)
        assertEquals(listOf("favourite", "watched"), changes.map { it.kind }.sorted())
        // Both kinds come back as tombstones, with the title cut to its part before the slash.
        assertTrue(changes.all { it.deleted && it.title == "Семь" })
        Store.rate(item, 15)
        // A rating of 15 is held at 10, and a rating of 0 reads back as 0.
        assertEquals(10, Store.ratingOf(7))
        Store.rate(item, 0)
        assertEquals(0, Store.ratingOf(7))
    }
}
