package az.nurullaev.kino.data

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.mutableStateOf
import java.util.UUID

/** SharedPreferences key/value store. */
object Prefs {
    /**
     * Set only by init, so init must run before any other member is read or written.
     */
    internal lateinit var sp: SharedPreferences

    // Compose-observable login flag (SharedPreferences can't notify Compose).
    val loggedInState = mutableStateOf(false)

    fun init(ctx: Context) {
        sp = ctx.getSharedPreferences("nurkino", Context.MODE_PRIVATE)
        // A missing or empty stored token counts as logged out.
        loggedInState.value = sp.getString("profile_token", "")!!.isNotEmpty()
        // One-time reset: turn the ad-blocking preference off and mark the reset as done.
        if (!sp.getBoolean("ads_reset_133", false)) {
            sp.edit().putBoolean("block_ads", false).putBoolean("ads_reset_133", true).apply()
        }
    }

    val iframeMode: Boolean
        get() = sp.getBoolean("iframe_mode", true)

    /** Persistent anonymous install id (32-char hex). Generated once and reused across launches unless cleared. */
    val installId: String
        get() {
            val existing = sp.getString("install_id", "") ?: ""
            // Any stored value not exactly 32 chars is replaced. A UUID string is 36 chars, and
            // removing its four dashes leaves 32 hex digits.
            if (existing.length == 32) return existing
            val fresh = UUID.randomUUID().toString().replace("-", "")
            sp.edit().putString("install_id", fresh).apply()
            return fresh
        }

    val apiBase: String
        get() {
            val raw = sp.getString("api_base", "https://kino.example/api/v1/")!!
            // Always ends with a slash, e.g. a stored ".../api/v1" becomes ".../api/v1/".
            return if (raw.endsWith("/")) raw else "$raw/"
        }

    fun rememberVoice(name: String, id: Int) {
        // One name per id; a later call for the same id overwrites it.
        sp.edit().putString("voice_$id", name).apply()
    }

    fun voiceFor(id: Int): String = sp.getString("voice_$id", "")!!

    fun setPendingNonce(v: String) {
        sp.edit().putString("pending_nonce", v).apply()
    }

    /** Last generated QR login link. */
    fun setPendingQrLink(v: String) {
        sp.edit().putString("pending_qr_link", v).apply()
    }

    /**
     * Reads the Compose state, not the token, so a token written through raw() does not change
     * this until the next init.
     */
    val loggedIn: Boolean
        get() = loggedInState.value

    /** Direct access to the underlying preferences. */
    internal fun raw(): SharedPreferences = sp

    /** Drop the cached profile (and its per-account watermarks). */
    fun forgetProfile() {
        loggedInState.value = false
        sp.edit()
            .remove("profile_token")
            .remove("profile_name")
            .remove("profile_username")
            .remove("sync_cursor")
            .remove("last_push_at")
            .remove("pending_nonce")
            .remove("pending_nonce_at")
            .apply()
    }
}
