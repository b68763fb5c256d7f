package az.nurullaev.kino.ui

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Fixed content of the actor screen: the back arrow.
 */
object ActorScreenFixedContent {
    @JvmField
    val backIcon: ComposableLambda = composableLambdaInstance(
        -1551887226,
        false,
        FixedContentBody.actorBackIcon
    )
}
