package az.nurullaev.kino.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

/** Fixed content of the filter screen: the «Любой» label and two slots that draw nothing. */
object FilterScreenFixedContent {
    @JvmField
    val anyLabel: ComposableLambda = composableLambdaInstance(
        -400372022,
        false,
        FixedContentBody.anyLabel
    )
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
