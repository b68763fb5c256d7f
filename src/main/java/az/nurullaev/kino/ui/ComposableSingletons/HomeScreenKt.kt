package az.nurullaev.kino.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

object ComposableSingletonsHomeScreenKt {
    /**
     * Takes the plain INSTANCE, the only field in these objects that has no numbered suffix.
     */
    @JvmField
    val lambda_1: ComposableLambda = composableLambdaInstance(
        1758850452,
        false,
        ComposableSingletonsHomeScreenLambda1.lambda0
    )
    @JvmField
    val lambda_2: ComposableLambda = composableLambdaInstance(
        304737900,
        false,
        ComposableSingletonsHomeScreenLambda1.lambda7
    )
    @JvmField
    val lambda_3: ComposableLambda = composableLambdaInstance(
        -1230385053,
        false,
        ComposableSingletonsHomeScreenLambda1.lambda8
    )
    /** ShareKt body #10 (the novelty header) is not in the repository: this slot draws nothing. */
    @JvmField
    val lambda_4: ComposableLambda = composableLambdaInstance(
        2110627873,
        false,
        { _: Any?, _: Composer, _: Int -> }
    )
}
