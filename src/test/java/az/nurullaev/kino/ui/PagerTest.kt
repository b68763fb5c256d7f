/*
 * Unit tests for Pager that run under runTest with fake page functions and no Android or network.
 * Pages are merged by id until hasMore is false, and refresh starts again from page one. A failure
 * keeps the page number, so retry asks for the same page, and an empty first page counts as an
 * empty result. Two loader shapes are used: one takes only the page number, and the other also
 * takes a force flag.
 */
package az.nurullaev.kino.ui

import az.nurullaev.kino.data.Item
import az.nurullaev.kino.data.ListResponse
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class PagerTest {
    /**
     * Builds a successful ListResponse of bare Items with the given ids.
     */
    private fun page(vararg ids: Int, more: Boolean = true, total: Int? = null) =
        ListResponse(success = true, items = ids.map { Item(it) }, hasMore = more, total = total)

    @Test fun pagesAddOnlyNewIdsUntilTheEnd() = runTest {
        val asked = mutableListOf<Int>()
        // Page 1 repeats id 2 and page 2 repeats it again, so only new ids should be kept; page 3
        // ends the list.
        val pages = mapOf(1 to page(1, 2, 2, total = 5), 2 to page(2, 3, 4), 3 to page(5, more = false))
        val pager = Pager { p -> asked += p; pages.getValue(p) }
        assertFalse(pager.isEmptyResult())
        // Four calls but only three requests: once page 3 reports no more, the fourth call asks
        // for nothing.
        repeat(4) { pager.loadMore() }
        assertEquals(listOf(1, 2, 3), asked)
        // 1,2,2 then 2,3,4 then 5, with duplicates dropped, gives 1 to 5.
        assertEquals(listOf(1, 2, 3, 4, 5), pager.items.map { it.id })
        // The total comes from page 1, which is the only page that carries one.
        assertEquals(5, pager.total)
        assertTrue(pager.end)
        pager.refresh()
        // Refresh asks for page 1 again, and the items restart as 1 and 2 once the duplicate is
        // dropped.
        assertEquals(listOf(1, 2, 3, 1), asked)
        assertEquals(listOf(1, 2), pager.items.map { it.id })
        assertEquals(1, pager.page.intValue)
        assertFalse(pager.end)
    }

    @Test fun failuresKeepThePageAndRetryAsksItAgain() = runTest {
        var calls = 0
        val forced = mutableListOf<Boolean>()
        val pager = Pager { p, force ->
            forced += force
            // The first call returns an unsuccessful response, the second throws, and every later
            // call returns a real final page.
            when (++calls) {
                1 -> ListResponse(success = false, error = "нет связи")
                2 -> throw IllegalStateException("обрыв")
                else -> page(p, more = false)
            }
        }
        pager.loadNext()
        assertEquals("нет связи", pager.error)
        assertTrue(pager.failed)
        pager.retry()
        assertEquals("обрыв", pager.error)
        // After two failures no page counts as loaded, so page is still 0.
        assertEquals(0, pager.page.intValue)
        pager.retry()
        assertNull(pager.error)
        assertEquals(listOf(1), pager.items.map { it.id })
        pager.refresh()
        // Only refresh passes force = true; loadNext and both retries pass false.
        assertEquals(listOf(false, false, false, true), forced)
    }

    @Test fun anEmptyFirstPageIsAnEmptyResult() = runTest {
        val pager = Pager { _ -> page(more = false) }
        pager.loadNext()
        // isEmptyResult exists as both a property and a function, and the two must agree; before
        // any load, the function returns false.
        assertTrue(pager.isEmptyResult)
        assertTrue(pager.isEmptyResult())
    }
}
