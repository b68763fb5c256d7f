/*
 * Draws the tappable rows of two dialogs: SourceRow for a player source and VoiceRow for a
 * voice-over or player choice. Both wrap their content in a clickable Surface with a 10.dp rounded
 * shape and 3.dp vertical padding. Each row also gets an optional focus requester through focusIf
 * and tvFocus at 1.02 scale. VoiceRow adds a selected state that tints the background and shows a
 * check.
 */
package az.nurullaev.kino.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/**
 * Attaches the requester only when one is given; with null the chain is returned unchanged, so
 * rows that nothing focuses by code can pass none.
 */
private fun Modifier.focusIf(requester: FocusRequester?): Modifier =
    if (requester != null) this.focusRequester(requester) else this

/**
 * One player source in the "Где смотреть" dialog: play icon, title, chevron.
 */
@Composable
fun SourceRow(label: String, focusRequester: FocusRequester?, onClick: () -> Unit) {
    // One shape is passed to both the Surface and tvFocus, so both use the same rounded corners.
    val shape = RoundedCornerShape(10.dp)
    // tvFocus comes after the padding, so it acts on the area inside the 3.dp gap that separates
    // rows.
    Surface(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth().padding(vertical = 3.dp).focusIf(focusRequester).tvFocus(shape, 1.02f),
        shape = shape,
        color = Surface2,
    ) {
        Row(modifier = Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Filled.PlayArrow, null, tint = Accent)
            Spacer(Modifier.width(12.dp))
            // Weight 1 gives the label all the width the icons and gap leave, which holds the
            // chevron at the right edge.
            Text(label, modifier = Modifier.weight(1f), style = MaterialTheme.typography.bodyLarge)
            Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, null, tint = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}

/** One voice-over or player in the voice dialog: name, details under it, a check when chosen. */
@Composable
fun VoiceRow(title: String, subtitle: String, selected: Boolean, focusRequester: FocusRequester?, onClick: () -> Unit) {
    val shape = RoundedCornerShape(10.dp)
    Surface(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth().padding(vertical = 3.dp).focusIf(focusRequester).tvFocus(shape, 1.02f),
        shape = shape,
        color = if (selected) Accent.copy(alpha = 0.22f) else Surface2,
    ) {
        Row(modifier = Modifier.padding(horizontal = 14.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Text(title, style = MaterialTheme.typography.bodyLarge, maxLines = 1, overflow = TextOverflow.Ellipsis)
                // isNotEmpty drops only an empty subtitle; a whitespace-only one still takes a
                // line.
                if (subtitle.isNotEmpty()) {
                    Text(
                        subtitle,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.labelSmall,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
            // Unlike the other icons, the check carries a description, so selection is announced
            // as well as shown.
            if (selected) Icon(Icons.Filled.Check, "Выбрано", tint = Accent)
        }
    }
}
