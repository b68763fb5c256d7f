package az.nurullaev.kino.ui

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Single reusable lambda; its body lives in the ShareKt holder class.
 */
object `ComposableSingletons$CommonKt` {
    @JvmField
    val lambda_1: ComposableLambda = composableLambdaInstance(
        1851590363,
        false,
        `ComposableSingletons$ShareKt$lambda_1$1`.`INSTANCE$1`
    )
}
