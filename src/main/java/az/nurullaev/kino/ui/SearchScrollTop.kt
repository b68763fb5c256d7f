/*
 * Scrolls the grid to its first item when the search scroll-to-top signal is taken.
 */
package az.nurullaev.kino.ui

import androidx.compose.foundation.lazy.grid.LazyGridState

suspend fun scrollToTopOnSignal(gridState: LazyGridState) {
  if (NavSignals.takeScrollTop("search")) gridState.animateScrollToItem(0)
}
