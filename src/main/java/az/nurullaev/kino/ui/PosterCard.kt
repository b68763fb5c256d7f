package az.nurullaev.kino.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import az.nurullaev.kino.data.Api
import az.nurullaev.kino.data.Item
import az.nurullaev.kino.data.Movie
import az.nurullaev.kino.data.Store
import az.nurullaev.kino.data.WatchEntry
import coil.compose.AsyncImage
import coil.request.ImageRequest
import coil.size.Size
import kotlinx.coroutines.launch

/** Width of one poster card: the grids and shelves size their cells by it. */
@Composable
fun posterWidth(): Dp = if (isTv(LocalContext.current)) 140.dp else 112.dp

/**
 * A poster with the title under it. focusKey is the tag under which TV focus comes back to this
 * card after the detail page closes.
 */
@Composable
fun PosterCard(item: Item, onClick: () -> Unit, width: Dp = posterWidth(), focusKey: String? = null) {
    PosterCardBody(item, onClick, width, focusKey, watchedBadge = false, onLongClick = null)
}

/** The older name of [PosterCard], with the "watched" badge and a long press. */
@Composable
fun MovieCard(movie: Movie, watchedBadge: Boolean = false, onClick: () -> Unit, onLongClick: (() -> Unit)? = null) {
    PosterCardBody(movie, onClick, posterWidth(), null, watchedBadge, onLongClick)
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun PosterCardBody(
    item: Item,
    onClick: () -> Unit,
    width: Dp,
    focusKey: String?,
    watchedBadge: Boolean,
    onLongClick: (() -> Unit)?,
) {
    val shape = RoundedCornerShape(10.dp)
    Column(
        modifier = Modifier
            .width(width)
            .returnFocusHere(item.id, focusKey ?: "poster")
            .tvFocus(shape, 1.04f)
            .combinedClickable(onClick = onClick, onLongClick = onLongClick),
    ) {
        Box(
            modifier = Modifier
                .width(width)
                .aspectRatio(2f / 3f)
                .clip(shape)
                .background(Surface2),
        ) {
            PosterImage(item.poster, item.displayTitle, item.posterAlt, Modifier.fillMaxSize())
            if (watchedBadge) {
                Icon(
                    imageVector = Icons.Filled.CheckCircle,
                    contentDescription = "Просмотрено",
                    tint = Accent,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(4.dp)
                        .size(20.dp)
                        .background(Bg, CircleShape),
                )
            }
        }
        Spacer(Modifier.height(4.dp))
        Text(
            text = item.displayTitle,
            style = MaterialTheme.typography.labelMedium,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * A poster image that tries fallbackUrl once when url fails or turns out to be the site's
 * placeholder (see [PosterStateLambda]), and shows [NoPoster] when both fail.
 */
@Composable
fun PosterImage(url: String?, title: String, fallbackUrl: String?, modifier: Modifier) {
    // A missing url goes straight to the fallback rather than through a failed load.
    val currentUrl = remember(url, fallbackUrl) { mutableStateOf(if (url.isNullOrBlank()) fallbackUrl else url) }
    val failed = remember(url, fallbackUrl) { mutableStateOf(false) }
    if (failed.value || currentUrl.value.isNullOrBlank()) {
        NoPoster(title, modifier)
        return
    }
    val context = LocalContext.current
    // Original size, so the placeholder check sees the image's real dimensions.
    val request = remember(currentUrl.value) {
        ImageRequest.Builder(context).data(currentUrl.value).size(Size.ORIGINAL).crossfade(true).build()
    }
    AsyncImage(
        model = request,
        contentDescription = title,
        modifier = modifier,
        contentScale = ContentScale.Crop,
        onSuccess = remember(fallbackUrl) { PosterStateLambda(fallbackUrl, currentUrl, failed, 0) },
        onError = remember(fallbackUrl) { PosterStateLambda(fallbackUrl, currentUrl, failed, 1) },
    )
}

/** Stand-in for a missing poster: the title on the card background. */
@Composable
fun NoPoster(title: String, modifier: Modifier) {
    Box(modifier = modifier.background(Surface2), contentAlignment = Alignment.Center) {
        Text(
            text = title,
            modifier = Modifier.padding(6.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelSmall,
            textAlign = TextAlign.Center,
            maxLines = 4,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * Poster of a stored list entry. When it fails to load, the item's other posters are looked up
 * once and the stored lists take the new one (the same steps as CommonContentLambda kind 0).
 */
@Composable
fun EntryPoster(entry: WatchEntry, modifier: Modifier) {
    val url = remember(entry.id) { mutableStateOf(entry.poster) }
    val started = remember(entry.id) { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    Box(modifier = modifier) {
        NoPoster(entry.title, Modifier.fillMaxSize())
        AsyncImage(
            model = url.value,
            contentDescription = entry.title,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
            onError = {
                if (!started.value && entry.id > 0) {
                    started.value = true
                    scope.launch { refetchPoster(entry.id, url) }
                }
            },
        )
    }
}

private suspend fun refetchPoster(id: Int, url: androidx.compose.runtime.MutableState<String?>) {
    val item = runCatching { Api.item(id).item }.getOrNull() ?: return
    val candidate = listOfNotNull(item.poster, item.posterAlt).firstOrNull { it != url.value } ?: return
    url.value = candidate
    for (key in listOf("history", "favourite", "watched", "rating")) {
        val entries = Store.stateOf(key)?.value ?: continue
        if (entries.isEmpty()) continue
        if (entries.any { it.id == id && it.poster != candidate }) {
            Store.write(key, entries.map { if (it.id == id) it.copy(poster = candidate) else it }, false)
        }
    }
}
