/*
 * Changes a shared counter for one of several actions chosen by kind. Kind 0 also clears the
 * stored search history, kind 4 resets the counter to 0, kind 5 sets it to 1, and every other kind
 * adds one.
 */
package az.nurullaev.kino.ui

import androidx.compose.runtime.MutableIntState
import az.nurullaev.kino.data.Store

internal class SearchStateIncrementLambda(
  private val state: MutableIntState,
  private val kind: Int,
) : () -> Unit {
  override fun invoke() {
    when (kind) {
      0 -> {
        Store.writeSearches(emptyList())
        state.intValue += 1
      }
      1 -> state.intValue += 1
      2 -> state.intValue += 1
      3 -> state.intValue += 1
      4 -> state.intValue = 0
      5 -> state.intValue = 1
      6 -> state.intValue += 1
      else -> state.intValue += 1
    }
  }
}
