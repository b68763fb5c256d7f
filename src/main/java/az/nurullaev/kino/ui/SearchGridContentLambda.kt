/*
 * Builds the cells of the search results grid. Each pager item gets one poster cell, keyed through
 * PagerItemKey, and opening a poster goes through onOpen. A footer cell that receives the retry
 * counter follows the posters. kind selects a branch but does not change the output.
 */
package az.nurullaev.kino.ui

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableIntState

internal class SearchGridContentLambda(
  private val pager: Pager,
  private val onOpen: (Any?) -> Unit,
  private val retry: MutableIntState,
  private val kind: Int,
) : (LazyGridScope) -> Unit {
  /**
   * Each branch lists every pager item and then appends one extra cell after them. The two kinds
   * build the same cells.
   */
  override fun invoke(scope: LazyGridScope) {
    when (kind) {
      0 -> {
        // The count is pager.items.size at the moment this content is built, so the index passed
        // to PagerPosterItem stays within that size.
        scope.items(
          count = pager.items.size,
          key = PagerItemKey(pager),
          itemContent = { index -> PagerPosterItem(pager, index, onOpen) }
        )
        scope.item(
          span = { GridItemSpan(maxLineSpan) },
          content = { PagerFooter(pager, retry) }
        )
      }
      else -> {
        scope.items(
          count = pager.items.size,
          key = PagerItemKey(pager),
          itemContent = { index -> PagerPosterItem(pager, index, onOpen) }
        )
        scope.item(
          span = { GridItemSpan(maxLineSpan) },
          content = { PagerFooter(pager, retry) }
        )
      }
    }
  }
}
