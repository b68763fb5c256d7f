package az.nurullaev.kino

import androidx.compose.ui.focus.FocusRequester
import az.nurullaev.kino.ui.HomeState

/**
 * Сначала возвращаем сетку главной в начало, потом запрашиваем фокус рельсы.
 * Ошибки обоих шагов проглатываются.
 */
internal suspend fun resetHomeScroll(homeState: HomeState, railRequesters: Map<String, FocusRequester>) {
    val grid = homeState.grid
    // The scroll is skipped only when already at the very top. The offset check catches a partly
    // scrolled first item.
    if (grid.firstVisibleItemIndex > 0 || grid.firstVisibleItemScrollOffset > 0) {
        runCatching { grid.scrollToItem(0) }
    }
    // Focus is requested even if the scroll was skipped or failed. A missing "home" requester does
    // nothing.
    runCatching { railRequesters["home"]?.requestFocus() }
}
