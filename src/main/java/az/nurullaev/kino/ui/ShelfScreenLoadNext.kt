/*
 * Asks the pager for its next page every time, passing false.
 */
package az.nurullaev.kino.ui

internal suspend fun shelfScreenLoadNext(pager: Pager) {
    pager.loadNext(false)
}
