/*
 * Builds the home screen as a lazy vertical grid whose columns adapt to the poster width, with 8
 * dp padding at the sides and 4 dp at top and bottom. Each call either skips the whole group or
 * lays out the grid. The grid's content is a remembered HomeScreenGridContent, which is rebuilt
 * only when one of the eight values it captures has changed. gridState goes straight to
 * LazyVerticalGrid and is not part of that check.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "UNCHECKED_CAST")

package az.nurullaev.kino.ui

import androidx.compose.foundation.layout.PaddingValuesImpl
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

/** The home screen as a vertical grid of poster-width cells; the grid content is remembered per input. */
class HomeScreenGrid(
    @JvmField val gridState: LazyGridState,
    @JvmField val history: List<*>,
    @JvmField val state: HomeState,
    @JvmField val onOpen: Function1<Any?, Any?>,
    @JvmField val showShelves: Boolean,
    @JvmField val pager: Pager,
    @JvmField val onShelf: Function1<Any?, Any?>,
    @JvmField val shelfData: SnapshotStateMap<Any?, Any?>,
    @JvmField val retry: ParcelableSnapshotMutableIntState,
) : Function2<Any?, Any?, Any?> {
    /**
     * Called with the composer and the change flags for this group, and always returns Unit.
     */
    override operator fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as ComposerImpl
        // The low two bits equal 2 for flags such as 2 or 6, but not for 3. Only then, and only
        // while the composer is skipping, is the whole group skipped.
        if (((changedArg as Number).toInt() and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The poster width is read through a composable call and unwrapped to a Float.
            // Adaptive then fits as many columns as can each be at least that wide.
            val posterWidth = ((@Composable { posterWidth().value }) as (Composer, Int) -> Float)(composer, 0)
            val adaptive = GridCells.Adaptive(Dp(posterWidth))
            val horizontal = 8f
            val vertical = 4f
            val paddingValues = PaddingValuesImpl(Dp(horizontal), Dp(vertical), Dp(horizontal), Dp(vertical))
            // The replace group scopes the remembered content so that its slot stays apart from
            // the grid's own slots.
            composer.startReplaceGroup(-1323169772)
            // Kotlin's `or` does not short-circuit, so every changed call runs and records its
            // value on each pass, even after an earlier one has already returned true.
            val inputsChanged = composer.changedInstance(history) or composer.changed(state) or
                composer.changed(onOpen) or composer.changed(showShelves)
            val pager = this.pager
            val invalid = inputsChanged or composer.changedInstance(pager) or composer.changed(onShelf) or
                composer.changed(shelfData) or composer.changed(retry)
            var remembered = composer.rememberedValue()
            // The content is rebuilt when any captured input differs from the last pass, or on
            // first composition, when nothing has been stored yet.
            if (invalid || remembered === Composer.Empty) {
                remembered = HomeScreenGridContent(
                    history, state, showShelves, pager, onOpen,
                    onShelf, shelfData, retry,
                )
                // Storing the new content lets later passes reuse the same instance while the
                // inputs stay equal.
                composer.updateRememberedValue(remembered)
            }
            val content = remembered as Function1<*, *>
            // The group must be closed before the grid is emitted, so the grid's slots fall
            // outside it.
            composer.endReplaceGroup()
            invokeComposable({ LazyVerticalGrid(
                adaptive, Modifier, gridState, paddingValues, content = content as LazyGridScope.() -> Unit,
            ) }, composer, 0)
        }
        return Unit
    }
}
