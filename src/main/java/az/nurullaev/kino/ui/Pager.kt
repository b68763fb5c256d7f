/*
 * Loads a list page by page from a suspend loader into Compose state. loadNext asks for the page
 * after the last one loaded and adds items whose ids are new. reload fetches page 1 and replaces
 * the list. Both return at once while a load is running, so calls never overlap. Failed responses
 * and thrown errors go into error instead of escaping.
 */
package az.nurullaev.kino.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import az.nurullaev.kino.data.Item
import az.nurullaev.kino.data.ListResponse

class Pager(private val loader: suspend (page: Int, force: Boolean) -> ListResponse) {
    val items = mutableStateListOf<Item>()
    /**
     * This counts the pages loaded so far. It starts at 0 and moves only after a successful
     * response.
     */
    var page = mutableIntStateOf(0); private set
    var loading by mutableStateOf(false); private set
    var error: String? by mutableStateOf(null); private set
    var end by mutableStateOf(false); private set
    var total by mutableStateOf<Int?>(null); private set

    suspend fun loadNext(force: Boolean = false) {
        if (loading || end) return
        loading = true; error = null
        try {
            val r = loader(page.intValue + 1, force)
            // On failure the page count does not move, so the next call asks for the same page
            // again.
            if (!r.success) error = r.error ?: "Ошибка запроса"
            else {
                page.intValue++
                val seen = HashSet<Int>()
                items.forEach { seen.add(it.id) }
                // seen starts with the ids already held, so this drops both known ids and repeats
                // within the response. For example, held ids 1 and 2 with a response of 2, 3, 3
                // add only 3.
                val fresh = r.items.filter { seen.add(it.id) }
                items.addAll(fresh)
                end = !r.hasMore
                r.total?.let { total = it }
            }
        } catch (t: Throwable) { error = t.message ?: t.javaClass.simpleName }
        finally { loading = false }
    }

    suspend fun reload(force: Boolean = false) {
        if (loading) return
        loading = true; error = null
        try {
            val r = loader(1, force)
            if (!r.success) error = r.error ?: "Ошибка запроса"
            else {
                val seen = HashSet<Int>()
                val fresh = r.items.filter { seen.add(it.id) }
                items.clear(); items.addAll(fresh)
                // reload ignores end, so it works even after the last page. total keeps its old
                // value when the response has none.
                page.intValue = 1; end = !r.hasMore; total = r.total ?: total
            }
        } catch (t: Throwable) { error = t.message ?: t.javaClass.simpleName }
        finally { loading = false }
    }

    /**
     * This is true only after a successful load left no items. Before any load, page is 0, so the
     * empty state is not reported.
     */
    val isEmptyResult: Boolean get() = items.isEmpty() && !loading && error == null && page.intValue > 0

    /** For loaders that ignore force: `Pager { page -> Api.filter(query, page) }`. */
    constructor(loader: suspend (page: Int) -> ListResponse) : this({ page: Int, _: Boolean -> loader(page) })

    /** The names the screens use: the same loads under the words of each screen. */
    @JvmName("isEmptyResultNow")
    fun isEmptyResult(): Boolean = isEmptyResult
    val failed: Boolean get() = error != null
    suspend fun loadMore() = loadNext()
    suspend fun retry() = loadNext()
    suspend fun refresh() = reload(force = true)
}
