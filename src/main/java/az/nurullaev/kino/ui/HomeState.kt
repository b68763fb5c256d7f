package az.nurullaev.kino.ui

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.setValue

class HomeState {
    var category by mutableIntStateOf(0)
    /**
     * neverEqualPolicy lets reassigning the same sort string still notify readers.
     */
    var sort by mutableStateOf("date", policy = neverEqualPolicy())
    val grid = LazyGridState()

    val shelfData = mutableStateMapOf<Int, List<Movie>?>()
    var shelfTick by mutableIntStateOf(0)
    /**
     * Starts at -1, so it never matches the initial category 0.
     */
    var shelvesLoadedFor = -1

    var cachedPager: Pager? = null
    /**
     * Same shape as loadPagerFeed's key: first and second go to Api.feed.
     */
    var pagerKey: Pair<Int, String>? = null
}
