package az.nurullaev.kino.ui

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.Composer

/**
 * ShareKt bodies 14 to 21 (lambda_3 to lambda_10) are not in the repository and their labels are
 * unknown, so those lambdas draw nothing.
 */
private val lostShareBody: (Composer, Int) -> Unit = { _, _ -> }

/**
 * Twelve lambdas mixing both holder classes; field numbers do not follow the INSTANCE suffixes, so
 * match bodies by suffix, not position.
 */
object ComposableSingletonsSettingsScreen {
    @JvmField
    val lambda_1: ComposableLambda = composableLambdaInstance(
        732667264,
        false,
        ComposableSingletonsHomeScreenLambda1.lambda17
    )
    /**
     * Takes home screen body 20, while bodies 18 and 19 go to lambda_11 and lambda_12.
     */
    @JvmField
    val lambda_2: ComposableLambda = composableLambdaInstance(
        -937698362,
        false,
        ComposableSingletonsHomeScreenLambda1.lambda20
    )
    @JvmField
    val lambda_3: ComposableLambda = composableLambdaInstance(
        -1370066260,
        false,
        lostShareBody
    )
    @JvmField
    val lambda_4: ComposableLambda = composableLambdaInstance(
        979311331,
        false,
        lostShareBody
    )
    @JvmField
    val lambda_5: ComposableLambda = composableLambdaInstance(
        -716712028,
        false,
        lostShareBody
    )
    @JvmField
    val lambda_6: ComposableLambda = composableLambdaInstance(
        97496387,
        false,
        lostShareBody
    )
    @JvmField
    val lambda_7: ComposableLambda = composableLambdaInstance(
        586910687,
        false,
        lostShareBody
    )
    @JvmField
    val lambda_8: ComposableLambda = composableLambdaInstance(
        1318860296,
        false,
        lostShareBody
    )
    @JvmField
    val lambda_9: ComposableLambda = composableLambdaInstance(
        656982740,
        false,
        lostShareBody
    )
    /**
     * ShareKt body 14 sits here, after bodies 15 to 21, out of suffix order.
     */
    @JvmField
    val lambda_10: ComposableLambda = composableLambdaInstance(
        -118807073,
        false,
        lostShareBody
    )
    /**
     * Each key must stay as it is; editing one changes the group identity the runtime relies on
     * across recompositions.
     */
    @JvmField
    val lambda_11: ComposableLambda = composableLambdaInstance(
        -1468236223,
        false,
        ComposableSingletonsHomeScreenLambda1.lambda18
    )
    @JvmField
    val lambda_12: ComposableLambda = composableLambdaInstance(
        502063160,
        false,
        ComposableSingletonsHomeScreenLambda1.lambda19
    )
}
