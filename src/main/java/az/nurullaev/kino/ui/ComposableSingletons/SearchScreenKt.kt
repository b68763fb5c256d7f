package az.nurullaev.kino.ui

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * lambda_1 to lambda_5 and lambda_7 take home screen bodies 11 to 16 in turn; lambda_6 alone takes
 * a ShareKt body.
 */
object `ComposableSingletons$SearchScreenKt` {
    @JvmField
    val lambda_1: ComposableLambda = composableLambdaInstance(
        1228970890,
        false,
        `ComposableSingletons$HomeScreenKt$lambda_1$1`.`INSTANCE$11`
    )
    @JvmField
    val lambda_2: ComposableLambda = composableLambdaInstance(
        2012588860,
        false,
        `ComposableSingletons$HomeScreenKt$lambda_1$1`.`INSTANCE$12`
    )
    @JvmField
    val lambda_3: ComposableLambda = composableLambdaInstance(
        1044627931,
        false,
        `ComposableSingletons$HomeScreenKt$lambda_1$1`.`INSTANCE$13`
    )
    @JvmField
    val lambda_4: ComposableLambda = composableLambdaInstance(
        1685531294,
        false,
        `ComposableSingletons$HomeScreenKt$lambda_1$1`.`INSTANCE$14`
    )
    @JvmField
    val lambda_5: ComposableLambda = composableLambdaInstance(
        1143075512,
        false,
        `ComposableSingletons$HomeScreenKt$lambda_1$1`.`INSTANCE$15`
    )
    /**
     * Interrupts the home screen run; its position does not decide which body runs, since the
     * suffix fixes that.
     */
    @JvmField
    val lambda_6: ComposableLambda = composableLambdaInstance(
        774304057,
        false,
        `ComposableSingletons$ShareKt$lambda_1$1`.`INSTANCE$13`
    )
    @JvmField
    val lambda_7: ComposableLambda = composableLambdaInstance(
        178849838,
        false,
        `ComposableSingletons$HomeScreenKt$lambda_1$1`.`INSTANCE$16`
    )
}
