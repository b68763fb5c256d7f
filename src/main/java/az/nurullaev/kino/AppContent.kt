/*
 * Holds the app's top-level composable lambdas as fields: root draws AppRoot, themedRoot wraps it
 * in NurKinoTheme, and accountDestination shows SettingsScreen.
 */
package az.nurullaev.kino

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import az.nurullaev.kino.ui.NurKinoTheme
import az.nurullaev.kino.ui.SettingsScreen

internal object AppContent {
  @JvmField
  internal val root: @Composable () -> Unit = {
    AppRoot()
  }

  // Activity content: the app root wrapped in the theme.
  internal val themedRoot: @Composable () -> Unit = {
    NurKinoTheme(content = root)
  }

  /**
   * Passes nav = null, so SettingsScreen is given no nav controller here.
   */
  internal val accountDestination: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    SettingsScreen(nav = null)
  }

}
