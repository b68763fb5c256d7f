/*
 * Starts loading the first page once for each pager instance, and restarts if a different pager is
 * passed.
 */
package az.nurullaev.kino.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

@Composable
fun loadFirstPage(pager: Pager) {
    LaunchedEffect(pager) {
        pager.loadNext(false)
    }
}
