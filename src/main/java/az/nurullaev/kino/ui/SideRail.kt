/*
 * Draws a fixed-width vertical rail of navigation tabs with a pill highlight for the selected tab,
 * an optional badge dot and D-pad focus handling. NurSideRail lays the items out as one focus
 * group, reports whether focus is anywhere inside it, and sends focus entering the rail to the
 * selected tab's requester. Each RailItem attaches its own requester from the map, sends rightward
 * focus moves to contentRequester, and tracks a local focus flag. That flag only enlarges and
 * rings the item while keyboardMode() is true. Clicks hand the tab back through onSelect, and the
 * caller owns selection through selectedRoute.
 */
package az.nurullaev.kino.ui

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
@Composable
fun NurSideRail(
    tabs: List<BottomTab>,
    selectedRoute: String,
    badgeRoutes: Set<String>,
    onSelect: (BottomTab) -> Unit,
    contentRequester: FocusRequester,
    requesters: Map<String, FocusRequester>,
    onFocusChanged: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Falls back to the map's first requester when selectedRoute has no entry. An empty map makes
    // first() throw NoSuchElementException.
    val selectedRequester = requesters[selectedRoute] ?: requesters.values.first()
    // The onFocusChanged callback passes hasFocus, so it stays true while any child item holds
    // focus, not only when the column itself is focused.
    Column(
        modifier
            .fillMaxHeight()
            .width(92.dp)
            .background(Surface1)
            .onFocusChanged { onFocusChanged(it.hasFocus) }
            // Rail'e girişte odak seçili sekmeye (yoksa ilkine) gider.
            .focusProperties { enter = { selectedRequester } }
            .focusGroup()
            .padding(vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Every tab route must be a key in requesters, because getValue throws for a missing key,
        // unlike the fallback lookup above.
        tabs.forEach { tab ->
            val isSelected = selectedRoute == tab.route
            RailItem(
                tab = tab,
                selected = isSelected,
                showBadge = tab.route in badgeRoutes,
                itemRequester = requesters.getValue(tab.route),
                contentRequester = contentRequester,
                onClick = { onSelect(tab) },
            )
        }
    }
}

private val RailBrandPurple = Color(0xFF9100FF)
private val RailBrandMagenta = Color(0xFFFF00FF)

@Composable
private fun RailItem(
    tab: BottomTab,
    selected: Boolean,
    showBadge: Boolean,
    itemRequester: FocusRequester,
    contentRequester: FocusRequester,
    onClick: () -> Unit,
) {
    // Per-item focus flag, kept across recompositions and set by the onFocusChanged modifier
    // below.
    var focused by remember { mutableStateOf(false) }
    // Odak vurgusu yalnız klavye/D-pad modunda gösterilir.
    val remoteFocused = focused && keyboardMode()
    val labelColor = MaterialTheme.colorScheme.onSurfaceVariant
    // Animates between 1 and 1.08 only for remote focus. The graphicsLayer at the end of the chain
    // scales the drawing without changing the 84dp layout width, so neighbours don't shift.
    val scale by animateFloatAsState(if (remoteFocused) 1.08f else 1f, label = "railScale")
    val pillShape = CircleShape
    // Accent tabs always animate towards Transparent here because their gradient is painted in a
    // separate background. Other tabs fade to Accent when selected and back to Transparent
    // otherwise.
    val activeBg by animateColorAsState(
        when {
            tab.accent -> Color.Transparent // gradient aşağıda modifier'da ayrıca verilir
            selected -> Accent
            else -> Color.Transparent
        },
        label = "railPill",
    )
    // The click has no indication, so the scale, ring and colour changes are the only visible
    // feedback for focus and selection.
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .width(84.dp)
            .focusRequester(itemRequester)
            // Sağa → içerik.
            .focusProperties { right = contentRequester }
            .onFocusChanged { focused = it.hasFocus }
            .clip(RoundedCornerShape(16.dp))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick,
            )
            .padding(vertical = 6.dp)
            .graphicsLayer { scaleX = scale; scaleY = scale },
    ) {
        // .clip ARDINDAN background.
        Box(
            Modifier
                // Accent sekme dairesel kalır; diğerleri hap şekli.
                .then(if (tab.accent) Modifier.size(48.dp) else Modifier.size(width = 60.dp, height = 36.dp))
                .clip(pillShape)
                .then(
                    if (tab.accent) Modifier.background(
                        Brush.linearGradient(listOf(Accent, RailBrandPurple, RailBrandMagenta)),
                        pillShape,
                    )
                    else Modifier.background(activeBg, pillShape),
                )
                .then(
                    when {
                        // Odak halkası seçili kenarlığın önüne geçer.
                        remoteFocused -> Modifier.border(3.dp, FocusRing, pillShape)
                        // The gradient fill of an accent tab looks the same whether it is selected
                        // or not, so a half-transparent white 2dp border marks selection. A
                        // focused item shows the 3dp ring instead, because that branch is checked
                        // first.
                        tab.accent && selected -> Modifier.border(2.dp, Color(0x80FFFFFF), pillShape)
                        else -> Modifier
                    },
                ),
            contentAlignment = Alignment.Center,
        ) {
            // Example: an unselected, non-accent, unfocused tab gets onSurfaceVariant. The same
            // tab under D-pad focus turns white.
            val iconTint = when {
                selected || tab.accent -> Color.White
                remoteFocused -> Color.White
                else -> labelColor
            }
            Box {
                // Selected and accent tabs show tab.icon, and the rest show iconOff. The accent
                // icon is 26dp inside its 48dp circle, while the others are 22dp inside the
                // 60×36dp pill.
                Icon(
                    if (selected || tab.accent) tab.icon else tab.iconOff,
                    contentDescription = tab.label,
                    tint = iconTint,
                    modifier = Modifier.size(if (tab.accent) 26.dp else 22.dp),
                )
                // The badge is an 8dp dot in the theme's error colour. It is aligned to the icon's
                // top-end corner and offset 3dp right and 2dp up, so it sits partly outside the
                // icon.
                if (showBadge) {
                    Box(
                        Modifier
                            .align(Alignment.TopEnd)
                            .offset(x = 3.dp, y = (-2).dp)
                            .size(8.dp)
                            .clip(CircleShape)
                            .background(MaterialTheme.colorScheme.error),
                    )
                }
            }
        }
        Spacer(Modifier.height(4.dp))
        // Colour precedence runs focus first, then accent selection, then selection. A selected
        // accent tab is white on its gradient, a selected plain tab is Accent, and a
        // remote-focused tab is white in every case. Long labels are cut to one line with an
        // ellipsis.
        Text(
            tab.label,
            color = when {
                remoteFocused -> Color.White
                selected && tab.accent -> Color.White // accent: gradyan üzerinde beyaz
                selected -> Accent
                else -> labelColor
            },
            fontSize = 12.sp,
            fontWeight = if (selected || remoteFocused) FontWeight.SemiBold else FontWeight.Normal,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
