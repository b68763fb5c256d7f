package az.nurullaev.kino.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * lambda_1 to lambda_5 and lambda_7 take home screen bodies 11 to 16 in turn; lambda_6 alone takes
 * a ShareKt body.
 */
object ComposableSingletonsSearchScreenKt {
    @JvmField
    val lambda_1: ComposableLambda = composableLambdaInstance(
        1228970890,
        false,
        ComposableSingletonsHomeScreenLambda1.lambda11
    )
    @JvmField
    val lambda_2: ComposableLambda = composableLambdaInstance(
        2012588860,
        false,
        ComposableSingletonsHomeScreenLambda1.lambda12
    )
    @JvmField
    val lambda_3: ComposableLambda = composableLambdaInstance(
        1044627931,
        false,
        ComposableSingletonsHomeScreenLambda1.lambda13
    )
    @JvmField
    val lambda_4: ComposableLambda = composableLambdaInstance(
        1685531294,
        false,
        ComposableSingletonsHomeScreenLambda1.lambda14
    )
    @JvmField
    val lambda_5: ComposableLambda = composableLambdaInstance(
        1143075512,
        false,
        ComposableSingletonsHomeScreenLambda1.lambda15
    )
    /**
     * Interrupts the home screen run; its position does not decide which body runs, since the
     * suffix fixes that.
     */
    @JvmField
    val lambda_6: ComposableLambda = composableLambdaInstance(
        774304057,
        false,
        // ShareKt body #13 is not in the repository: this slot draws nothing.
        { _: Composer, _: Int -> }
    )
    @JvmField
    val lambda_7: ComposableLambda = composableLambdaInstance(
        178849838,
        false,
        ComposableSingletonsHomeScreenLambda1.lambda16
    )
}
