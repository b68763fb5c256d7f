package az.nurullaev.kino.ui

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.setValue
import az.nurullaev.kino.data.Movie

class HomeState {
    var category by mutableIntStateOf(0)
    /**
     * neverEqualPolicy lets reassigning the same sort string still notify readers.
     */
    var sort by mutableStateOf("date", policy = neverEqualPolicy())
    val grid = LazyGridState()

    val shelfData = mutableStateMapOf<String, List<Movie>>()
    var shelfTick by mutableIntStateOf(0)
    /**
     * Starts at -1, so it never matches the initial category 0.
     */
    var shelvesLoadedFor = -1

    var cachedPager: Pager? = null
    /**
     * The category and sort the cached pager was built for: first and second go to Api.movies.
     */
    var pagerKey: Pair<Int, String>? = null

    /** The sort as a state, for readers that hold on to it (the sort menu's check mark). */
    val currentSort: State<String> = derivedStateOf { sort }

    fun sort(value: String) {
        sort = value
    }

    fun changeCategory(id: Int) {
        category = id
    }

    /** Brings the home grid back to its first item (TV Back on Home). */
    suspend fun requestScrollToTopAll() {
        if (grid.firstVisibleItemIndex > 0 || grid.firstVisibleItemScrollOffset > 0) {
            runCatching { grid.scrollToItem(0) }
        }
    }
}
