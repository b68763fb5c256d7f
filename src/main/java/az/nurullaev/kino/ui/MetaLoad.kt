package az.nurullaev.kino.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProduceStateScope
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.setValue
import az.nurullaev.kino.data.Api
import az.nurullaev.kino.data.MetaResponse

// Loads meta only once; a failed request leaves the value null.
suspend fun ProduceStateScope<MetaResponse?>.loadMeta() {
    // A non-null value skips the request; a null one retries on the next call.
    if (value == null) {
        val loaded = runCatching { Api.meta() }.getOrNull()
        // MetaCache changes only on success and keeps its old value after a failure.
        if (loaded != null) MetaCache.value = loaded
        value = loaded
    }
}

/** The catalogue meta (categories, genres, countries, years) shared by every screen once loaded. */
object MetaCache {
    var value: MetaResponse? by mutableStateOf(null)
}

/** The shared meta; null until the first successful load, which starts here when none is held. */
@Composable
fun rememberMeta(): MetaResponse? = produceState(MetaCache.value) { loadMeta() }.value
