/*
 * Holds one ComposableLambda for each fixed piece of search-screen content, created once as an
 * object field, each with its own fixed key and a body from FixedContentBody. Since they are
 * fields, every composition passes the same lambda objects; false creates them untracked.
 */
package az.nurullaev.kino.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

/** Fixed content of the search screen: its icons and the field's placeholder. */
object SearchScreenFixedContent {
    /**
     * Shown in the trailing microphone button inside the field.
     */
    @JvmField
    val micIcon: ComposableLambda = composableLambdaInstance(
        1228970890,
        false,
        FixedContentBody.searchMicIcon
    )
    @JvmField
    val placeholder: ComposableLambda = composableLambdaInstance(
        2012588860,
        false,
        FixedContentBody.searchPlaceholder
    )
    @JvmField
    val searchIcon: ComposableLambda = composableLambdaInstance(
        1044627931,
        false,
        FixedContentBody.searchIcon
    )
    @JvmField
    val clearIcon: ComposableLambda = composableLambdaInstance(
        1685531294,
        false,
        FixedContentBody.clearIcon
    )
    /**
     * Shown in the TV microphone button beside the field.
     */
    @JvmField
    val tvMicIcon: ComposableLambda = composableLambdaInstance(
        1143075512,
        false,
        FixedContentBody.tvMicIcon
    )
    /** Draws nothing. */
    @JvmField
    val lambda_6: ComposableLambda = composableLambdaInstance(
        774304057,
        false,
        { _: Composer, _: Int -> }
    )
    /**
     * Shown in each history row's remove button.
     */
    @JvmField
    val removeIcon: ComposableLambda = composableLambdaInstance(
        178849838,
        false,
        FixedContentBody.removeIcon
    )
}
