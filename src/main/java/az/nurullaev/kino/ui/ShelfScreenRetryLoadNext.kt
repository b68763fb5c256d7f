/*
 * Loads the pager's next page only once the retry counter is above zero.
 */
package az.nurullaev.kino.ui

import androidx.compose.runtime.MutableIntState

internal suspend fun shelfScreenRetryLoadNext(
    pager: Pager,
    retry: MutableIntState,
) {
    if (retry.intValue > 0) pager.loadNext(false)
}
