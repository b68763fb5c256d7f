/*
 * Dispatches on classId to one of seven content bodies that share one signature: scope, composer
 * and change flags. Each body begins with the same skip check. Case 0 forwards to a captured
 * composable lambda. Cases 1 to 3 fill flow rows with info chips, genre tags and three sort chips
 * bound to a FilterState. Case 4 is a chip that resets HomeState.category to 0, and case 5 shows a
 * ShowAllCard. Any other id shows a Text whose label follows a Boolean MutableState. The scope is
 * only cast and never used, so the wrong scope type throws at once.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package az.nurullaev.kino.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.FlowRowScopeInstance
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import az.nurullaev.kino.data.Item

import java.util.ArrayList

import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function3

/**
 * Content lambdas of the home screen, selected by [classId]; [captured] holds what the selected
 * lambda captured.
 */
@Suppress("UNCHECKED_CAST")
class HomeScreenSlots(
    @JvmField val classId: Int,
    @JvmField val captured: Any?,
) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Every branch casts scope, composer and changed the same way, so a captured value of the wrong
     * type for classId throws ClassCastException.
     */
    override operator fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        // Each branch ends in Unit, which becomes the return value.
        return when (classId) {
            0 -> {
                scope as BoxScope
                val composer = composerArg as ComposerImpl
                val changed = (changedArg as Number).toInt()
                // Masking with 0x11 gives 16 for flags such as 16 or 18, which skip while the
                // composer is skipping. Flags such as 17 or 0 always compose.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    (captured as ComposableLambdaImpl).invoke(composer, 6)
                }
                Unit
            }
            1 -> {
                scope as FlowRowScopeInstance
                val composer = composerArg as ComposerImpl
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // One InfoChip is emitted per string, in list order, so an empty list emits
                    // nothing.
                    for (text in captured as ArrayList<String>) {
                        invokeComposable({ InfoChip(text) }, composer, 0)
                    }
                }
                Unit
            }
            2 -> {
                scope as FlowRowScopeInstance
                val composer = composerArg as ComposerImpl
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Each genre of the captured Item gets its own rounded Surface holding a
                    // TextSlot of id 2.
                    for (genre in (captured as Item).genres) {
                        val color = Surface2
                        invokeComposable({ Surface(
                            shape = RoundedCornerShape(8.dp), color = color,
                            content = TextSlot(genre, 2) as @Composable () -> Unit,
                        ) }, composer, 0)
                    }
                }
                Unit
            }
            3 -> {
                scope as FlowRowScopeInstance
                val composer = composerArg as ComposerImpl
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // There are three fixed sort keys, each paired with a label. A chip is
                    // selected when query.sort equals its key. For example, sort "rating" selects
                    // only the second chip, and a sort value not in the list selects none.
                    for (pair in listOf(
                        Pair("date", "\u041d\u043e\u0432\u0438\u043d\u043a\u0438"),
                        Pair("rating", "\u0420\u0435\u0439\u0442\u0438\u043d\u0433"),
                        Pair("year", "\u0413\u043e\u0434"),
                    )) {
                        val sort = pair.first
                        val label = pair.second
                        // The tvFocus modifier is built anew for each chip.
                        val modifier = Modifier.tvFocus(
                            RoundedCornerShape(8.dp), 1.06f,
                        )
                        // The cast runs inside the loop, so a captured value that is not a
                        // FilterState throws on the first chip.
                        val state = captured as FilterState
                        // SetSortAction carries both the sort key and the state, so each chip's
                        // click targets its own key.
                        invokeComposable({ FilterChip(
                            state.query.sort == sort,
                            SetSortAction(sort, state),
                            TextSlot(label, 6) as @Composable () -> Unit,
                            modifier,
                        ) }, composer, 0)
                    }
                }
                Unit
            }
            4 -> {
                scope as LazyItemScopeImpl
                val composer = composerArg as ComposerImpl
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val state = captured as HomeState
                    // The chip shows as selected only while category is already 0.
                    val selected = state.category == 0
                    composer.startReplaceGroup(-746560253)
                    // The click lambda is remembered and recreated only when state compares as
                    // changed, so later passes reuse the same lambda.
                    val stateChanged = composer.changed(state)
                    var remembered = composer.rememberedValue()
                    if (stateChanged || remembered === Composer.Empty) {
                        // Clicking writes 0 to category, and the other cases that read category
                        // then follow the new value.
                        remembered = { state.category = 0 }
                        composer.updateRememberedValue(remembered)
                    }
                    val onClick = remembered as Function0<*>
                    composer.endReplaceGroup()
                    invokeComposable({ FilterChip(
                        selected, onClick as () -> Unit, HomeScreenFixedContent.allCategoriesLabel as @Composable () -> Unit,
                        Modifier.tvFocus(
                            RoundedCornerShape(8.dp), 1.06f,
                        ),
                    ) }, composer, 0)
                }
                Unit
            }
            5 -> {
                scope as LazyItemScopeImpl
                val composer = composerArg as ComposerImpl
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Here captured is the click callback handed to the show-all card.
                    invokeComposable({ ShowAllCard(captured as () -> Unit) }, composer, 0)
                }
                Unit
            }
            else -> {
                // Any classId other than 0 to 5 lands here, so captured must then hold a MutableState
                // whose value is a Boolean.
                scope as RowScope
                val composer = composerArg as ComposerImpl
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // A value that is not a Boolean throws on this cast. true and false each pick
                    // one of two fixed labels.
                    invokeComposable({ Text(
                        if ((captured as MutableState<*>).value as Boolean)
                            "\u041e\u0431\u043d\u043e\u0432\u0438\u0442\u044c"
                        else
                            "\u0420\u0430\u0437\u0440\u0435\u0448\u0438\u0442\u044c \u0443\u0441\u0442\u0430\u043d\u043e\u0432\u043a\u0443",
                    ) }, composer, 0)
                }
                Unit
            }
        }
    }
}
