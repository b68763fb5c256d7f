/*
 * Fetches 20 imdb-sorted filter results with minRating 7.5 and minVotes 25000, passing slot where
 * the others pass page.
 */
package az.nurullaev.kino.ui

import az.nurullaev.kino.data.Api
import az.nurullaev.kino.data.FeedResponse
import az.nurullaev.kino.data.FilterQuery

suspend fun loadTopRatedShelf(slot: Int): FeedResponse =
    Api.filter(
        FilterQuery(type = 1, sort = "imdb", minRating = 7.5, minVotes = 25000),
        slot,
        20
    )
