package az.nurullaev.kino.ui

import androidx.compose.runtime.internal.ComposableLambdaImpl

/**
 * Lambdas live in static fields, so all callers share one instance.
 */
abstract class `ComposableSingletons$VoiceSearchKt` {
    companion object {
        @JvmField
        val lambda_1 = ComposableLambdaImpl(
            key = 913091199,
            tracked = false,
            block = ShareLambda1Instance23
        )

        /**
         * Each lambda keeps its own distinct key.
         */
        @JvmField
        val lambda_2 = ComposableLambdaImpl(
            key = 1518823685,
            tracked = false,
            block = HomeScreenLambda1Instance22
        )

        @JvmField
        val lambda_3 = ComposableLambdaImpl(
            key = 1578044422,
            tracked = false,
            block = HomeScreenLambda1Instance23
        )
    }
}
