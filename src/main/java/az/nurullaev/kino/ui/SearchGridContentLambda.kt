package az.nurullaev.kino.ui

import androidx.compose.foundation.lazy.grid.LazyGridIntervalContent
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import az.nurullaev.kino.data.ApiLambda0

internal class SearchGridContentLambda(
  private val pager: Pager,
  private val callback: (Any?) -> Unit,
  private val state: ParcelableSnapshotMutableIntState,
  private val kind: Int,
) : (LazyGridIntervalContent) -> Unit {
  /**
   * Each branch lists every pager item and then appends one extra cell after them. Kind 0 passes
   * variant 3 to the key, item and cell builders; any other kind passes 1.
   */
  override fun invoke(content: LazyGridIntervalContent) {
    when (kind) {
      0 -> {
        // The count is read from pager.items when this runs, so the grid takes the list's size at
        // that moment.
        content.items(
          count = pager.items.size,
          key = ActorScreenLambda(pager, 3),
          itemContent = ComposableLambdaImpl(-796730510, ActorScreenItem(pager, callback, 3), true)
        )
        content.item(
          span = ApiLambda0(19),
          content = ComposableLambdaImpl(-465519029, ActorScreenHeader(pager, state, 3), true)
        )
      }
      else -> {
        content.items(
          count = pager.items.size,
          key = ActorScreenLambda(pager, 1),
          itemContent = ComposableLambdaImpl(-1609631798, ActorScreenItem(pager, callback, 1), true)
        )
        content.item(
          span = ApiLambda0(9),
          content = ComposableLambdaImpl(-181016623, ActorScreenHeader(pager, state, 1), true)
        )
      }
    }
  }
}
