package az.nurullaev.kino.ui

import androidx.activity.result.ActivityResult
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.`Latch$await$2$2`
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.layout.`RootMeasurePolicy$measure$4`
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.`NavController$$ExternalSyntheticLambda0`
import androidx.navigation.compose.`NavHostKt$NavHost$27$1$invoke$$inlined$onDispose$1`
import az.nurullaev.kino.data.ApiLambda0
import az.nurullaev.kino.data.MetaResponse

/** Лямбды HomeScreen и соседних экранов; ветка выбирается по kind. */
@Suppress("UNCHECKED_CAST")
public class HomeScreenLambda2(private val first: Any?, private val kind: Int, private val second: Any?) : Function1<Any?, Any?> {
    override fun invoke(arg: Any?): Any? {
        return when (kind) {
            0 -> {
                // Подписывает наблюдателя на жизненный цикл и снимает его при dispose.
                val observer = `NavController$$ExternalSyntheticLambda0`(2, second as MutableIntState)
                val lifecycleOwner = first as LifecycleOwner
                lifecycleOwner.lifecycle.addObserver(observer)
                // This object is the effect's result, so the observer stays added until the effect
                // leaves composition.
                `NavHostKt$NavHost$27$1$invoke$$inlined$onDispose$1`(lifecycleOwner, 11, observer)
            }
            1 -> {
                val scope = arg as LazyListScope
                val list = (first as MutableState<*>).value as List<*>
                val apiLambda0 = ApiLambda0(8)
                val size = list.size
                val key = `Latch$await$2$2`(apiLambda0, 22, list)
                val contentType = CastCarouselContentType(3, list)
                val itemContent = CastCarouselItemsIndexed3(list, second as Function1<*, *>, 1)
                // A key function is passed, so rows keep their identity and state when the list
                // changes order.
                scope.items(size, key, contentType, ComposableLambdaImpl(-632812321, itemContent, true))
                Unit
            }
            2 -> {
                val scope = arg as LazyListScope
                val homeState = second as HomeState
                val leadingItem = HomeScreenLeadingItem(4, homeState)
                // The leading item is added before the categories, so it always comes first, even
                // when metadata is missing.
                scope.item(content = ComposableLambdaImpl(1819769846, leadingItem, true))
                // Null metadata gives an empty category list, so only the leading item is shown.
                val metaResponse = first as MetaResponse?
                val categories = metaResponse?.categories ?: emptyList()
                val size = categories.size
                val contentType = CastCarouselContentType(5, categories)
                val itemContent = MineScreenItemContent(categories, homeState, 1)
                // No key is given, so category rows are keyed by their position.
                scope.items(size, null, contentType, ComposableLambdaImpl(-632812321, itemContent, true))
                Unit
            }
            3 -> {
                val scope = arg as LazyListScope
                val apiLambda0 = ApiLambda0(17)
                val list = first as ArrayList<*>
                val size = list.size
                val key = `Latch$await$2$2`(apiLambda0, 24, list)
                val contentType = `RootMeasurePolicy$measure$4`(5, list)
                val itemContent = MineScreenItemContent(list, second as Function1<*, *>, 0)
                scope.items(size, key, contentType, ComposableLambdaImpl(-632812321, itemContent, true))
                Unit
            }
            else -> {
                val result = arg as ActivityResult
                val onResult = (second as MutableState<*>).value as (String) -> Unit
                val voiceSearch = first as VoiceSearch
                val intent = result.data
                // Only the first recognition result is used, and it is trimmed, so whitespace
                // alone counts as nothing heard.
                val text = intent?.getStringArrayListExtra("android.speech.extra.RESULTS")?.firstOrNull()?.trim()
                val resultCode = result.resultCode
                // -1 is Activity.RESULT_OK. A success with blank or missing text falls through to
                // the "didn't hear" message. Codes with no branch, such as a cancel, show nothing.
                if (resultCode == -1 && text != null && !text.isBlank()) {
                    onResult(text)
                } else if (resultCode == -1 || resultCode == 1) {
                    voiceSearch.say("Не расслышал. Попробуйте ещё раз")
                } else if (resultCode == 5) {
                    voiceSearch.say("Нет доступа к микрофону")
                } else if (resultCode == 4) {
                    voiceSearch.say("Распознаванию нужен интернет")
                } else if (resultCode == 3 || resultCode == 2) {
                    voiceSearch.say("Распознавание не сработало. Попробуйте ещё раз")
                }
                Unit
            }
        }
    }
}
