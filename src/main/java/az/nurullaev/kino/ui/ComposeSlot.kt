package az.nurullaev.kino.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.rememberComposableLambda

/**
 * A content body held in its compiled (Composer, Int) form (a slot class or a holder field) as
 * the composable lambda it was compiled from, wrapped the way the compiler wraps such lambdas.
 */
@Suppress("UNCHECKED_CAST")
@Composable
internal fun slot(body: Any): @Composable () -> Unit =
    rememberComposableLambda(0x51a7, true, body) as @Composable () -> Unit
