package az.nurullaev.kino.ui

import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.platform.LocalContext

/**
 * Sharing where no app takes the link (TV, or no share target): the link as a QR code to scan
 * with a phone, under [title], with a close button.
 */
@Composable
fun ShareQrDialog(title: String, link: String, onDismiss: () -> Unit) {
    val tv = isTv(LocalContext.current)
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = slot(DismissButtonSlot(onDismiss, 0)),
        title = slot(TextSlot(title, 1)),
        text = slot(ShareQrDialogQrSlot(link, tv)),
    )
}

/** Fixed content of the share dialog: the close button's label. */
object ShareQrDialogFixedContent {
    @JvmField
    val closeLabel: ComposableLambda = composableLambdaInstance(-1360458093, false, TextSlot("Закрыть", 0))
}
