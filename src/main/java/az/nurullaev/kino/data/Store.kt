package az.nurullaev.kino.data

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/**
 * On-device store of linked data:
 *  • history   — items being watched, with last playback position
 *  • favourite — favourite items
 *  • watched   — items marked as seen
 *  • rating    — score (0..10)
 *
 * Entries carry timestamps so changes sync with the server. Each change writes
 * locally, bumps the list state and, when logged in, schedules a push to the
 * server. Deletions are kept as "tombstones" (deleted=true).
 */
internal object Store {

    /**
     * Unknown keys are skipped instead of failing, and null fields are left out when encoding.
     */
    val json = Json {
        ignoreUnknownKeys = true
        explicitNulls = false
    }

    // Live snapshots of each collection.
    val ratingState = mutableStateOf<List<WatchEntry>>(emptyList(), neverEqualPolicy())
    /**
     * neverEqualPolicy makes every assignment notify readers, even when the new list equals the
     * old one.
     */
    val historyState = mutableStateOf<List<WatchEntry>>(emptyList(), neverEqualPolicy())
    val favState = mutableStateOf<List<WatchEntry>>(emptyList(), neverEqualPolicy())
    val watchedState = mutableStateOf<List<WatchEntry>>(emptyList(), neverEqualPolicy())
    /** Ids of live (not deleted) watched entries. */
    val watchedIdsState = mutableStateOf<Set<Int>>(emptySet(), neverEqualPolicy())

    /** Favourites only (not deleted). */
    fun favourites(): List<WatchEntry> = favState.value.filter { !it.deleted }

    fun history(): List<WatchEntry> = historyState.value.filter { !it.deleted }

    /**
     * Any unknown kind maps to the "watched" key.
     */
    private fun prefsKey(kind: String): String = when (kind) {
        "favourite" -> "favourites"
        "history" -> "history"
        "rating" -> "ratings"
        else -> "watched"
    }

    fun stateOf(kind: String): MutableState<List<WatchEntry>>? = when (kind) {
        "history" -> historyState
        "favourite" -> favState
        "watched" -> watchedState
        "rating" -> ratingState
        else -> null
    }

    /**
     * A missing key or unparsable JSON yields an empty list instead of an error.
     */
    fun readList(key: String): List<WatchEntry> = try {
        json.decodeFromString(ListSerializer(WatchEntry.serializer()), Prefs.raw().getString(key, "[]") ?: "[]")
    } catch (e: Throwable) {
        emptyList()
    }

    // ---- Search suggestions (local) ---------------------------------------

    fun searches(): List<String> = try {
        json.decodeFromString(
            ListSerializer(String.serializer()),
            Prefs.raw().getString("searches", "[]") ?: "[]",
        )
    } catch (e: Throwable) {
        emptyList()
    }

    fun writeSearches(list: List<String>) {
        Prefs.raw().edit()
            .putString("searches", json.encodeToString(ListSerializer(String.serializer()), list))
            .apply()
    }

    // ---- History -----------------------------------------------------------

    fun positionOf(id: Int): Int = history().find { it.id == id }?.positionSec ?: 0

    /** Adds or refreshes [item] in history, keeping its saved position and duration. */
    fun markStarted(item: Item) {
        // A deleted history entry is ignored, so restarting an item after removal begins at
        // position 0.
        val existing = historyState.value.firstOrNull { it.id == item.id && !it.deleted }
        put(
            "history",
            WatchEntry(
                id = item.id,
                title = item.displayTitle,
                poster = item.poster,
                positionSec = existing?.positionSec ?: 0,
                durationSec = existing?.durationSec ?: 0,
                updatedAt = System.currentTimeMillis(),
            ),
        )
    }

    // ---- Favourites --------------------------------------------------------

    fun isFavourite(id: Int): Boolean = favourites().any { it.id == id }

    /** Adds [item] to favourites when [on], else leaves a tombstone in its place. */
    fun favourite(item: Item, on: Boolean) {
        put(
            "favourite",
            WatchEntry(item.id, item.displayTitle, item.poster, updatedAt = System.currentTimeMillis(), deleted = !on),
        )
    }

    // ---- Rating ------------------------------------------------------------

    /** Remembered score for [id]; 0 when none. */
    fun ratingOf(id: Int): Int = ratingState.value.firstOrNull { it.id == id && !it.deleted }?.score ?: 0

    fun rate(item: Item, score: Int) {
        // Out-of-range scores are clamped, e.g. 15 becomes 10. A score of 0 or below is stored as
        // a tombstone, which clears the rating.
        val clamped = score.coerceIn(0, 10)
        put(
            "rating",
            WatchEntry(
                id = item.id,
                title = item.displayTitle,
                poster = item.poster,
                score = clamped,
                updatedAt = System.currentTimeMillis(),
                deleted = clamped <= 0,
            ),
        )
    }

    // ---- Watched -----------------------------------------------------------

    /** Marks [item] watched, or unmarks it when it already is. */
    fun toggleWatched(item: Item) {
        val wasWatched = item.id in watchedIdsState.value
        put(
            "watched",
            WatchEntry(item.id, item.displayTitle, item.poster, updatedAt = System.currentTimeMillis(), deleted = wasWatched),
        )
    }

    fun watchedEntry(id: Int, deleted: Boolean): WatchEntry {
        // Also matches tombstones, so title and poster survive an unmark and remark.
        val prev = watchedState.value.find { it.id == id }
        return WatchEntry(
            id = id,
            title = prev?.title ?: "",
            poster = prev?.poster,
            updatedAt = System.currentTimeMillis(),
            deleted = deleted,
        )
    }

    fun liveIds(list: List<WatchEntry>): Set<Int> =
        list.filter { !it.deleted }.map { it.id }.toSet()

    // ---- Sync integration ----------------------------------------------------

    /** Changes since [since] across all collections. */
    fun changesSince(since: Long): List<SyncEntry> {
        val out = ArrayList<SyncEntry>()
        listOf(
            "history" to historyState.value,
            "favourite" to favState.value,
            "watched" to watchedState.value,
            "rating" to ratingState.value,
        ).forEach { (kind, list) ->
            for (e in list.filter { it.updatedAt > since }) {
                // An empty title is sent as null.
                out.add(
                    SyncEntry(
                        kind = kind,
                        id = e.id,
                        title = e.title.ifEmpty { null },
                        poster = e.poster,
                        position = e.positionSec,
                        duration = e.durationSec,
                        score = e.score,
                        deleted = e.deleted,
                        updated = e.updatedAt,
                    ),
                )
            }
        }
        // Oldest first across all kinds. Only entries updated strictly after since are included.
        return out.sortedBy { it.updated }
    }

    /**
     * Merge entries pulled from the server (latest-timestamp wins per id, across
     * every collection). Returns the max timestamp among the given entries.
     */
    fun mergeRemote(entries: List<SyncEntry>): Long {
        // Returns 0 when there is nothing to merge.
        if (entries.isEmpty()) return 0
        var maxTs = 0L
        entries.groupBy { it.kind }.forEach { (kind, incoming) ->
            val state = stateOf(kind) ?: return@forEach
            val byId = state.value.associateBy { it.id }.toMutableMap()
            var changed = false
            incoming.forEach { r ->
                val local = byId[r.id]
                // Strictly newer only, so on equal timestamps the local entry is kept.
                if (local == null || r.updated > local.updatedAt) {
                    byId[r.id] = WatchEntry(
                        id = r.id,
                        title = r.title ?: local?.title ?: "",
                        poster = r.poster ?: local?.poster,
                        positionSec = r.position,
                        durationSec = r.duration,
                        score = r.score,
                        updatedAt = r.updated,
                        deleted = r.deleted,
                    )
                    changed = true
                }
                // Counts entries that lost to a local one too. Entries of unknown kinds were
                // skipped above and never raise maxTs.
                if (r.updated > maxTs) maxTs = r.updated
            }
            // schedule=false, so merging pulled entries does not start a push.
            if (changed) write(kind, byId.values.toList(), schedule = false)
        }
        return maxTs
    }

    // ---- Internal ----------------------------------------------------------

    fun put(kind: String, entry: WatchEntry) {
        val state = stateOf(kind) ?: return
        // Drops any entry with this id, tombstone included. Order does not matter because write
        // sorts by updatedAt.
        write(kind, state.value.filter { it.id != entry.id } + entry, schedule = true)
    }

    // Caps on live entries per collection and on kept tombstones.
    private const val MAX_HISTORY = 60
    private const val MAX_FAVOURITES = 500
    private const val MAX_WATCHED = 2000
    private const val MAX_TOMBSTONES = 60

    fun write(kind: String, list: List<WatchEntry>, schedule: Boolean) {
        val sorted = list.sortedByDescending { it.updatedAt }
        val keepLive = when (kind) {
            "history" -> MAX_HISTORY
            "favourite" -> MAX_FAVOURITES
            else -> MAX_WATCHED
        }
        // Live entries and tombstones are capped separately, so only the newest 60 deletions
        // survive. Ratings fall to the else branch and keep up to 2000 live entries.
        val bounded = sorted.filter { !it.deleted }.take(keepLive) +
            sorted.filter { it.deleted }.take(MAX_TOMBSTONES)
        // Sorted again because the concatenation puts every live entry ahead of every tombstone.
        val trimmed = bounded.sortedByDescending { it.updatedAt }
        stateOf(kind)?.value = trimmed
        // Keeps the live-id set in step with each watched write.
        if (kind == "watched") watchedIdsState.value = liveIds(trimmed)
        // Entries are saved under the plural key from prefsKey, not under the kind, so
        // readList must be given "favourites" or "ratings" rather than "favourite" or "rating".
        Prefs.raw().edit()
            .putString(prefsKey(kind), json.encodeToString(ListSerializer(WatchEntry.serializer()), trimmed))
            .apply()
        if (schedule) {
            // Cancelling and replacing pendingPush under one lock leaves at most one pending push
            // from this path.
            synchronized(Sync) {
                if (Prefs.loggedIn) {
                    // Replace any pending push with a fresh one.
                    Sync.pendingPush?.cancel()
                    Sync.pendingPush = Sync.scope.launch { Sync.pushNow() }
                }
            }
        }
    }
}
