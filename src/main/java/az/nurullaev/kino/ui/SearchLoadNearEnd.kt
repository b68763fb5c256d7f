/*
 * Requests the next page only when the caller reports the grid near its end.
 */
package az.nurullaev.kino.ui

suspend fun loadMoreIfNearEnd(nearEnd: Boolean, pager: Pager?) {
  if (nearEnd) pager?.loadNext(false)
}
