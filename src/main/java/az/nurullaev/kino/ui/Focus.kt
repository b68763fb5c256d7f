/*
 * Provides TV focus helpers: detecting a television device, detecting D-pad input mode, restoring
 * focus after a nested screen closes, and highlighting the focused element. returnFocusHere reads
 * and clears the shared FocusMemory fields openedId and openedTag, and it writes focusedTag. tvFocus
 * tracks focus only locally.
 */
package az.nurullaev.kino.ui

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration

import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalInputModeManager
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

val FocusRing: Color = Color.White

/**
 * Check if running on Android TV
 */
fun isTv(context: Context): Boolean {
    // The as? cast yields null when the service is not a UiModeManager, and then only the leanback
    // feature check can return true.
    val uiModeType = (context.getSystemService(Context.UI_MODE_SERVICE) as? android.app.UiModeManager)?.currentModeType
    return uiModeType == Configuration.UI_MODE_TYPE_TELEVISION || context.packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)
}

/**
 * Check if currently in keyboard (D-Pad) mode
 */
@Composable
fun keyboardMode(): Boolean {
    val inputModeManager = LocalInputModeManager.current
    return inputModeManager.inputMode == androidx.compose.ui.input.InputMode.Keyboard
}

/**
 * Return-Focus: запоминает фокус для возврата с вложенного экрана.
 * В keyboard-режиме при пересоздании восстанавливает фокус через requestFocus.
 * В touch-режиме только запоминает фокус.
 */
fun Modifier.returnFocusHere(restoreId: Int, tag: String): Modifier =
    this.composed {
        val keyboardMode = keyboardMode()
        val requester = androidx.compose.runtime.remember { androidx.compose.ui.focus.FocusRequester() }
        
        // This is computed once, when the element first composes. A null openedTag matches any
        // tag.
        val shouldRestore = androidx.compose.runtime.remember {
            FocusMemory.openedId == restoreId &&
                (FocusMemory.openedTag == null || FocusMemory.openedTag == tag)
        }
        
        androidx.compose.runtime.LaunchedEffect(shouldRestore, keyboardMode) {
            if (shouldRestore && keyboardMode) {
                // After 80 ms, openedId is checked again and then cleared with openedTag before
                // focus is requested, so only one element restores focus. runCatching discards any
                // exception from requestFocus.
                kotlinx.coroutines.delay(80)
                if (FocusMemory.openedId == restoreId) {
                    FocusMemory.openedId = null
                    FocusMemory.openedTag = null
                    runCatching { requester.requestFocus() }
                }
            }
        }
        
        this.focusRequester(requester)
            .onFocusChanged { focus ->
                if (focus.isFocused) {
                    // Every focused element records its tag, whether or not it restores focus.
                    FocusMemory.focusedTag = tag
                }
            }
    }

/**
 * TV Focus modifier: scale, white outline, z-index raise.
 */
fun Modifier.tvFocus(
    shape: Shape = RoundedCornerShape(12.dp),
    scale: Float = 1.04f,
): Modifier = this.composed {
        var focused by androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(false, androidx.compose.runtime.neverEqualPolicy<Boolean>()) }
        val show = focused && keyboardMode()
        // With scale 1.04, a focused element animates to 104% and returns to 100% when it loses
        // focus or keyboard mode ends.
        val s by androidx.compose.animation.core.animateFloatAsState(
            targetValue = if (show) scale else 1f,
            label = "tvFocus",
        )
        
        // zIndex 1 draws the highlighted element above its siblings, so its enlarged bounds and
        // border are not covered.
        this.zIndex(if (show) 1f else 0f)
            .graphicsLayer { 
                scaleX = s
                scaleY = s 
            }
            .then(
                if (show) Modifier.border(3.dp, FocusRing, shape) else Modifier
            )
            .onFocusChanged { focused = it.isFocused }
    }
