/*
 * Builds one shared composable lambda for the update gate's later label, with file suppressions
 * permitting use of Compose's internal lambda class.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")

package az.nurullaev.kino.ui

import androidx.compose.runtime.internal.ComposableLambdaImpl

abstract class UpdateGateFixedContent {
    companion object {
        /**
         * Exposed as a static field, so every caller shares this one instance.
         */
        @JvmField
        val laterLabel = ComposableLambdaImpl(
            key = 1106166519,
            tracked = false,
            block = updateGateLaterLabel
        )
    }
}
