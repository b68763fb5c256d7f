package az.nurullaev.kino

import androidx.compose.runtime.MutableState

/** В [lastTab] запоминаются только маршруты вкладок, остальные игнорируются. */
internal suspend fun updateLastTab(current: String?, lastTab: MutableState<String>) {
    // A null route or a non-tab route leaves lastTab as it was.
    if (current != null && current in tabRoutes) {
        lastTab.value = current
    }
}
