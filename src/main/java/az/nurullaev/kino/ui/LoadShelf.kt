package az.nurullaev.kino.ui

import androidx.compose.runtime.snapshots.SnapshotStateMap
import az.nurullaev.kino.data.MediaItem

/** Тянет одну полку и кладёт в shelfData; при ошибке кладёт пустой список. */
internal suspend fun loadShelf(shelfData: SnapshotStateMap<String, List<MediaItem>>, shelf: Shelf) {
    // runCatching catches every Throwable. A failure stores an empty list, which loadShelves
    // treats as not loaded.
    shelfData[shelf.key] = runCatching { shelf.load() }.getOrElse { emptyList() }
}
