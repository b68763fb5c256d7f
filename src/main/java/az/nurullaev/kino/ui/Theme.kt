/*
 * Defines the app's fixed palette and one dark Material 3 colour scheme, and applies that scheme
 * to the UI. The file-level suppression lets this code read declarations not normally visible from
 * outside their module, here the ColorDarkTokens values. Dark sets the brand colours and takes
 * every other role from those tokens. NurKinoTheme hands Dark to MaterialTheme, so every
 * composable inside reads these colours through MaterialTheme.colorScheme.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package az.nurullaev.kino.ui

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.tokens.ColorDarkTokens
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Accent is the scheme's primary and its surfaceTint, the tint of the "watched" badge, and through
 * Gold the selected-tab indicator.
 */
val Accent = Color(4285156320L)
/**
 * Bg is the scheme's background and also the container colour the screens set on their Scaffold,
 * TabRow and badge backing, so those match the theme.
 */
val Bg = Color(4279111185L)
/**
 * Surface1 becomes the scheme's surface, and Surface2 its surfaceVariant.
 */
val Surface1 = Color(4279703325L)
/** İkincil yüzey. */
val Surface2 = Color(4280229671L)
/** Indicator of the selected tab. */
val Gold = Accent
/** Secondary text: the scheme's onSurfaceVariant. */
val Muted = Color(4289111731L)

val Dark: ColorScheme = run {
    val onPrimary = Color.White
    val secondary = Color(4283357344L)
    val onBackground = Color(4293717233L)
    val onSurface = Color(4293717233L)
    val onSurfaceVariant = Muted
    val outline = Color(4281545535L)
    // The remaining roles come from Material's dark token set unchanged.
    val inversePrimary = ColorDarkTokens.InversePrimary
    val inverseSurface = ColorDarkTokens.InverseSurface
    val inverseOnSurface = ColorDarkTokens.InverseOnSurface
    val onTertiaryContainer = ColorDarkTokens.OnTertiaryContainer
    val tertiaryContainer = ColorDarkTokens.TertiaryContainer
    val onTertiary = ColorDarkTokens.OnTertiary
    val tertiary = ColorDarkTokens.Tertiary
    val error = ColorDarkTokens.Error
    val onErrorContainer = ColorDarkTokens.OnErrorContainer
    val errorContainer = ColorDarkTokens.ErrorContainer
    val onError = ColorDarkTokens.OnError
    // The arguments are positional and all of type Color, so a swapped pair still compiles.
    // Accent is passed twice: as primary and again as surfaceTint after onSurfaceVariant.
    ColorScheme(
            Accent, onPrimary,
            ColorDarkTokens.PrimaryContainer,
            ColorDarkTokens.OnPrimaryContainer,
            inversePrimary,
            secondary,
            ColorDarkTokens.OnSecondary,
            ColorDarkTokens.SecondaryContainer,
            ColorDarkTokens.OnSecondaryContainer,
            tertiary,
            onTertiary,
            tertiaryContainer,
            onTertiaryContainer,
            Bg, onBackground,
            Surface1, onSurface,
            Surface2, onSurfaceVariant,
            Accent,
            inverseSurface,
            inverseOnSurface,
            error,
            onError,
            errorContainer,
            onErrorContainer,
            outline,
            ColorDarkTokens.OutlineVariant,
            ColorDarkTokens.Scrim,
            ColorDarkTokens.SurfaceBright,
            ColorDarkTokens.SurfaceDim,
            ColorDarkTokens.SurfaceContainer,
            ColorDarkTokens.SurfaceContainerHigh,
            ColorDarkTokens.SurfaceContainerHighest,
            ColorDarkTokens.SurfaceContainerLow,
            ColorDarkTokens.SurfaceContainerLowest
    )
}

@Composable
fun NurKinoTheme(content: @Composable () -> Unit) {
    // Dark is always applied, whatever the system's light or dark setting.
    MaterialTheme(colorScheme = Dark, content = content)
}
