package az.nurullaev.kino.ui

import az.nurullaev.kino.data.Api

/** Loads the novelty feed sorted by date, 20 items at a time. */
internal suspend fun loadNoveltyShelf(page: Int) = Api.feed(0, page, "date", 20)
