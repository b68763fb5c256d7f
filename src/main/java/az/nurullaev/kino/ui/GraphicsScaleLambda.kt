/*
 * Copies the scale state into both scaleX and scaleY of a graphics layer. Every classId does the
 * same, so the layer is always scaled evenly.
 */
package az.nurullaev.kino.ui

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

class GraphicsScaleLambda(
    val scale: State<Float>,
    val classId: Int) : (GraphicsLayerScope) -> Unit {
  override fun invoke(p: GraphicsLayerScope) {
    when (classId) {
      0, 1, 2 -> {
          p.scaleX = scale.value
          p.scaleY = scale.value
      }
      else -> {
          p.scaleX = scale.value
          p.scaleY = scale.value
      }
    }
  }
}
