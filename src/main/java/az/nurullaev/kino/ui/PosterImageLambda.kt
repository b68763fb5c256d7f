/*
 * Calls PosterImage with the captured url, title, fallback URL and modifier, using dirty with its
 * lowest bit set as the change flags. Both classId branches make the same call, and p2 is unused.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package az.nurullaev.kino.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

class PosterImageLambda(
    val url: String?,
    val title: String,
    val fallbackUrl: String?,
    val modifier: Modifier,
    val dirty: Int,
    val classId: Int) : (Composer, Int) -> Unit {
  override fun invoke(p1: Composer, p2: Int) {
    when (classId) {
      0 -> {
          invokeComposable({ PosterImage(url, title, fallbackUrl, modifier) }, p1, updateChangedFlags(dirty or 1))
      }
      else -> {
          invokeComposable({ PosterImage(url, title, fallbackUrl, modifier) }, p1, updateChangedFlags(dirty or 1))
      }
    }
  }
}
