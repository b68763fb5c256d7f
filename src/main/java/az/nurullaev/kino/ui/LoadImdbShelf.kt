/*
 * Fetches one page of 20 filter results sorted by imdb for year 2026, with list set.
 */
package az.nurullaev.kino.ui

import az.nurullaev.kino.data.Api
import az.nurullaev.kino.data.FeedResponse
import az.nurullaev.kino.data.FilterQuery

suspend fun loadImdbShelf(page: Int): FeedResponse =
    Api.filter(FilterQuery(type = 1, year = 2026, sort = "imdb", minRating = 6.0, minVotes = 10000, list = true), page, 20)
