/*
 * Calls one of four composables with the two captured arguments, chosen by classId: EntryPoster,
 * MineScreen, HistoryRow, or ListeningDialog for any other value. Each branch passes dirty with
 * its lowest bit set through updateChangedFlags as the change flags, and the incoming p2 is
 * ignored.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package az.nurullaev.kino.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

import az.nurullaev.kino.data.WatchEntry

class ComposeCallLambda(
    val dirty: Int,
    val classId: Int,
    val first: Any?,
    val second: Any?) : (Composer, Int) -> Unit {
  override fun invoke(p1: Composer, p2: Int) {
    when (classId) {
      0 -> {
          invokeComposable({ EntryPoster(first as WatchEntry, second as Modifier) }, p1, updateChangedFlags(dirty or 1))
      }
      1 -> {
          invokeComposable({ MineScreen(first as (Int) -> Unit, second as () -> Unit) }, p1, updateChangedFlags(dirty or 1))
      }
      2 -> {
          invokeComposable({ HistoryRow(first as WatchEntry, second as (Int?) -> Unit) }, p1, updateChangedFlags(dirty or 1))
      }
      else -> {
          invokeComposable({ ListeningDialog(first as String, second as () -> Unit) }, p1, updateChangedFlags(dirty or 1))
      }
    }
  }
}
