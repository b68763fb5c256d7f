/*
 * Reloads the next page only once at least one retry has been counted.
 */
package az.nurullaev.kino.ui

import androidx.compose.runtime.MutableIntState

suspend fun retryLoad(pager: Pager?, retry: MutableIntState) {
  if (retry.intValue > 0) pager?.loadNext(false)
}
