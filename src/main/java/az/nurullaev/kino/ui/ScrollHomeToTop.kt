package az.nurullaev.kino.ui

import androidx.compose.foundation.lazy.grid.LazyGridState

/** Прокручивает сетку Home наверх, если для "home" ждёт сигнал прокрутки. */
internal suspend fun scrollHomeToTop(gridState: LazyGridState) {
    // Scrolls only when a scroll signal for "home" is waiting; otherwise the position is kept.
    if (NavSignals.takeScrollTop("home")) gridState.animateScrollToItem(0)
}
