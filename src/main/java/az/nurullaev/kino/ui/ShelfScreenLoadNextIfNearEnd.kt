/*
 * Loads the pager's next page only when nearEnd is true; otherwise does nothing.
 */
package az.nurullaev.kino.ui

internal suspend fun shelfScreenLoadNextIfNearEnd(nearEnd: Boolean, pager: Pager) {
    if (nearEnd) pager.loadNext(false)
}
