/*
 * Holds the settings screen's fixed composable content as ComposableLambda fields, each built once
 * by composableLambdaInstance from a key, false for tracking, and a body. The title, back icon and
 * both API labels take their bodies from FixedContentBody, while lambda_3 through lambda_10 all
 * share emptyBody and draw nothing. As @JvmField members of an object, the fields are created
 * together when the object is first used, and every caller reads them directly with no getters.
 */
package az.nurullaev.kino.ui

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.Composer

/** The body of lambda_3 to lambda_10, which draw nothing. */
private val emptyBody: (Composer, Int) -> Unit = { _, _ -> }

/** Fixed content of the account and settings screen. */
object SettingsScreenFixedContent {
    @JvmField
    val title: ComposableLambda = composableLambdaInstance(
        732667264,
        false,
        FixedContentBody.settingsAccountLabel
    )
    @JvmField
    val backIcon: ComposableLambda = composableLambdaInstance(
        -937698362,
        false,
        FixedContentBody.settingsBackIcon
    )
    /**
     * lambda_3 to lambda_10 pass the same emptyBody instance, yet each has its own key, so the
     * runtime still tracks them as separate groups.
     */
    @JvmField
    val lambda_3: ComposableLambda = composableLambdaInstance(
        -1370066260,
        false,
        emptyBody
    )
    @JvmField
    val lambda_4: ComposableLambda = composableLambdaInstance(
        979311331,
        false,
        emptyBody
    )
    @JvmField
    val lambda_5: ComposableLambda = composableLambdaInstance(
        -716712028,
        false,
        emptyBody
    )
    @JvmField
    val lambda_6: ComposableLambda = composableLambdaInstance(
        97496387,
        false,
        emptyBody
    )
    @JvmField
    val lambda_7: ComposableLambda = composableLambdaInstance(
        586910687,
        false,
        emptyBody
    )
    @JvmField
    val lambda_8: ComposableLambda = composableLambdaInstance(
        1318860296,
        false,
        emptyBody
    )
    @JvmField
    val lambda_9: ComposableLambda = composableLambdaInstance(
        656982740,
        false,
        emptyBody
    )
    @JvmField
    val lambda_10: ComposableLambda = composableLambdaInstance(
        -118807073,
        false,
        emptyBody
    )
    /**
     * Each key must stay as it is; editing one changes the group identity the runtime relies on
     * across recompositions.
     */
    @JvmField
    val apiUrlLabel: ComposableLambda = composableLambdaInstance(
        -1468236223,
        false,
        FixedContentBody.settingsApiUrlLabel
    )
    @JvmField
    val apiKeyLabel: ComposableLambda = composableLambdaInstance(
        502063160,
        false,
        FixedContentBody.settingsApiKeyLabel
    )
}
