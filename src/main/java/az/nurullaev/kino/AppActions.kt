/*
 * Every method returns a () -> Unit closure that screens use as a click handler, and nothing runs
 * until the closure is invoked. The closures write straight into captured Compose state, start an
 * activity, or launch a coroutine in the caller's scope. Favourites are read from Store.favState
 * and written through Store.put, and removal is stored as deleted = true.
 */
package az.nurullaev.kino

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import az.nurullaev.kino.data.FilterQuery
import az.nurullaev.kino.data.Item
import az.nurullaev.kino.data.Store
import az.nurullaev.kino.data.WatchEntry
import az.nurullaev.kino.ui.FilterState
import az.nurullaev.kino.ui.HomeState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Колбэки экранов: сброс главной, трейлер, избранное, фильтр, сортировка, настройки. */
object AppActions {
    /**
     * Scrolling is suspending, so it runs in the given scope. resetHomeScroll scrolls to the top
     * only when needed, then focuses the "home" rail.
     */
    fun resetHome(
        scope: CoroutineScope,
        homeState: HomeState,
        railRequesters: Map<String, FocusRequester>,
    ): () -> Unit = {
        scope.launch { resetHomeScroll(homeState, railRequesters) }
    }

    /**
     * The title extra is the trailer label plus the item's display title.
     */
    fun playTrailer(context: Context, url: String, item: Item): () -> Unit = {
        val intent = Intent(context, PlayerActivity::class.java)
        intent.putExtra("url", url)
        intent.putExtra("title", "Трейлер · " + item.displayTitle)
        intent.putExtra("item_id", 0)
        context.startActivity(intent)
    }

    /** Переключает избранное; в [isFavourite] пишется новое состояние. */
    fun toggleFavourite(haptic: HapticFeedback, item: Item, isFavourite: MutableState<Boolean>): () -> Unit = {
        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
        val entry = Store.favState.value.firstOrNull { it.id == item.id }
        val nowFavourite = entry == null || entry.deleted
        Store.put(
            "favourite",
            WatchEntry(
                item.id,
                item.displayTitle,
                item.poster,
                updatedAt = System.currentTimeMillis(),
                deleted = !nowFavourite,
            ),
        )
        isFavourite.value = nowFavourite
    }

    /**
     * The query goes back to a default FilterQuery before the year and rating fields in state are
     * cleared.
     */
    fun resetFilter(state: FilterState, setQuery: (FilterQuery) -> Unit): () -> Unit = {
        setQuery(FilterQuery())
        state.yearsTouched = false
        state.rating = 0f
    }

    fun selectSort(homeState: HomeState, sort: String, menuOpen: MutableState<Boolean>): () -> Unit = {
        homeState.sort = sort
        menuOpen.value = false
    }

    /**
     * Each invocation launches its own coroutine, so earlier runs are not cancelled.
     */
    fun <T> launchSettingsTask(
        scope: CoroutineScope,
        context: Context,
        state: MutableState<T>,
        task: suspend (Context, MutableState<T>) -> Unit,
    ): () -> Unit = {
        scope.launch { task(context, state) }
    }
}
