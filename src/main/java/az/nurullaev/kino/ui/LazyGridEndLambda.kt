package az.nurullaev.kino.ui

import androidx.compose.foundation.lazy.grid.LazyGridState

// true once the last visible item is within threshold items of the end
class LazyGridEndLambda(
    val state: LazyGridState,
    val threshold: Int) : () -> Boolean {
  override fun invoke(): Boolean {
    val last = state.layoutInfo.visibleItemsInfo.lastOrNull()
    // With no visible items the index defaults to 0. For example, 40 items with a threshold of 6
    // report true once the last visible index reaches 34.
    return (last?.index ?: 0) >= state.layoutInfo.totalItemsCount - threshold
  }
}
