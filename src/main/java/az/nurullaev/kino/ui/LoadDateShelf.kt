package az.nurullaev.kino.ui

import az.nurullaev.kino.data.Api
import az.nurullaev.kino.data.FeedResponse

/**
 * slot is passed where loadPagerFeed passes its page, and each call asks for 20 items.
 */
suspend fun loadDateShelf(slot: Int): FeedResponse =
    Api.feed(11, slot, "date", 20)
