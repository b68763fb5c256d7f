package az.nurullaev.kino.ui

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Four lambdas; the first two take bodies from the home screen holder, the last two from ShareKt.
 */
object `ComposableSingletons$MineScreenKt` {
    @JvmField
    val lambda_1: ComposableLambda = composableLambdaInstance(
        220456949,
        false,
        `ComposableSingletons$HomeScreenKt$lambda_1$1`.`INSTANCE$9`
    )
    @JvmField
    val lambda_2: ComposableLambda = composableLambdaInstance(
        2066328556,
        false,
        `ComposableSingletons$HomeScreenKt$lambda_1$1`.`INSTANCE$10`
    )
    @JvmField
    val lambda_3: ComposableLambda = composableLambdaInstance(
        -678573960,
        false,
        `ComposableSingletons$ShareKt$lambda_1$1`.`INSTANCE$11`
    )
    /**
     * Same holder class as lambda_3; only the INSTANCE suffix tells the two bodies apart.
     */
    @JvmField
    val lambda_4: ComposableLambda = composableLambdaInstance(
        1641035590,
        false,
        `ComposableSingletons$ShareKt$lambda_1$1`.`INSTANCE$12`
    )
}
