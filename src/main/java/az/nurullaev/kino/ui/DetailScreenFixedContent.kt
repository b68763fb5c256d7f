/*
 * Holds the detail screen's fixed composable slots as singleton ComposableLambda instances, each
 * built once with its own integer key so screens reuse it rather than allocating a lambda per
 * composition. Icons and dialog titles come from FixedContentBody, and button labels wrap fixed
 * strings in TextSlot.
 */
package az.nurullaev.kino.ui

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

object DetailScreenFixedContent {
    @JvmField
    val backIcon: ComposableLambda = composableLambdaInstance(
        2143251140,
        false,
        FixedContentBody.detailBackIcon
    )
    @JvmField
    val shareIcon: ComposableLambda = composableLambdaInstance(
        -296093564,
        false,
        FixedContentBody.shareIcon
    )
    /**
     * Passing false creates the lambda untracked, so Compose does not track changes to it.
     */
    @JvmField
    val watchLabel: ComposableLambda = composableLambdaInstance(
        -1277631470,
        false,
        TextSlot("Смотреть", 0)
    )
    @JvmField
    val trailerLabel: ComposableLambda = composableLambdaInstance(
        -1530004435,
        false,
        TextSlot("Трейлер", 0)
    )
    @JvmField
    val allSeriesLabel: ComposableLambda = composableLambdaInstance(
        1159567568,
        false,
        TextSlot("Все сериалы", 0)
    )
    @JvmField
    val playerDialogCloseLabel: ComposableLambda = composableLambdaInstance(
        1598704009,
        false,
        TextSlot("Закрыть", 0)
    )
    @JvmField
    val rateDialogTitle: ComposableLambda = composableLambdaInstance(
        -607928924,
        false,
        FixedContentBody.rateDialogTitle
    )
    @JvmField
    val rateDialogCancelLabel: ComposableLambda = composableLambdaInstance(
        -1070077438,
        false,
        TextSlot("Отмена", 0)
    )
    @JvmField
    val sourceDialogTitle: ComposableLambda = composableLambdaInstance(
        358337563,
        false,
        FixedContentBody.sourceDialogTitle
    )
    /**
     * Same text as playerDialogCloseLabel, but a separate instance under its own key.
     */
    @JvmField
    val sourceDialogCloseLabel: ComposableLambda = composableLambdaInstance(
        60709187,
        false,
        TextSlot("Закрыть", 0)
    )
}
