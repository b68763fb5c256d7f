/*
 * Emits one shelf of the home grid from shelfData, a snapshot map keyed by shelf.key. Because the
 * map is read during composition, putting the shelf's entry triggers a recomposition. When the
 * entry is a non-empty list, a ShelfRow is emitted with the shelf title and those items, onOpen
 * for cards, and a remembered OpenShelfAction for its more callback.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package az.nurullaev.kino.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScopeImpl
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.snapshots.SnapshotStateMap

import az.nurullaev.kino.data.Item

import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function3

/** A shelf section in the LazyGrid: a [ShelfRow] with the shelf's title and loaded items; nothing while empty. */
class ShelfSection(
    @JvmField val shelfData: SnapshotStateMap<Any?, Any?>,
    @JvmField val shelf: Shelf,
    @JvmField val onOpen: Function1<Any?, Any?>,
    @JvmField val onShelf: Function1<Any?, Any?>,
) : Function3<Any?, Any?, Any?, Any?> {
    override operator fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        // The scope is only cast and never used, so another scope type throws.
        scope as LazyGridItemScopeImpl
        val composer = composerArg as ComposerImpl
        val changed = (changedArg as Number).toInt()
        // Flags such as 16 or 18 skip while the composer is skipping, while 17 or 0 compose.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val title = shelf.title
            // A missing key or a null entry counts as an empty list, so the shelf emits nothing
            // until its data arrives.
            val loaded = shelfData[shelf.key] as List<*>?
            val all = loaded ?: emptyList<Any?>()
            // The replace group and its remembered slot are entered only for a non-empty list, so
            // an empty shelf leaves no slots behind.
            if (all.isNotEmpty()) {
                composer.startReplaceGroup(-1733837343)
                // The OpenShelfAction is rebuilt only when onShelf changes or shelf is a different
                // instance. Otherwise ShelfRow receives the same onMore each pass.
                val invalid = composer.changed(onShelf) or composer.changedInstance(shelf)
                var remembered = composer.rememberedValue()
                if (invalid || remembered === Composer.Empty) {
                    remembered = OpenShelfAction(onShelf as (String) -> Unit, shelf)
                    composer.updateRememberedValue(remembered)
                }
                val onMore = remembered as Function0<*>
                composer.endReplaceGroup()
                // The list and both callbacks are cast without checks, so entries that are not
                // Items fail only where ShelfRow uses them.
                invokeComposable({ ShelfRow(title, all as List<Item>, onOpen as (Int) -> Unit, onMore as () -> Unit) }, composer, 0)
            }
        }
        return Unit
    }
}
