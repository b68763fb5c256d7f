/*
 * Shows the watched mark: a filled check circle in the theme's secondary color when watched, or an
 * outlined check circle in the current content color otherwise. The outlined vector is built from
 * path data the first time an unwatched icon composes. It is then kept in a file-level variable,
 * so later calls reuse it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalComposeApi::class)

package az.nurullaev.kino.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp
import kotlin.jvm.functions.Function2

// The outlined check, built on first use
private var outlinedCheckCircle: ImageVector? = null

/**
 * watched alone picks both the icon and the tint; no other input changes the result.
 */
internal class WatchedIcon(private val watched: Boolean) : Function2<ComposerImpl, Int, Unit> {

    override fun invoke(composer: ComposerImpl, changed: Int) {
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }

        // The outlined icon is built once and cached
        val icon = if (watched) Icons.Filled.CheckCircle else
            outlinedCheckCircle ?: ImageVector.Builder(
                "Outlined.CheckCircle",
                24.dp,
                24.dp,
                24f,
                24f,
                autoMirror = false
            ).apply {
                // The fill is plain black; the tint given to Icon below decides the color seen on
                // screen.
                val solidColor = SolidColor(Color.Black)
                val path = PathBuilder()
                path.moveTo(12.0f, 2.0f)
                path.curveTo(6.48f, 2.0f, 2.0f, 6.48f, 2.0f, 12.0f)
                path.reflectiveCurveToRelative(4.48f, 10.0f, 10.0f, 10.0f)
                path.reflectiveCurveToRelative(10.0f, -4.48f, 10.0f, -10.0f)
                path.reflectiveCurveTo(17.52f, 2.0f, 12.0f, 2.0f)
                path.close()
                path.moveTo(12.0f, 20.0f)
                path.curveToRelative(-4.41f, 0.0f, -8.0f, -3.59f, -8.0f, -8.0f)
                path.reflectiveCurveToRelative(3.59f, -8.0f, 8.0f, -8.0f)
                path.reflectiveCurveToRelative(8.0f, 3.59f, 8.0f, 8.0f)
                path.reflectiveCurveToRelative(-3.59f, 8.0f, -8.0f, 8.0f)
                path.close()
                path.moveTo(16.59f, 7.58f)
                path.lineTo(10.0f, 14.17f)
                path.lineToRelative(-2.59f, -2.58f)
                path.lineTo(6.0f, 13.0f)
                path.lineToRelative(4.0f, 4.0f)
                path.lineToRelative(8.0f, -8.0f)
                path.close()
                // All three subpaths, each opened by moveTo and ended by close, go in as a single
                // filled path.
                addPath(path.nodes, fill = solidColor)
            }.build().also { outlinedCheckCircle = it }

        // Each branch opens its own replace group with its own key, because the two branches read
        // different composition locals. The single endReplaceGroup below closes whichever group
        // was opened.
        val tint = if (watched) {
            composer.startReplaceGroup(-272931770)
            composer.consume(LocalColorScheme).secondary
        } else {
            composer.startReplaceGroup(-272930716)
            composer.consume(LocalContentColor)
        }
        composer.endReplaceGroup()
        // The content description is a fixed label, so screen readers announce the same text
        // whether or not the item is watched.
        invokeComposable({ Icon(icon, "Просмотрено", tint = tint) }, composer, 48)
    }
}
