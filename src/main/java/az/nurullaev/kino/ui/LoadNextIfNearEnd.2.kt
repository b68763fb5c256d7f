package az.nurullaev.kino.ui

/**
 * Loads the next page only when nearEnd is true; otherwise it returns without loading.
 */
private suspend fun loadNextIfNearEnd(nearEnd: Boolean, pager: Pager<*, *>) {
    if (!nearEnd) return
    pager.loadNext(false)
}
