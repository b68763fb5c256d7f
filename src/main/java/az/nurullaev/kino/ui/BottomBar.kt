/*
 * Draws a floating bottom navigation bar with one equal-width slot per tab and reports taps by
 * passing the tapped tab's route to onSelect. NurBottomBar lays out a rounded, shadowed background
 * with a Row on top of it and picks an item composable per tab: AccentTabItem for tabs flagged
 * accent and BottomTabItem for all others. A tab is selected when its route equals selectedRoute,
 * and a BottomTabItem shows a dot when its route is in visibleRoutes. Both item kinds keep their
 * own focus flag and show a focus ring only while focused and keyboardMode() is true. The shared
 * height constants and label style keep both kinds aligned at the bottom.
 */
package az.nurullaev.kino.ui

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Both brand colours feed the accent circle's gradient, and purple also tints its shadow.
 */
val BrandPurple = Color(0xFF9100FF)

val BrandMagenta = Color(0xFFFF00FF)
val TabSlotHeight = 58.dp // pill (30) + gap (3) + label + vertical padding

// Extra height of the accent tab only, so its circle rises above the bar
val AccentRise = 20.dp

/**
 * Turning off font padding and keeping a fixed 12sp line height, centred and untrimmed, keeps the
 * label's height predictable. TabSlotHeight relies on this to fit the pill, the gap and the label.
 */
val TabLabelStyle = TextStyle(
    fontSize = 10.sp,
    lineHeight = 12.sp,
    platformStyle = PlatformTextStyle(includeFontPadding = false),
    lineHeightStyle = LineHeightStyle(
        LineHeightStyle.Alignment.Center,
        LineHeightStyle.Trim.None
    )
)

@Composable
fun NurBottomBar(
    tabs: List<BottomTab>,
    selectedRoute: String,
    visibleRoutes: Set<String>,
    onSelect: (String) -> Unit
) {
    val shape = RoundedCornerShape(26.dp)
    // One accent tab anywhere in the list switches the whole bar into the raised-circle layout.
    val hasAccent = tabs.any { it.accent }
    // Without an accent tab, the outer top padding is 8dp and the background fills the box. With
    // one, the outer top padding is 0 and the background is inset instead.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .navigationBarsPadding()
            .padding(start = 12.dp, end = 12.dp, bottom = 8.dp)
            .padding(top = if (hasAccent) 0.dp else 8.dp)
    ) {
        Box(
            modifier = Modifier
                .matchParentSize()
                .let { // with an accent tab the bar background starts lower, so the circle rises above it
                    // Example: the inset is 20dp − 8dp = 12dp. The accent slot is 58 + 20 = 78dp
                    // tall, starting at the Row's top with no top padding. So about 12dp of the
                    // circle sits above the background's top edge.
                    if (hasAccent) it.padding(top = AccentRise - 8.dp) else it.padding(top = 0.dp)
                }
                .shadow(10.dp, shape)
                .background(Surface1, shape)
        )
        // Bottom alignment lines up the shorter 58dp regular slots with the bottom of the taller
        // accent slot, so every label shares one baseline.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 4.dp, end = 4.dp,
                    top = if (hasAccent) 0.dp else 8.dp, bottom = 8.dp
                ),
            verticalAlignment = Alignment.Bottom
        ) {
            // Each item gets weight 1f, so all tabs share the width equally, whatever their kind.
            tabs.forEach { tab ->
                if (tab.accent) {
                    AccentTabItem(
                        tab = tab,
                        selected = selectedRoute == tab.route,
                        onClick = { onSelect(tab.route) },
                        modifier = Modifier.weight(1f)
                    )
                } else {
                    BottomTabItem(
                        tab = tab,
                        selected = selectedRoute == tab.route,
                        hasBadge = tab.route in visibleRoutes,
                        onClick = { onSelect(tab.route) },
                        modifier = Modifier.weight(1f)
                    )
                }
            }
        }
    }
}

@Composable
fun AccentTabItem(
    tab: BottomTab,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier
) {
    // This source goes with indication = null, so pressing shows no ripple. Feedback comes only
    // from the scale, the border and the colours.
    val interaction = remember { MutableInteractionSource() }
    // TV (D-pad/keyboard): focus ring around the circle
    var tvFocused by remember { mutableStateOf(false) }
    // A tab that is focused while keyboardMode() is false gets no ring and no extra scale.
    val tvRing = tvFocused && keyboardMode()
    // While selected (or focused in keyboard mode) the circle scales up slightly
    val scale by animateFloatAsState(
        if (selected || tvRing) 1.08f else 1f,
        spring(dampingRatio = 0.6f),
        label = "accentScale"
    )
    // onFocusChanged comes before clickable, so it observes the focus target that clickable adds.
    Column(
        modifier = modifier
            .height(TabSlotHeight + AccentRise)
            .onFocusChanged { tvFocused = it.isFocused }
            .clickable(interactionSource = interaction, indication = null, onClick = onClick)
            .padding(vertical = 2.dp),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .size(54.dp)
                .graphicsLayer { scaleX = scale; scaleY = scale }
                .shadow(
                    10.dp,
                    CircleShape,
                    clip = false,
                    ambientColor = BrandPurple,
                    spotColor = BrandPurple
                )
                .background(
                    Brush.linearGradient(
                        listOf(Accent, BrandPurple, BrandMagenta)
                    ),
                    CircleShape
                )
                .then(
                    if (tvRing) Modifier.border(3.dp, FocusRing, CircleShape)
                    else if (selected) Modifier.border(
                        2.dp,
                        Color(0x80FFFFFF),
                        CircleShape
                    ) else Modifier
                ),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                imageVector = tab.icon,
                contentDescription = tab.label,
                modifier = Modifier.size(27.dp),
                tint = Color.White
            )
        }
        Spacer(Modifier.height(3.dp))
        Text(
            text = tab.label,
            style = TabLabelStyle,
            color = if (selected) Color.White else MaterialTheme.colorScheme.onSurfaceVariant,
            fontWeight = FontWeight.SemiBold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

@Composable
fun BottomTabItem(
    tab: BottomTab,
    selected: Boolean,
    hasBadge: Boolean,
    onClick: () -> Unit,
    modifier: Modifier
) {
    // The colour is read once here, so the animated tint and the label colour use the same base.
    val onSurfaceVariant = MaterialTheme.colorScheme.onSurfaceVariant
    // Both colour animations use the default animation spec. Only the pill width gets a bouncy
    // spring.
    val iconColor by animateColorAsState(
        if (selected) Color.White else onSurfaceVariant,
        label = "tint"
    )
    val pillColor by animateColorAsState(
        if (selected) Accent else Color.Transparent,
        label = "pill"
    )
    // Accent pill expands (40→56) with a slight overshoot
    val pillWidth by animateDpAsState(
        targetValue = if (selected) 56.dp else 40.dp,
        animationSpec = spring(dampingRatio = 0.65f),
        label = "pillWidth"
    )
    // Unselected labels are dimmed
    val labelAlpha by animateFloatAsState(
        targetValue = if (selected) 1f else 0.75f,
        label = "labelAlpha"
    )
    // As with the accent item, press feedback is disabled. Selection is shown by the pill and the
    // label colour.
    val interaction = remember { MutableInteractionSource() }
    // TV (D-pad/keyboard): focus ring around the pill, shown only in keyboard mode
    var tvFocused by remember { mutableStateOf(false) }
    // The ring needs both the local focus flag and keyboardMode(), so touch focus alone draws no
    // ring.
    val tvRing = tvFocused && keyboardMode()
    Column(
        modifier = modifier
            .height(TabSlotHeight)
            .onFocusChanged { tvFocused = it.isFocused }
            .clip(RoundedCornerShape(20.dp))
            .clickable(interactionSource = interaction, indication = null, onClick = onClick)
            .padding(vertical = 2.dp),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .width(if (tvRing) maxOf(pillWidth, 56.dp) else pillWidth)
                .height(30.dp)
                .clip(CircleShape)
                .background(pillColor)
                .then(if (tvRing) Modifier.border(2.dp, FocusRing, CircleShape) else Modifier),
            contentAlignment = Alignment.Center
        ) {
            Box {
                // An unselected tab switches to iconOff as well as dimming its tint. The icon
                // change is immediate, while the tint fades.
                Icon(
                    imageVector = if (selected) tab.icon else tab.iconOff,
                    contentDescription = tab.label,
                    modifier = Modifier.size(21.dp),
                    tint = iconColor
                )
                // The dot sits inside the inner Box that wraps only the 21dp icon. TopEnd
                // therefore means the icon's corner, nudged 3dp right and 2dp up.
                if (hasBadge) {
                    // Badge dot at the icon's top-right corner
                    Box(
                        Modifier
                            .align(Alignment.TopEnd)
                            .offset(3.dp, (-2).dp)
                            .size(7.dp)
                            .clip(CircleShape)
                            .background(MaterialTheme.colorScheme.error)
                    )
                }
            }
        }
        Spacer(Modifier.height(3.dp)) // gap between pill and label
        Text(
            text = tab.label,
            style = TabLabelStyle,
            color = if (selected) Accent else onSurfaceVariant.copy(alpha = labelAlpha),
            fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}
