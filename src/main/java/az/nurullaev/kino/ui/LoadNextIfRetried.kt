/*
 * Loads the pager's next page only when the retry count is above zero.
 */
package az.nurullaev.kino.ui

import androidx.compose.runtime.MutableIntState

private suspend fun loadNextIfRetried(pager: Pager, retry: MutableIntState) {
    if (retry.intValue > 0) pager.loadNext(false)
}
