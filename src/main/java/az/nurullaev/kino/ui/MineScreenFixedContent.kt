/*
 * Wraps fixed composable bodies as shared ComposableLambda instances, each with tracking off and
 * its own integer key. MineScreen casts the two tab labels to plain composables and hands them to
 * MineTabs.
 */
package az.nurullaev.kino.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Fixed content of «Моё»: the labels of its two tabs, and two slots that draw nothing.
 */
object MineScreenFixedContent {
    /**
     * Label of tab 0, which lists Store.history().
     */
    @JvmField
    val historyTabLabel: ComposableLambda = composableLambdaInstance(
        220456949,
        false,
        FixedContentBody.historyTabLabel
    )
    /**
     * Label of tab 1, which lists Store.favourites().
     */
    @JvmField
    val favouritesTabLabel: ComposableLambda = composableLambdaInstance(
        2066328556,
        false,
        FixedContentBody.favouritesTabLabel
    )
    /**
     * The body ignores both the Composer and the flags.
     */
    @JvmField
    val lambda_3: ComposableLambda = composableLambdaInstance(
        -678573960,
        false,
        { _: Composer, _: Int -> }
    )
    @JvmField
    val lambda_4: ComposableLambda = composableLambdaInstance(
        1641035590,
        false,
        { _: Composer, _: Int -> }
    )
}
