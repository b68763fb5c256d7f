/*
 * Builds horizontal lazy rows of cast members or continue-watching entries, and the composables
 * for each cell. CastLazyRowContent registers the items with a LazyListScope and hands each cell
 * to RowItemContent, which casts the list entry and calls ActorItem or ContinueItem. PosterItem
 * is reached only through kind 1 there. Each cell wraps its click in a remembered action, so the
 * callback object stays the same across recompositions until its inputs change.
 */
package az.nurullaev.kino.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import az.nurullaev.kino.data.CastMember
import az.nurullaev.kino.data.Item
import az.nurullaev.kino.data.WatchEntry

// kind 0: cast row keyed by index and name; any other kind: continue-watching row without keys.
class CastLazyRowContent(
    private val list: List<Any>,
    private val onClick: Function1<*, Unit>,
    private val kind: Int,
) : Function1<LazyListScope, Unit> {
    /**
     * Both branches use NullContentType for content type, so every cell gets the same null type.
     */
    override fun invoke(scope: LazyListScope) {
        // Any kind other than 0 passes 2 to RowItemContent, so those rows always render
        // ContinueItem.
        when (kind) {
            // Keys join the index and the name. For example, the fourth member named Ann gets
            // "3:Ann". The index prefix keeps keys distinct when two members share a name.
            0 -> scope.items(
                count = list.size,
                key = { index -> "$index:${(list[index] as CastMember).name}" },
                contentType = NullContentType(list),
                itemContent = { index -> RowItemContent(list, index, onClick, 0) },
            )

            else -> scope.items(
                count = list.size,
                key = null,
                contentType = NullContentType(list),
                itemContent = { index -> RowItemContent(list, index, onClick, 2) },
            )
        }
    }
}

/**
 * Draws a 76 dp wide clickable column with a circular avatar and a name of up to two lines. A
 * click calls onActor with this member through a RowClickAction remembered per onActor and
 * member.
 */
@Composable
fun ActorItem(m: CastMember, onActor: (CastMember) -> Unit) {
    // CastFocusChangeCallback sets this on each focus change, and remember keeps it across
    // recompositions.
    val focused = remember {
        mutableStateOf(false)
    }
    Column(
        modifier = Modifier
            .width(76.dp)
            .onFocusChanged(onFocusChanged = remember { CastFocusChangeCallback(focused) })
            .clip(shape = MaterialTheme.shapes.medium)
            .clickable(onClick = remember(onActor, m) { RowClickAction(onActor, m) })
            .padding(vertical = 4.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The 3 dp ring shows only while the column is focused and keyboardMode() is true.
        ActorAvatar(
            m.name,
            m.photo,
            72.dp,
            if (focused.value && keyboardMode()) Modifier.border(3.dp, FocusRing, CircleShape)
            else Modifier,
        )
        Spacer(modifier = Modifier.height(6.dp))
        Text(
            text = m.name, style = MaterialTheme.typography.labelSmall, lineHeight = 13.sp,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2
        )
    }
}

/**
 * Sizes the card to posterWidth() and passes a click lambda remembered per onOpen and item, so it
 * is rebuilt only when either one changes.
 */
@Composable
fun PosterItem(i: Item, onOpen: (Item) -> Unit) {
    Box(modifier = Modifier.width(posterWidth()), contentAlignment = Alignment.TopStart) {
        PosterCard(i, remember(onOpen, i) { { onOpen(i) } })
    }
}

/**
 * A click passes the entry's id to onContinue, and returnFocusHere receives that same id with a
 * "continue" tag.
 */
@Composable
fun ContinueItem(i: WatchEntry, onContinue: (Int?) -> Unit) {
    Column(
        modifier = Modifier
            .width(120.dp)
            .returnFocusHere(i.id, "continue")
            .tvFocus(
                shape = RoundedCornerShape(
                    8.dp
                ), scale = 1.06f
            )
            .clickable(onClick = remember(onContinue, i) { RowClickAction(onContinue, i) }),
        horizontalAlignment = Alignment.Start,
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(68.dp)
                .clip(shape = RoundedCornerShape(8.dp))
                .background(Surface2, RectangleShape), contentAlignment = Alignment.TopStart
        ) {
            EntryPoster(i, Modifier.fillMaxSize(1.0f))
            // Progress at or below 0.01 draws no bar. For example, 0.005 hides it, while 0.4 draws
            // a bar that is 40% full.
            if (i.progress > 0.01f) {
                LinearProgressIndicator(
                    progress = { i.progress },
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .height(3.dp), color = Accent
                )
            }
        }
        Text(
            text = i.title, style = MaterialTheme.typography.labelSmall,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2
        )
    }
}

/**
 * One row of the Моё lists: poster, title and, once playback has started, how much of the title was
 * watched. A tap passes the entry's id to onOpen.
 */
@Composable
fun HistoryRow(entry: WatchEntry, onOpen: (Int?) -> Unit) {
    val progress = remember(entry) { WatchProgress(entry) }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .returnFocusHere(entry.id, "mine")
            .tvFocus(shape = RoundedCornerShape(8.dp), scale = 1.02f)
            .clickable(onClick = remember(onOpen, entry) { RowClickAction(onOpen, entry) })
            .padding(horizontal = 12.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .width(56.dp)
                .height(84.dp)
                .clip(shape = RoundedCornerShape(6.dp))
                .background(Surface2, RectangleShape),
        ) {
            EntryPoster(entry, Modifier.fillMaxSize(1.0f))
        }
        Spacer(modifier = Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = entry.title, style = MaterialTheme.typography.bodyLarge,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
            // Same threshold as ContinueItem: no bar until playback has really started.
            if (entry.progress > 0.01f) {
                Spacer(modifier = Modifier.height(6.dp))
                LinearProgressIndicator(
                    progress = { progress() as Float },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(3.dp), color = Accent
                )
            }
        }
    }
}
