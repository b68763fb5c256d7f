package az.nurullaev.kino.ui

/**
 * Does nothing when nearEnd is false; otherwise loads like LoadNextPage.
 */
suspend fun LoadNextIfNearEnd(nearEnd: Boolean, pager: Pager) { if (nearEnd) pager.loadNext(false) }
