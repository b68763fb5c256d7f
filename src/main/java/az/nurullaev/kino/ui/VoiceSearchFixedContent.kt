@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")

package az.nurullaev.kino.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaImpl

/**
 * Fixed content of the listening dialog. Lambdas live in static fields, so all callers share one
 * instance.
 */
abstract class VoiceSearchFixedContent {
    companion object {
        @JvmField
        val lambda_1 = ComposableLambdaImpl(
            key = 913091199,
            tracked = false,
            // Draws nothing.
            block = { _: Composer, _: Int -> }
        )

        /**
         * Each lambda keeps its own distinct key.
         */
        @JvmField
        val micIcon = ComposableLambdaImpl(
            key = 1518823685,
            tracked = false,
            block = FixedContentBody.voiceSearchMicIcon
        )

        @JvmField
        val title = ComposableLambdaImpl(
            key = 1578044422,
            tracked = false,
            block = FixedContentBody.listeningLabel
        )
    }
}
