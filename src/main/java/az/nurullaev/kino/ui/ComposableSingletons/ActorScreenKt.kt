package az.nurullaev.kino.ui

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Holds one lambda whose body comes from the home screen holder class.
 */
object `ComposableSingletons$ActorScreenKt` {
    @JvmField
    val lambda_1: ComposableLambda = composableLambdaInstance(
        -1551887226,
        false,
        `ComposableSingletons$HomeScreenKt$lambda_1$1`.`INSTANCE$1`
    )
}
