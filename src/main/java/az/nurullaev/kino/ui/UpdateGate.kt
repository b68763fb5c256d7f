package az.nurullaev.kino.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.LocalLifecycleOwner
import az.nurullaev.kino.data.UpdateInfo

/**
 * Dismiss label of the update prompt, «Позже», the body of `UpdateGateFixedContent.laterLabel`,
 * in its compiled (scope, composer, changed) form.
 */
internal val updateGateLaterLabel: (RowScope, Composer, Int) -> Unit = { _, composer, _ ->
    invokeComposable({ Text("Позже") }, composer, 0)
}

/**
 * The in-app update prompt. Once per composition it asks [updateGateLoadInfo] whether a newer
 * version is offered; if so, a dialog shows "Версия X", the notes, the last error and the download
 * progress. Confirm asks for the install permission first (the download then starts on return,
 * see [UpdateGateLifecycleObserver]) and hands the APK to the installer; dismiss hides it until
 * the next start. With a keyboard (TV) the confirm button takes the focus.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun UpdateGate() {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    val info = remember { mutableStateOf<UpdateInfo?>(null) }
    val dismissed = remember { mutableStateOf(false) }
    val progress = remember { mutableStateOf<Float?>(null) }
    val error = remember { mutableStateOf<String?>(null) }
    val canInstall = remember { mutableStateOf(context.packageManager.canRequestPackageInstalls()) }
    val awaitingPermission = remember { mutableStateOf(false) }
    val confirmFocus = remember { FocusRequester() }
    val keyboard = keyboardMode()

    // A failed check means "no update".
    LaunchedEffect(Unit) { runCatching { updateGateLoadInfo(context, info) } }
    DisposableEffect(lifecycle) {
        UpdateGateEffectLambda(lifecycle, context, canInstall, info, awaitingPermission, progress, scope, error)(this)
    }
    val update = info.value
    LaunchedEffect(update, keyboard) { updateGateFocusDelay(update, keyboard, dismissed, confirmFocus) }
    if (update == null || dismissed.value) return

    val confirmLabel = HomeScreenSlots(6, canInstall) as @Composable RowScope.() -> Unit
    AlertDialog(
        onDismissRequest = { if (progress.value == null) dismissed.value = true },
        confirmButton = {
            UpdateGateConfirmButton(confirmFocus, context, scope, update, progress, canInstall, awaitingPermission, error) {
                Row(content = confirmLabel)
            }()
        },
        dismissButton = {
            // The label's lambda is a Function2 before it is a Function3, so a cast to a RowScope
            // lambda fails Kotlin's arity check: it is invoked with the row scope directly.
            UpdateGateDismissButton(dismissed, progress) {
                (UpdateGateFixedContent.laterLabel as ComposableLambda).invoke(this, currentComposer, 0)
            }()
        },
        title = { UpdateGateVersionText(update)() },
        text = { UpdateGateNotes(update, error, progress)() },
    )
}
