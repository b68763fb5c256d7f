@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package az.nurullaev.kino.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

class PlaceholderLambda(
    val url: String,
    val modifier: Modifier,
    val dirty: Int,
    val classId: Int) : (Composer, Int) -> Unit {
  override fun invoke(p1: Composer, p2: Int) {
    when (classId) {
      0 -> {
          // classId 0 draws NoPoster and any other value draws QrCode, both with the captured url
          // and modifier.
          invokeComposable({ NoPoster(url, modifier) }, p1, updateChangedFlags(dirty or 1))
      }
      else -> {
          invokeComposable({ QrCode(url, modifier) }, p1, updateChangedFlags(dirty or 1))
      }
    }
  }
}
