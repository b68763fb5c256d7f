/*
 * Invokes one of two composables through the composer passed as the first argument: kind 0 calls
 * SearchScreen with value as its callback, and any other kind calls InfoChip with value as its
 * text, setting the lowest bit of the changed flags first.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package az.nurullaev.kino.ui

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.updateChangedFlags

internal class SearchComposeLambda(
  private val flags: Int,
  private val kind: Int,
  private val value: Any,
) : (Any?, Any?) -> Unit {
  override fun invoke(a: Any?, b: Any?) {
    val composer = a as ComposerImpl
    when (kind) {
      0 -> invokeComposable({ SearchScreen(value as ((Any?) -> Unit)) }, composer, updateChangedFlags(flags or 1))
      else -> invokeComposable({ InfoChip(value as String) }, composer, updateChangedFlags(flags or 1))
    }
  }
}
