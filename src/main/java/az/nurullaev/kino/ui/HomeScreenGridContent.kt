package az.nurullaev.kino.ui

import androidx.compose.foundation.lazy.grid.LazyGridIntervalContent
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.snapshots.SnapshotStateMap

import az.nurullaev.kino.data.`Api$$ExternalSyntheticLambda0`

import kotlin.jvm.functions.Function1

/**
 * Fills the home grid: the history row (first category sorted by date), the shelves with the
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
    /**
     * Items are added in display order: history row, novelty shelf, named shelves, novelty header,
     * paged items, then the status item.
     */
    override operator fun invoke(intervalContent: Any?): Any? {
        val content = intervalContent as LazyGridIntervalContent
        val collection: Collection<*> = history
        val empty = collection.isEmpty()
        val onOpen = this.onOpen
        // The history row is added only when history is non-empty, category is 0 and sort is
        // "date".
        if (!empty) {
            val state = this.state
            if (state.category == 0 && state.sort == "date") {
                content.item(
                    span = `Api$$ExternalSyntheticLambda0`(12),
                    content = ComposableLambdaImpl(
                        586437135,
                        `FilterScreenKt$ChipGroup$1$3`(collection, 4, onOpen),
                        true,
                    ),
                )
            }
        }
        val pager = this.pager
        // With showShelves false, the novelty shelf, the named shelves and the novelty header are
        // all left out.
        if (showShelves) {
            val onShelf = this.onShelf
            content.item(
                key = "shelf-novelty",
                span = `Api$$ExternalSyntheticLambda0`(13),
                content = ComposableLambdaImpl(
                    -1261570760,
                    `ActorScreenKt$ActorScreen$4$3$1$2`(pager, onOpen, onShelf),
                    true,
                ),
            )
            // Shelf titles must be distinct, because each key is built from the title and lazy
            // grid keys must be unique.
            for (shelf in HomeScreenKt.shelves as List<Shelf>) {
                content.item(
                    key = "shelf-" + shelf.title,
                    span = `Api$$ExternalSyntheticLambda0`(14),
                    content = ComposableLambdaImpl(
                        -1332340219,
                        ShelfSection(shelfData, shelf, onOpen, onShelf),
                        true,
                    ),
                )
            }
            content.item(
                key = "novelty-header",
                span = `Api$$ExternalSyntheticLambda0`(15),
                content = `ComposableSingletons$HomeScreenKt`.lambda_4,
            )
        }
        // The item count is read once, when this content is built, so it follows pager.items at
        // that moment.
        val size = pager.items.size
        content.items(
            count = size,
            key = `ActorScreenKt$$ExternalSyntheticLambda3`(pager, 2),
            itemContent = ComposableLambdaImpl(
                -665204413,
                `ActorScreenKt$ActorScreen$4$3$1$4`(pager, onOpen, 2),
                true,
            ),
        )
        // The trailing status item is always added, even when there are no paged items.
        content.item(
            span = `Api$$ExternalSyntheticLambda0`(16),
            content = ComposableLambdaImpl(
                -2130521014,
                `ActorScreenKt$ActorScreen$4$3$1$6`(pager, retry, 2),
                true,
            ),
        )
        return Unit
    }
}
