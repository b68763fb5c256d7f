/*
 * Launches one coroutine per shelf in the receiver scope. Each one stores its result under the
 * shelf's key. It reloads when any shelf lacks data or the shelfTick has changed.
 */
package az.nurullaev.kino.ui

import androidx.compose.runtime.snapshots.SnapshotStateMap
import az.nurullaev.kino.data.MediaItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Запускает загрузку каждой полки параллельно. Пропускает, если все полки уже
 *  загружены для текущего shelfTick. */
internal fun CoroutineScope.loadShelves(state: HomeState, shelfData: SnapshotStateMap<String, List<MediaItem>>) {
    // Empty lists count as not loaded, so a failed shelf, stored as empty, is retried on the next
    // call.
    val alreadyLoaded = shelves.all {
        val list = shelfData[it.key]
        list != null && list.isNotEmpty()
    }
    if (!alreadyLoaded || state.shelvesLoadedFor != state.shelfTick) {
        // The tick is recorded before the launches, so it marks the loads as requested, not as
        // finished.
        state.shelvesLoadedFor = state.shelfTick
        shelves.forEach { shelf ->
            launch { loadShelf(shelfData, shelf) }
        }
    }
}
