/*
 * Calls StateBox with the captured loading, error, empty and retry values, using dirty with its
 * lowest bit set as the change flags in place of the incoming flags.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package az.nurullaev.kino.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class StateBoxLambda(
    val loading: Boolean,
    val error: String,
    val empty: Boolean,
    val onRetry: Function0<*>,
    val dirty: Int) : (Composer, Int) -> Unit {
  override fun invoke(composer: Composer, flags: Int) {
    invokeComposable({ StateBox(loading, error, empty, onRetry as () -> Unit) }, composer, updateChangedFlags(dirty or 1))
  }
}
