@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")

package az.nurullaev.kino.ui

import androidx.compose.runtime.internal.ComposableLambdaImpl

abstract class ComposableSingletonsUpdateGate {
    companion object {
        /**
         * One shared instance; its fixed key identifies this lambda's group.
         */
        @JvmField
        val lambda_1 = ComposableLambdaImpl(
            key = 1106166519,
            tracked = false,
            block = ShareLambda1Instance22
        )
    }
}
