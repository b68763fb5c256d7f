/*
 * Sends one callback value into a shared MutableState, chosen by classId. Focus events store
 * hasFocus, other branches store a boolean, text field value, string or float, and classId 6 reads
 * the state to set canFocus. Branches 7 to 11 also save the new value to shared preferences under
 * a fixed key with apply, which writes in the background. Any other classId treats the state as a
 * String callback and passes p to it.
 */
@file:Suppress("UNCHECKED_CAST")

package az.nurullaev.kino.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.text.input.TextFieldValue

import az.nurullaev.kino.data.Prefs

class FocusPrefsLambda(
    val state: MutableState<Any?>,
    val classId: Int) : (Any?) -> Unit {
  override fun invoke(p: Any?) {
    when (classId) {
      0, 2, 3, 4, 12 -> state.value = (p as FocusState).hasFocus
      1 -> state.value = p as Boolean
      5 -> state.value = p as TextFieldValue
      6 -> (p as FocusProperties).canFocus = state.value as Boolean
      7 -> {
          val s = p as String
          state.value = s
          Prefs.sp.edit().putString("api_base", s).apply()
      }
      8 -> {
          val s = p as String
          state.value = s
          Prefs.sp.edit().putString("api_key", s).apply()
      }
      9 -> {
          val b = p as Boolean
          state.value = b
          Prefs.sp.edit().putBoolean("iframe_mode", b).apply()
      }
      10 -> {
          val b = p as Boolean
          state.value = b
          Prefs.sp.edit().putBoolean("block_ads", b).apply()
      }
      11 -> {
          val b = p as Boolean
          state.value = b
          Prefs.sp.edit().putBoolean("resume", b).apply()
      }
      13 -> state.value = p as Float
      else -> (state.value as (String) -> Unit).invoke(p as String)
    }
  }
}
