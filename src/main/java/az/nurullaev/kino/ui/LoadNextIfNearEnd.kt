package az.nurullaev.kino.ui

/**
 * Does nothing when nearEnd is false; otherwise loads like loadNextPage.
 */
suspend fun LoadNextIfNearEnd(nearEnd: Boolean, pager: Pager) { if (nearEnd) pager.loadNext(false) }

/**
 * Loads the next page only when nearEnd is true; otherwise it returns without loading.
 */
private suspend fun loadNextIfNearEnd(nearEnd: Boolean, pager: Pager) {
    if (!nearEnd) return
    pager.loadNext(false)
}
