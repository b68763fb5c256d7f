package az.nurullaev.kino.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

/** Fixed content of the home screen. */
object HomeScreenFixedContent {
    /** The top bar's title: the logo and the app's name. */
    @JvmField
    val logoTitle: ComposableLambda = composableLambdaInstance(
        1758850452,
        false,
        FixedContentBody.logoTitle
    )
    @JvmField
    val sortIcon: ComposableLambda = composableLambdaInstance(
        304737900,
        false,
        FixedContentBody.sortIcon
    )
    @JvmField
    val allCategoriesLabel: ComposableLambda = composableLambdaInstance(
        -1230385053,
        false,
        FixedContentBody.allCategoriesLabel
    )
    /** The novelty header: it draws nothing. */
    @JvmField
    val noveltyHeader: ComposableLambda = composableLambdaInstance(
        2110627873,
        false,
        { _: Any?, _: Composer, _: Int -> }
    )
}
