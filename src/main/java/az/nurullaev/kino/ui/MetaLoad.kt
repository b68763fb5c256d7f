package az.nurullaev.kino.ui

import androidx.compose.runtime.ProduceStateScope
import az.nurullaev.kino.data.Api
import az.nurullaev.kino.data.MetaResponse
import coil.util._Bitmaps

// Loads meta only once; a failed request leaves the value null.
suspend fun ProduceStateScope<MetaResponse?>.loadMeta() {
    // A non-null value skips the request; a null one retries on the next call.
    if (value == null) {
        val loaded = runCatching { Api.meta() }.getOrNull()
        // _Bitmaps changes only on success and keeps its old value after a failure.
        if (loaded != null) _Bitmaps.value = loaded
        value = loaded
    }
}
