/*
 * Loads the next page whenever the retry counter changes; values of zero or below are skipped, so
 * the effect's first run at 0 loads nothing.
 */
package az.nurullaev.kino.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState

@Composable
fun retryLoad(pager: Pager, retry: MutableIntState) {
    LaunchedEffect(retry.intValue) {
        if (retry.intValue > 0) pager.loadNext(false)
    }
}
