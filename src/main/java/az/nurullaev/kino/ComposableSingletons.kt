package az.nurullaev.kino

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import az.nurullaev.kino.ui.NurKinoTheme
import az.nurullaev.kino.ui.SettingsScreen

/**
 * Single instances, so callers pass the same lambda every time.
 */
internal object ComposableSingletons {
  @JvmField
  internal val lambda_1: @Composable () -> Unit = {
    AppRoot()
  }

  // Activity content: the app root wrapped in the theme.
  internal val lambda_2: @Composable () -> Unit = {
    NurKinoTheme(content = lambda_1)
  }

  /**
   * Navigation destination content; SettingsScreen receives no nav here.
   */
  internal val lambda_3: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    SettingsScreen(nav = null)
  }

}
