/*
 * Loads the next page only while the retry counter is above zero.
 */
package az.nurullaev.kino.ui

import androidx.compose.runtime.MutableIntState

suspend fun loadNextOnRetry(pager: Pager, retry: MutableIntState) { if (retry.intValue > 0) pager.loadNext(false) }
