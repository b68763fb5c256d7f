package az.nurullaev.kino.ui

import az.nurullaev.kino.data.ListResponse

/** Titled list backed by a paged call; [load] fetches the items of the first page. */
class Shelf(val key: String, val title: String, val page: suspend (Int) -> ListResponse) {
    /**
     * Only page 1 is requested, so later pages are never fetched here.
     */
    suspend fun load() = page(1).items

    /** Items of page [number] alone. */
    suspend fun load(number: Int) = page(number).items
}
