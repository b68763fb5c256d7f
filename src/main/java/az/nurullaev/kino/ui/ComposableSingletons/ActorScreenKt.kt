package az.nurullaev.kino.ui

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Holds one lambda whose body comes from the home screen holder class.
 */
object ComposableSingletonsActorScreenKt {
    @JvmField
    val lambda_1: ComposableLambda = composableLambdaInstance(
        -1551887226,
        false,
        ComposableSingletonsHomeScreenLambda1.lambda1
    )
}
