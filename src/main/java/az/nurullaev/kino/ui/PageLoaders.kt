/*
 * Fetches one page for each list source, 30 items per page. Actor results are sorted by year,
 * search reads the query's value at call time, and shelves page themselves.
 */
package az.nurullaev.kino.ui

import androidx.compose.runtime.MutableState
import az.nurullaev.kino.data.Api
import az.nurullaev.kino.data.FilterQuery

suspend fun loadActorPage(name: String, page: Int) =
    Api.byActor(name, page, "year", 30)

suspend fun loadFilterPage(query: FilterQuery, page: Int) =
    Api.filter(query, page, 30)

suspend fun loadSearchPage(query: MutableState<String>, page: Int) =
    Api.search(query.value, page, 30)

suspend fun loadShelfPage(shelf: Shelf, page: Int) =
    shelf.page(page)
