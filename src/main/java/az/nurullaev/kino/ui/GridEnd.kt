package az.nurullaev.kino.ui

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember

/** true while the grid shows one of its last 6 cells (see [LazyGridEndLambda]). */
@Composable
fun LazyGridState.isNearEnd(): Boolean = remember(this) { derivedStateOf(LazyGridEndLambda(this, 6)) }.value

@Composable
@JvmName("isNearEndOf")
fun isNearEnd(state: LazyGridState): Boolean = state.isNearEnd()
