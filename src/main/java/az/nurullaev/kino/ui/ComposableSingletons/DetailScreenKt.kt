package az.nurullaev.kino.ui

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Each field is built once, when this object is first used, so every call site reuses the same
 * lambda instances.
 */
object ComposableSingletonsDetailScreenKt {
    /**
     * The integer is the group key; changing it makes the runtime treat this lambda as a different
     * group and lose its remembered state.
     */
    @JvmField
    val lambda_1: ComposableLambda = composableLambdaInstance(
        2143251140,
        false,
        ComposableSingletonsHomeScreenLambda1.lambda2
    )
    /**
     * false leaves the instance untracked; its body never changes, so there is nothing to
     * invalidate.
     */
    @JvmField
    val lambda_2: ComposableLambda = composableLambdaInstance(
        -296093564,
        false,
        ComposableSingletonsHomeScreenLambda1.lambda3
    )
    @JvmField
    val lambda_3: ComposableLambda = composableLambdaInstance(
        -1277631470,
        false,
        ShareQrDialogTextSlot("Смотреть", 0)
    )
    @JvmField
    val lambda_4: ComposableLambda = composableLambdaInstance(
        -1530004435,
        false,
        ShareQrDialogTextSlot("Трейлер", 0)
    )
    @JvmField
    val lambda_5: ComposableLambda = composableLambdaInstance(
        1159567568,
        false,
        ShareQrDialogTextSlot("Все сериалы", 0)
    )
    @JvmField
    val lambda_6: ComposableLambda = composableLambdaInstance(
        1598704009,
        false,
        ShareQrDialogTextSlot("Закрыть", 0)
    )
    @JvmField
    val lambda_7: ComposableLambda = composableLambdaInstance(
        -607928924,
        false,
        ComposableSingletonsHomeScreenLambda1.lambda4
    )
    @JvmField
    val lambda_8: ComposableLambda = composableLambdaInstance(
        -1070077438,
        false,
        ShareQrDialogTextSlot("Отмена", 0)
    )
    @JvmField
    val lambda_9: ComposableLambda = composableLambdaInstance(
        358337563,
        false,
        ComposableSingletonsHomeScreenLambda1.lambda5
    )
    @JvmField
    val lambda_10: ComposableLambda = composableLambdaInstance(
        60709187,
        false,
        ShareQrDialogTextSlot("Закрыть", 0)
    )
}
