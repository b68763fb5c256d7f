/*
 * Loads the pager's next page, always passing false to loadNext.
 */
package az.nurullaev.kino.ui

suspend fun loadNextPage(pager: Pager) { pager.loadNext(false) }
