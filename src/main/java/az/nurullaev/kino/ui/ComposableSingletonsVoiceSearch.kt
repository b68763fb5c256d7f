@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")

package az.nurullaev.kino.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaImpl

/**
 * Lambdas live in static fields, so all callers share one instance.
 */
abstract class ComposableSingletonsVoiceSearchKt {
    companion object {
        @JvmField
        val lambda_1 = ComposableLambdaImpl(
            key = 913091199,
            tracked = false,
            // ShareKt body #23 (the dialog button label) is not in the repository: nothing drawn.
            block = { _: Composer, _: Int -> }
        )

        /**
         * Each lambda keeps its own distinct key.
         */
        @JvmField
        val lambda_2 = ComposableLambdaImpl(
            key = 1518823685,
            tracked = false,
            block = ComposableSingletonsHomeScreenLambda1.lambda22
        )

        @JvmField
        val lambda_3 = ComposableLambdaImpl(
            key = 1578044422,
            tracked = false,
            block = ComposableSingletonsHomeScreenLambda1.lambda23
        )
    }
}
