package az.nurullaev.kino.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester

/** The side rail for callers that hold the tab state by route. */
@Composable
fun NurSideRail(
    tabs: List<BottomTab>,
    active: String,
    badged: Set<String>,
    onSelect: (String) -> Unit,
    contentFocus: FocusRequester,
    railRequesters: Map<String, FocusRequester>,
    onRailFocused: (Boolean) -> Unit,
) = NurSideRail(
    tabs = tabs,
    selectedRoute = active,
    badgeRoutes = badged,
    onSelect = { tab: BottomTab -> onSelect(tab.route) },
    contentRequester = contentFocus,
    requesters = railRequesters,
    onFocusChanged = onRailFocused,
)
