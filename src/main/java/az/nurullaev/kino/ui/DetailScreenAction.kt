/*
 * Runs one fixed state change per instance, so one class can serve many callbacks that each own a
 * single MutableState.
 */
package az.nurullaev.kino.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

// Shared state-update action; classId selects which update runs.
internal class DetailScreenAction(private val state: MutableState<*>, private val classId: Int) : () -> Unit {
    override fun invoke() {
        // Each branch casts state to the type it writes, and because generics are erased the cast
        // does not catch a mismatched state, so classId must match what the state holds; any id
        // outside 0..14 sets true.
        when (classId) {
            0 -> (state as MutableState<TextFieldValue?>).value = null
            1 -> (state as MutableState<Boolean>).value = false
            2 -> (state as MutableState<Boolean?>).value = true
            3 -> (state as MutableState<Boolean>).value = false
            4 -> (state as MutableState<Boolean>).value = false
            5 -> (state as MutableState<Boolean>).value = false
            6 -> (state as MutableState<Boolean>).value = false
            7 -> (state as MutableState<Boolean?>).value = true
            8 -> (state as MutableState<Boolean>).value = false
            // Reads and then writes, so it toggles: false becomes true and true becomes false.
            9 -> (state as MutableState<Boolean>).value = !(state as MutableState<Boolean>).value
            10 -> (state as MutableState<Boolean>).value = true
            11 -> (state as MutableState<Boolean>).value = false
            12 -> (state as MutableState<Boolean?>).value = true
            13 -> (state as MutableState<TextFieldValue?>).value = TextFieldValue()
            14 -> (state as MutableState<Boolean>).value = false
            else -> (state as MutableState<Boolean>).value = true
        }
    }
}
