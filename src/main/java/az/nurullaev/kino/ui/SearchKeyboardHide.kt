/*
 * Hides the keyboard each time the results grid starts scrolling. The collection keeps suspending
 * until the calling coroutine is cancelled.
 */
package az.nurullaev.kino.ui

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.platform.SoftwareKeyboardController

suspend fun keyboardHideOnScroll(gridState: LazyGridState, keyboard: SoftwareKeyboardController?) {
  snapshotFlow { gridState.isScrollInProgress }.collect { scrolling ->
    if (scrolling && keyboard != null) keyboard.hide()
  }
}
