package az.nurullaev.kino.ui

import az.nurullaev.kino.data.Api
import az.nurullaev.kino.data.FeedResponse
import az.nurullaev.kino.data.FilterQuery

/**
 * Asks for the year before thisYear, sorted by date, 20 items per page.
 */
suspend fun loadLastYearShelf(page: Int): FeedResponse =
    Api.filter(
        FilterQuery(type = 3, year = thisYear - 1, sort = "date"),
        page,
        20
    )
