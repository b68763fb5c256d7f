/*
 * Moves a poster to its fallback URL based on the image painter's state. classId 0 expects a
 * Success state and treats a 208x304 result as a failure, while other classIds are called for
 * failures directly. A failure first switches currentUrl to a non-blank fallback. A failure while
 * already on the fallback, or with no fallback, sets failed.
 */
package az.nurullaev.kino.ui

import androidx.compose.runtime.MutableState

import coil.compose.AsyncImagePainter

class PosterStateLambda(
    val fallbackUrl: String?,
    val currentUrl: MutableState<String?>,
    val failed: MutableState<Boolean>,
    val classId: Int) : (AsyncImagePainter.State) -> Unit {
  override fun invoke(state: AsyncImagePainter.State) {
    when (classId) {
      0 -> {
          val success = state as AsyncImagePainter.State.Success
          val drawable = success.result.drawable
          // a loaded 208x304 image is handled like a failed load
          if (drawable.intrinsicWidth == 208 && drawable.intrinsicHeight == 304) {
            if (fallbackUrl != null && !fallbackUrl.isBlank()) {
              if (currentUrl.value != fallbackUrl) {
                currentUrl.value = fallbackUrl
              } else {
                failed.value = true
              }
            } else {
              failed.value = true
            }
          }
      }
      else -> {
          if (fallbackUrl != null && !fallbackUrl.isBlank() && currentUrl.value != fallbackUrl) {
            currentUrl.value = fallbackUrl
          } else {
            failed.value = true
          }
      }
    }
  }
}
