package az.nurullaev.kino

/** Route patterns of the root NavHost; the tab routes are the tab names themselves. */
object NavRoutes {
    const val HOME = "home"
    const val FILTER = "filter"
    const val SEARCH = "search"
    const val MINE = "mine"
    const val ACCOUNT = "account"
    const val DETAIL = "detail/{id}"
    const val SHELF = "shelf/{key}"
    const val ACTOR = "actor/{name}?photo={photo}"

    /** The filter tab, asked from a series page with the sort and the series it came from. */
    fun filter(sort: String, series: Int): String = "$FILTER?sort=$sort&series=$series"
}

/** Sort key of the newest titles first. */
const val SORT_NEWEST = "date"
