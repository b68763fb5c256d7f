@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package az.nurullaev.kino.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

class PlaceholderLambda(
    val text: String,
    val modifier: Modifier,
    val dirty: Int,
    val classId: Int) : (Composer, Int) -> Unit {
  override fun invoke(composer: Composer, flags: Int) {
    when (classId) {
      0 -> {
          // classId 0 draws NoPoster and any other value draws QrCode, both with the captured text
          // and modifier.
          invokeComposable({ NoPoster(text, modifier) }, composer, updateChangedFlags(dirty or 1))
      }
      else -> {
          invokeComposable({ QrCode(text, modifier) }, composer, updateChangedFlags(dirty or 1))
      }
    }
  }
}
