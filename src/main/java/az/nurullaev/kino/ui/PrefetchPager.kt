/*
 * Loads a first page only when the pager is empty and not yet at its end.
 */
package az.nurullaev.kino.ui

internal suspend fun prefetchPager(pager: Pager) {
    if (pager.items.isEmpty() && !pager.end) pager.loadNext(false)
}
