/*
 * Copies whether the node or one of its children holds focus into shared state, which ActorItem
 * reads.
 */
package az.nurullaev.kino.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

class CastFocusChangeCallback(private val focused: MutableState<Boolean>) :
    Function1<FocusState, Unit> {
    override fun invoke(state: FocusState) {
        focused.value = state.hasFocus
    }
}
