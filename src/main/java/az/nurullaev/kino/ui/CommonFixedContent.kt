/*
 * Holds one shared composable lambda, built once on first use, that shows the «Повторить» retry
 * label.
 */
package az.nurullaev.kino.ui

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * The «Повторить» label.
 */
object CommonFixedContent {
    @JvmField
    val retryLabel: ComposableLambda = composableLambdaInstance(
        1851590363,
        false,
        TextSlot("Повторить", 0)
    )
}
