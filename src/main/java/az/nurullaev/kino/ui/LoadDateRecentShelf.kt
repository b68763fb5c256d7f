/*
 * Fetches one page of a date-sorted feed, 20 items, with fresh set.
 */
package az.nurullaev.kino.ui

import az.nurullaev.kino.data.Api
import az.nurullaev.kino.data.FeedResponse

suspend fun loadDateRecentShelf(page: Int): FeedResponse =
    Api.feed(2, page, "date", 20, fresh = true)
