package az.nurullaev.kino.ui

import androidx.compose.runtime.MutableState
import az.nurullaev.kino.data.Api
import az.nurullaev.kino.data.FilterQuery
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

suspend fun countFilterResults(
    counting: MutableState<Boolean>,
    previewQuery: FilterQuery,
    found: MutableState<Int?>,
) {
    counting.value = true
    // Waits 400 ms before querying, and cancelling during the wait skips the request.
    delay(400L)
    // A single-item page is enough to read the total count; failures leave it null. A cancelled
    // count (the query changed) writes nothing over the newer one.
    found.value = runCatching {
        Api.filter(previewQuery, 1, 1).total
    }.onFailure { if (it is CancellationException) throw it }.getOrNull()
    counting.value = false
}
