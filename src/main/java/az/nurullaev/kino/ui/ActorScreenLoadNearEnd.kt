/*
 * Requests the next page each time nearEnd turns true; while it stays true, the effect does not
 * run again.
 */
package az.nurullaev.kino.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

@Composable
fun loadIfNearEnd(nearEnd: Boolean, pager: Pager) {
    LaunchedEffect(nearEnd) {
        if (nearEnd) pager.loadNext(false)
    }
}
