package az.nurullaev.kino.ui

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Twelve lambdas mixing both holder classes; field numbers do not follow the INSTANCE suffixes, so
 * match bodies by suffix, not position.
 */
object `ComposableSingletons$SettingsScreenKt` {
    @JvmField
    val lambda_1: ComposableLambda = composableLambdaInstance(
        732667264,
        false,
        `ComposableSingletons$HomeScreenKt$lambda_1$1`.`INSTANCE$17`
    )
    /**
     * Takes home screen body 20, while bodies 18 and 19 go to lambda_11 and lambda_12.
     */
    @JvmField
    val lambda_2: ComposableLambda = composableLambdaInstance(
        -937698362,
        false,
        `ComposableSingletons$HomeScreenKt$lambda_1$1`.`INSTANCE$20`
    )
    @JvmField
    val lambda_3: ComposableLambda = composableLambdaInstance(
        -1370066260,
        false,
        `ComposableSingletons$ShareKt$lambda_1$1`.`INSTANCE$15`
    )
    @JvmField
    val lambda_4: ComposableLambda = composableLambdaInstance(
        979311331,
        false,
        `ComposableSingletons$ShareKt$lambda_1$1`.`INSTANCE$16`
    )
    @JvmField
    val lambda_5: ComposableLambda = composableLambdaInstance(
        -716712028,
        false,
        `ComposableSingletons$ShareKt$lambda_1$1`.`INSTANCE$17`
    )
    @JvmField
    val lambda_6: ComposableLambda = composableLambdaInstance(
        97496387,
        false,
        `ComposableSingletons$ShareKt$lambda_1$1`.`INSTANCE$18`
    )
    @JvmField
    val lambda_7: ComposableLambda = composableLambdaInstance(
        586910687,
        false,
        `ComposableSingletons$ShareKt$lambda_1$1`.`INSTANCE$19`
    )
    @JvmField
    val lambda_8: ComposableLambda = composableLambdaInstance(
        1318860296,
        false,
        `ComposableSingletons$ShareKt$lambda_1$1`.`INSTANCE$20`
    )
    @JvmField
    val lambda_9: ComposableLambda = composableLambdaInstance(
        656982740,
        false,
        `ComposableSingletons$ShareKt$lambda_1$1`.`INSTANCE$21`
    )
    /**
     * ShareKt body 14 sits here, after bodies 15 to 21, out of suffix order.
     */
    @JvmField
    val lambda_10: ComposableLambda = composableLambdaInstance(
        -118807073,
        false,
        `ComposableSingletons$ShareKt$lambda_1$1`.`INSTANCE$14`
    )
    /**
     * Each key must stay as it is; editing one changes the group identity the runtime relies on
     * across recompositions.
     */
    @JvmField
    val lambda_11: ComposableLambda = composableLambdaInstance(
        -1468236223,
        false,
        `ComposableSingletons$HomeScreenKt$lambda_1$1`.`INSTANCE$18`
    )
    @JvmField
    val lambda_12: ComposableLambda = composableLambdaInstance(
        502063160,
        false,
        `ComposableSingletons$HomeScreenKt$lambda_1$1`.`INSTANCE$19`
    )
}
