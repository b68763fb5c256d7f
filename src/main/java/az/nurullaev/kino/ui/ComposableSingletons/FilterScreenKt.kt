package az.nurullaev.kino.ui

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Three lambdas with bodies split between the home screen and ShareKt holder classes; each is
 * picked by its INSTANCE suffix.
 */
object `ComposableSingletons$FilterScreenKt` {
    @JvmField
    val lambda_1: ComposableLambda = composableLambdaInstance(
        -400372022,
        false,
        `ComposableSingletons$HomeScreenKt$lambda_1$1`.`INSTANCE$6`
    )
    @JvmField
    val lambda_2: ComposableLambda = composableLambdaInstance(
        -810111423,
        false,
        `ComposableSingletons$ShareKt$lambda_1$1`.`INSTANCE$8`
    )
    @JvmField
    val lambda_3: ComposableLambda = composableLambdaInstance(
        1388130846,
        false,
        `ComposableSingletons$ShareKt$lambda_1$1`.`INSTANCE$9`
    )
}
