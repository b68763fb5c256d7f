package az.nurullaev.kino.ui

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableIntState

internal class SearchGridContentLambda(
  private val pager: Pager,
  private val callback: (Any?) -> Unit,
  private val state: MutableIntState,
  private val kind: Int,
) : (LazyGridScope) -> Unit {
  /**
   * Each branch lists every pager item and then appends one extra cell after them. The two kinds
   * were R8 copies of one lambda and build the same cells.
   */
  override fun invoke(content: LazyGridScope) {
    when (kind) {
      0 -> {
        // The count is read from pager.items when this runs, so the grid takes the list's size at
        // that moment.
        content.items(
          count = pager.items.size,
          key = ActorScreenItemKey(pager),
          itemContent = { index -> ActorScreenPosterItem(pager, index, callback) }
        )
        content.item(
          span = { GridItemSpan(maxLineSpan) },
          content = { ActorScreenState(pager, state) }
        )
      }
      else -> {
        content.items(
          count = pager.items.size,
          key = ActorScreenItemKey(pager),
          itemContent = { index -> ActorScreenPosterItem(pager, index, callback) }
        )
        content.item(
          span = { GridItemSpan(maxLineSpan) },
          content = { ActorScreenState(pager, state) }
        )
      }
    }
  }
}
