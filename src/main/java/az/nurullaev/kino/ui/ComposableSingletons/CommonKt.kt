package az.nurullaev.kino.ui

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Single reusable lambda; its body lives in the ShareKt holder class.
 */
object ComposableSingletonsCommonKt {
    @JvmField
    val lambda_1: ComposableLambda = composableLambdaInstance(
        1851590363,
        false,
        ShareQrDialogTextSlot("Повторить", 0)
    )
}
