package az.nurullaev.kino.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Four lambdas; the first two take bodies from the home screen holder, the last two from ShareKt.
 */
object ComposableSingletonsMineScreenKt {
    @JvmField
    val lambda_1: ComposableLambda = composableLambdaInstance(
        220456949,
        false,
        ComposableSingletonsHomeScreenLambda1.lambda9
    )
    @JvmField
    val lambda_2: ComposableLambda = composableLambdaInstance(
        2066328556,
        false,
        ComposableSingletonsHomeScreenLambda1.lambda10
    )
    /** ShareKt bodies #11 and #12 are not in the repository: these two slots draw nothing. */
    @JvmField
    val lambda_3: ComposableLambda = composableLambdaInstance(
        -678573960,
        false,
        { _: Composer, _: Int -> }
    )
    /**
     * Same holder class as lambda_3; only the INSTANCE suffix tells the two bodies apart.
     */
    @JvmField
    val lambda_4: ComposableLambda = composableLambdaInstance(
        1641035590,
        false,
        { _: Composer, _: Int -> }
    )
}
