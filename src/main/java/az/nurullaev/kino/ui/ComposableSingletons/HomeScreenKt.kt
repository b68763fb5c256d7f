package az.nurullaev.kino.ui

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

object `ComposableSingletons$HomeScreenKt` {
    /**
     * Takes the plain INSTANCE, the only field in these objects that has no numbered suffix.
     */
    @JvmField
    val lambda_1: ComposableLambda = composableLambdaInstance(
        1758850452,
        false,
        `ComposableSingletons$HomeScreenKt$lambda_1$1`.INSTANCE
    )
    @JvmField
    val lambda_2: ComposableLambda = composableLambdaInstance(
        304737900,
        false,
        `ComposableSingletons$HomeScreenKt$lambda_1$1`.`INSTANCE$7`
    )
    @JvmField
    val lambda_3: ComposableLambda = composableLambdaInstance(
        -1230385053,
        false,
        `ComposableSingletons$HomeScreenKt$lambda_1$1`.`INSTANCE$8`
    )
    @JvmField
    val lambda_4: ComposableLambda = composableLambdaInstance(
        2110627873,
        false,
        `ComposableSingletons$ShareKt$lambda_1$1`.`INSTANCE$10`
    )
}
