/*
 * Detail-screen building blocks: a dismiss button and two title texts read from Compose state,
 * plus a bookmark icon that shows filled or outlined depending on favourite state. The outlined
 * vector is not taken from the icon set. It is built by hand on first access and cached in a
 * file-level variable, so later recompositions reuse one instance.
 */
package az.nurullaev.kino.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType.Companion.NonZero
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap.Companion.Butt
import androidx.compose.ui.graphics.StrokeJoin.Companion.Miter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import az.nurullaev.kino.data.Item

/**
 * Closes the dialog by setting dialogState to false; the caller's content becomes the button's
 * label.
 */
@Composable
internal fun DetailScreenDismissButton(
    dialogState: MutableState<Boolean>,
    content: @Composable RowScope.() -> Unit
) {
    // remember keyed on dialogState keeps one click lambda across recompositions and makes a new
    // one only when a different state object is passed in.
    TextButton(
        onClick = remember(dialogState) { { dialogState.value = false } },
        content = content
    )
}

@Composable
internal fun DetailScreenSourcesTitle(sources: State<List<*>>) {
    // Reading sources.value here makes the title recompose when the list changes; an empty list
    // picks the second text.
    Text(if (sources.value.isNotEmpty()) "Озвучка" else "Выберите источник")
}

@Composable
internal fun DetailScreenTitle(itemState: State<Item?>) {
    // A null item renders an empty string; long titles stay on one line and end with an ellipsis.
    Text(itemState.value?.displayTitle ?: "", maxLines = 1, overflow = TextOverflow.Ellipsis)
}

@Composable
internal fun DetailScreenFavouriteIcon(favouriteState: State<Boolean>) {
    // true shows the filled bookmark tinted with Accent; false shows the hand-built outline in the
    // current content colour.
    val icon = if (favouriteState.value) Icons.Filled.Bookmark else bookmarkBorder
    Icon(
        icon,
        contentDescription = "В избранное",
        tint = if (favouriteState.value) Accent else LocalContentColor.current
    )
}

// Built on first use and cached afterwards
private var _bookmarkBorder: ImageVector? = null

/**
 * Returns the cached vector when present; otherwise it builds the vector, stores it in
 * _bookmarkBorder and returns it, so the Builder runs only while the cache is still null.
 */
private val bookmarkBorder: ImageVector
    get() {
        _bookmarkBorder?.let { return it }
        val icon = Builder(
            name = "Filled.BookmarkBorder",
            defaultWidth = 24.0f.dp,
            defaultHeight = 24.0f.dp,
            viewportWidth = 24.0f,
            viewportHeight = 24.0f
        ).run {
            // Solid black fill with no stroke; the colour is replaced at draw time by the tint
            // that Icon applies.
            path(
                fill = SolidColor(Color.Black),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = Butt,
                strokeLineJoin = Miter,
                strokeLineMiter = 4.0f,
                pathFillType = NonZero
            ) {
                moveTo(17.0f, 3.0f)
                lineTo(7.0f, 3.0f)
                curveToRelative(-1.1f, 0.0f, -1.99f, 0.9f, -1.99f, 2.0f)
                lineTo(5.0f, 21.0f)
                lineToRelative(7.0f, -3.0f)
                lineToRelative(7.0f, 3.0f)
                lineTo(19.0f, 5.0f)
                curveToRelative(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
                close()
                // Second subpath, traced inside the first contour, drawn on the same 24 by 24
                // viewport.
                moveTo(17.0f, 18.0f)
                lineToRelative(-5.0f, -2.18f)
                lineTo(7.0f, 18.0f)
                lineTo(7.0f, 5.0f)
                horizontalLineToRelative(10.0f)
                verticalLineToRelative(13.0f)
                close()
            }
        }.build()
        _bookmarkBorder = icon
        return icon
    }
