@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package az.nurullaev.kino.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class StateBoxLambda(
    val enabled: Boolean,
    val label: String,
    val checked: Boolean,
    val onCheckedChange: Function0<*>,
    val dirty: Int) : (Composer, Int) -> Unit {
  override fun invoke(p1: Composer, p2: Int) {
    invokeComposable({ StateBox(enabled, label, checked, onCheckedChange as () -> Unit) }, p1, updateChangedFlags(dirty or 1))
  }
}
