package az.nurullaev.kino.ui

/**
 * Requests the next page on every call; the caller decides when.
 */
suspend fun LoadNextPage(pager: Pager) { pager.loadNext(false) }
