/*
 * Fetches one pager page, with key.first as the category, key.second as the sort, and hasMore
 * passed through.
 */
package az.nurullaev.kino.ui

import az.nurullaev.kino.data.Api
import az.nurullaev.kino.data.FeedResponse

suspend fun loadPagerFeed(key: Pair<Int, String>, page: Int, hasMore: Boolean): FeedResponse =
    Api.feed(key.first, page, key.second, hasMore = hasMore)
