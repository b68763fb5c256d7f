/*
 * Builds the actor screen's lazy grid as a function object. It adds a full-width header row, then
 * one poster cell for each loaded pager item, keyed by item id, then a full-width footer that
 * shows the loading, error or empty state and bumps the shared retry counter.
 */
package az.nurullaev.kino.ui

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableIntState

class ActorScreenGridContent(
    private val pager: Pager,
    private val name: String,
    private val photo: String,
    private val onOpen: (Int?) -> Unit,
    private val retry: MutableIntState
) : (LazyGridScope) -> Unit {
    override fun invoke(scope: LazyGridScope) {
        // Header and state rows take the whole grid width
        scope.item(span = { GridItemSpan(maxLineSpan) }) {
            ActorHeader(name, photo, pager)
        }
        val itemCount = pager.items.size
        scope.items(itemCount, key = PagerItemKey(pager)) { index ->
            PagerPosterItem(pager, index, onOpen)
        }
        scope.item(span = { GridItemSpan(maxLineSpan) }) {
            PagerFooter(pager, retry)
        }
    }
}
