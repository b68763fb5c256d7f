/*
 * Click handlers written as small classes that implement a no-argument function. Each one
 * captures, when it is built, the Compose state, the callback, the Store entry or the FilterState
 * it needs, and acts on it only when invoked. Some only pass a captured value on to a callback.
 * Others write state that opens views or rewrites the filter.
 */
package az.nurullaev.kino.ui

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import az.nurullaev.kino.data.Category
import az.nurullaev.kino.data.FilterQuery
import az.nurullaev.kino.data.Item
import az.nurullaev.kino.data.Store
import az.nurullaev.kino.data.WatchEntry

/**
 * Sets shown to true only while progress is null. If progress holds any value, invoking does
 * nothing, and shown is never set back to false here.
 */
private class ShowWhenIdleAction(private val progress: MutableState<Float?>, private val shown: MutableState<Boolean?>) :
    () -> Unit {
    override fun invoke() {
        if (progress.value == null) shown.value = true
    }
}

private class ToggleWatchedAction(private val haptic: HapticFeedback, private val item: Item) : () -> Unit {
    override fun invoke() {
        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
        // The watched set is read when the handler runs, not when it is built. So the flag given
        // to watchedEntry says whether item.id is in the set at the moment of the press, and the
        // haptic pulse comes before the write.
        val watched = Store.watchedIdsState.value
        Store.put("watched", Store.watchedEntry(item.id, watched.contains(item.id)))
    }
}

internal class UnlockTapAction(
    private val taps: MutableIntState, private val unlocked: MutableState<Boolean?>,
) : () -> Unit {
    override fun invoke() {
        // Seven taps unlock the hidden option.
        taps.intValue += 1
        // The counter is never reset, so taps after the seventh keep counting and the flag stays
        // true. For example, the tap that moves 6 to 7 is the one that sets it.
        if (taps.intValue >= 7) unlocked.value = true
    }
}

private class ClearRatingAction(
    private val item: Item?, private val dialog: MutableState<Boolean?>,
) : () -> Unit {
    override fun invoke() {
        // The zero rating is sent only when an item exists, but dialog is cleared either way.
        if (item != null) Store.rate(item, 0)
        dialog.value = false
    }
}

internal class ShareAppAction(private val context: Context, private val showQr: MutableState<Boolean?>) :
    () -> Unit {
    override fun invoke() {
        // On TV, or when no share target is available, the fallback is shown instead.
        if (isTv(context) || !shareText(
                context,
                "Nur Film — фильмы и сериалы бесплатно, на телефоне и на телевизоре.\n" + "Приложение: https://app.example/tv\n" + "Сайт: https://site.example", "Nur Film"
            )
        ) showQr.value = true
    }
}

private class PickAction(private val onPick: (String) -> Unit, private val value: String) : () -> Unit {
    override fun invoke() {
        onPick(value)
    }
}

private class OpenEntryAction(private val onOpen: (Int?) -> Unit, private val entry: WatchEntry) : () -> Unit {
    override fun invoke() {
        onOpen(entry.id)
    }
}

private class SetFilterCategoryAction(private val category: Category, private val state: FilterState) : () -> Unit {
    override fun invoke() {
        // copy gets category.id as its first positional argument and keeps the other fields.
        // state.applied is left as it is.
        state.query = state.query.copy(category.id)
    }
}

internal class SetSortAction(private val sort: String, private val state: FilterState) : () -> Unit {
    override fun invoke() {
        state.query = state.query.copy(sort = sort)
    }
}

private class ApplyQueryAction(private val query: FilterQuery, private val state: FilterState) : () -> Unit {
    override fun invoke() {
        // This commits the query captured when the handler was built, not state.query at the time
        // of the click.
        state.applied = query
    }
}

internal class OpenShelfAction(private val onOpen: (String) -> Unit, private val shelf: Shelf) : () -> Unit {
    override fun invoke() {
        onOpen(shelf.key)
    }
}
