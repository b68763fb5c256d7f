package az.nurullaev.kino.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Three lambdas with bodies split between the home screen and ShareKt holder classes; each is
 * picked by its INSTANCE suffix.
 */
object ComposableSingletonsFilterScreenKt {
    @JvmField
    val lambda_1: ComposableLambda = composableLambdaInstance(
        -400372022,
        false,
        ComposableSingletonsHomeScreenLambda1.lambda6
    )
    /** ShareKt bodies #8 and #9 are not in the repository: these two slots draw nothing. */
    @JvmField
    val lambda_2: ComposableLambda = composableLambdaInstance(
        -810111423,
        false,
        { _: Composer, _: Int -> }
    )
    @JvmField
    val lambda_3: ComposableLambda = composableLambdaInstance(
        1388130846,
        false,
        { _: Composer, _: Int -> }
    )
}
