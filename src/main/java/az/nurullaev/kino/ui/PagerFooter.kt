/*
 * Feeds the pager's loading, error and empty state into StateBox below a list. Its retry action
 * increments the counter that retryLoad watches, which triggers the reload.
 */
package az.nurullaev.kino.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember

@Composable
fun PagerFooter(pager: Pager, retry: MutableIntState) {
    val loading = pager.loading
    val error = pager.error
    val isEmpty = pager.isEmptyResult()
    // Bumping the counter triggers a reload
    val onRetry = remember(retry) { 
        { retry.intValue += 1 }
    }
    StateBox(loading, error, isEmpty, onRetry)
}
