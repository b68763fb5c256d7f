package az.nurullaev.kino.ui

import az.nurullaev.kino.data.Api
import az.nurullaev.kino.data.FeedResponse

/**
 * page is passed where loadPagerFeed passes its page, and each call asks for 20 items.
 */
suspend fun loadDateShelf(page: Int): FeedResponse =
    Api.feed(11, page, "date", 20)
