/*
 * Dispatches on kind to one of five callbacks for the home screens. Kind 0 is a disposable effect
 * that counts resumes. Kinds 1 to 3 fill a LazyListScope with item rows, a leading slot plus
 * category chips, or watch-history rows. Any other kind handles a speech-recognition activity
 * result. Each branch casts first and second to its own types, so a caller must pass what that
 * kind expects or the cast throws. arg is the list scope or the ActivityResult, and kind 0 ignores
 * it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package az.nurullaev.kino.ui

import android.app.Activity
import android.speech.RecognizerIntent
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import az.nurullaev.kino.data.Item
import az.nurullaev.kino.data.MetaResponse
import az.nurullaev.kino.data.WatchEntry

/** Лямбды HomeScreen и соседних экранов; ветка выбирается по kind. */
@Suppress("UNCHECKED_CAST")
public class HomeScreenLambda2(private val first: Any?, private val kind: Int, private val second: Any?) : Function1<Any?, Any?> {
    override fun invoke(arg: Any?): Any? {
        return when (kind) {
            0 -> {
                // Подписывает наблюдателя на жизненный цикл и снимает его при dispose.
                val tick = second as MutableIntState
                // Each ON_RESUME adds one, so 0 becomes 1 after the first return to the screen.
                // Other lifecycle events leave the counter unchanged.
                val observer = LifecycleEventObserver { _, event -> if (event == Lifecycle.Event.ON_RESUME) tick.intValue += 1 }
                val lifecycleOwner = first as LifecycleOwner
                lifecycleOwner.lifecycle.addObserver(observer)
                object : DisposableEffectResult {
                    // The same observer instance is removed, so the lifecycle stops holding it
                    // once the effect is disposed.
                    override fun dispose() = lifecycleOwner.lifecycle.removeObserver(observer)
                }
            }
            1 -> {
                val scope = arg as LazyListScope
                // The list is read once, when the builder runs. The size and key lambdas below
                // both use this same list.
                val list = (first as MutableState<*>).value as List<*>
                val itemId = { item: Item -> item.id }
                val size = list.size
                // Keys come from Item.id, so a row keeps its state when the list reorders. Ids
                // must be unique within the list.
                val key = { index: Int -> itemId(list[index] as Item) }
                val contentType = NullContentType(list as List<Any>)
                val itemContent = second as Function1<*, Unit>
                scope.items(size, key, contentType) { index -> RowItemContent(list, index, itemContent, 1) }
                Unit
            }
            2 -> {
                val scope = arg as LazyListScope
                val homeState = second as HomeState
                val leadingItem = HomeScreenSlots(4, homeState)
                // The leading slot is emitted first, so it sits at index 0 and the chips follow
                // it.
                scope.item(content = ComposableLambdaImpl(1819769846, true, leadingItem) as @Composable LazyItemScope.() -> Unit)
                // A null MetaResponse gives an empty category list, so only the leading slot is
                // shown.
                val metaResponse = first as MetaResponse?
                val categories = metaResponse?.categories ?: emptyList()
                val size = categories.size
                val contentType = NullContentType(categories)
                val itemContent = CategoryChipItem(categories, homeState)
                // No key function is passed, so the chips are identified by their position.
                scope.items(size, null, contentType) { index -> itemContent(index) }
                Unit
            }
            3 -> {
                val scope = arg as LazyListScope
                val entryId = { entry: WatchEntry -> entry.id }
                // first must be an ArrayList, not just any List, or this cast throws.
                val list = first as ArrayList<*>
                val size = list.size
                val key = { index: Int -> entryId(list[index] as WatchEntry) }
                val contentType = NullContentType(list as List<Any>)
                val itemContent = HistoryRowItem(list as List<WatchEntry>, second as (Int?) -> Unit)
                scope.items(size, key, contentType) { index -> itemContent(index) }
                Unit
            }
            else -> {
                val result = arg as ActivityResult
                // The callback is read from state when the result arrives, so the current value at
                // that moment is used.
                val onResult = (second as MutableState<*>).value as (String) -> Unit
                val voiceSearch = first as VoiceSearch
                val intent = result.data
                // Only the first hypothesis is used, trimmed. The text is null if the data, the
                // extra or the list is missing.
                val text = intent?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)?.firstOrNull()?.trim()
                val resultCode = result.resultCode
                // A success with blank or missing text falls through to the "didn't hear" message.
                // Codes with no branch, such as a cancel, show nothing.
                if (resultCode == Activity.RESULT_OK && text != null && !text.isBlank()) {
                    onResult(text)
                } else if (resultCode == Activity.RESULT_OK || resultCode == RecognizerIntent.RESULT_NO_MATCH) {
                    voiceSearch.say("Не расслышал. Попробуйте ещё раз")
                } else if (resultCode == RecognizerIntent.RESULT_AUDIO_ERROR) {
                    voiceSearch.say("Нет доступа к микрофону")
                } else if (resultCode == RecognizerIntent.RESULT_NETWORK_ERROR) {
                    voiceSearch.say("Распознаванию нужен интернет")
                } else if (resultCode == RecognizerIntent.RESULT_SERVER_ERROR || resultCode == RecognizerIntent.RESULT_CLIENT_ERROR) {
                    voiceSearch.say("Распознавание не сработало. Попробуйте ещё раз")
                }
                Unit
            }
        }
    }
}
