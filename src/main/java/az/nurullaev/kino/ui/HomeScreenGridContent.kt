/*
 * Registers the home grid's items on a LazyGridIntervalContent, and the order of the item calls is
 * their order on screen. First comes an optional full-width history row. When showShelves is set,
 * the novelty shelf follows, then one row per entry of shelves and a novelty header. After these
 * come one poster cell per pager item and a full-width footer. Full-width entries span
 * maxLineSpan, so each fills a whole grid line while poster cells flow through the adaptive
 * columns. Nothing is composed here: each item wraps a ComposableLambdaImpl that captures only
 * what it renders.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package az.nurullaev.kino.ui

import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridIntervalContent
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.snapshots.SnapshotStateMap

import kotlin.jvm.functions.Function1

/**
 * Fills the home grid: the history row (category 0 sorted by date), the shelves with the
 * novelty header when shown, the paged items and a trailing status item.
 */
@Suppress("UNCHECKED_CAST")
class HomeScreenGridContent(
    @JvmField val history: List<*>,
    @JvmField val state: HomeState,
    @JvmField val showShelves: Boolean,
    @JvmField val pager: Pager,
    @JvmField val onOpen: Function1<Any?, Any?>,
    @JvmField val onShelf: Function1<Any?, Any?>,
    @JvmField val shelfData: SnapshotStateMap<Any?, Any?>,
    @JvmField val retry: ParcelableSnapshotMutableIntState,
) : Function1<Any?, Any?> {
    override operator fun invoke(intervalContent: Any?): Any? {
        // The scope arrives untyped and is cast, so any other receiver type throws
        // ClassCastException.
        val content = intervalContent as LazyGridIntervalContent
        val collection: Collection<*> = history
        val empty = collection.isEmpty()
        val onOpen = this.onOpen
        if (!empty) {
            val state = this.state
            // The history row needs both conditions. For example, with category 0 and sort
            // "rating", no row is shown even when history has entries.
            if (state.category == 0 && state.sort == "date") {
                // This item has no key, so the grid identifies it by position.
                content.item(
                    span = { GridItemSpan(maxLineSpan) },
                    content = ComposableLambdaImpl(
                        586437135,
                        true,
                        { _: Any?, c: Composer, _: Int -> invokeComposable({ LazyRow(content = CastLazyRowContent(collection as List<Any>, onOpen as (Int?) -> Unit, 2)) }, c, 0) },
                    ) as @Composable LazyGridItemScope.() -> Unit,
                )
            }
        }
        val pager = this.pager
        if (showShelves) {
            val onShelf = this.onShelf
            // The novelty shelf row calls onShelf with noveltyShelf.key, whatever Int the row
            // passes to its callback.
            content.item(
                key = "shelf-novelty",
                span = { GridItemSpan(maxLineSpan) },
                content = ComposableLambdaImpl(
                    -1261570760,
                    true,
                    { _: Any?, c: Composer, _: Int -> invokeComposable({ NoveltyShelfRow(pager, onOpen as (Int) -> Unit) { _: Int -> onShelf(noveltyShelf.key) } }, c, 0) },
                ) as @Composable LazyGridItemScope.() -> Unit,
            )
            // Each shelf is keyed by "shelf-" plus its title. Titles must therefore be distinct,
            // because the lazy grid rejects duplicate keys.
            for (shelf in shelves) {
                content.item(
                    key = "shelf-" + shelf.title,
                    span = { GridItemSpan(maxLineSpan) },
                    content = ComposableLambdaImpl(
                        -1332340219,
                        true,
                        ShelfSection(shelfData, shelf, onOpen, onShelf),
                    ) as @Composable LazyGridItemScope.() -> Unit,
                )
            }
            // The header uses a fixed lambda from HomeScreenFixedContent, so no new lambda is
            // created per build.
            content.item(
                key = "novelty-header",
                span = { GridItemSpan(maxLineSpan) },
                content = HomeScreenFixedContent.noveltyHeader as @Composable LazyGridItemScope.() -> Unit,
            )
        }
        // The count is read once, when the content is built. PagerItemKey supplies each cell's
        // key, and the index is passed on to PagerPosterItem.
        val size = pager.items.size
        content.items(
            count = size,
            key = PagerItemKey(pager),
            itemContent = ComposableLambdaImpl(
                -665204413,
                true,
                { _: Any?, index: Int, c: Composer, _: Int -> invokeComposable({ PagerPosterItem(pager, index, onOpen as (Int?) -> Unit) }, c, 0) },
            ) as @Composable LazyGridItemScope.(Int) -> Unit,
        )
        // The footer is always added last, even when the pager has no items, so the grid always
        // holds at least one item.
        content.item(
            span = { GridItemSpan(maxLineSpan) },
            content = ComposableLambdaImpl(
                -2130521014,
                true,
                { _: Any?, c: Composer, _: Int -> invokeComposable({ PagerFooter(pager, retry) }, c, 0) },
            ) as @Composable LazyGridItemScope.() -> Unit,
        )
        return Unit
    }
}
