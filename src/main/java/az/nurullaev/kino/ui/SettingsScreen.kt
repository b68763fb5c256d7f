package az.nurullaev.kino.ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import az.nurullaev.kino.currentVersionName
import az.nurullaev.kino.data.Api
import az.nurullaev.kino.data.PairPollResponse
import az.nurullaev.kino.data.Prefs
import az.nurullaev.kino.data.Sync
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** A pairing lives ten minutes on the server; an older pending one is not resumed. */
private const val PAIRING_TTL_MS = 10 * 60_000L

/**
 * "Аккаунт и настройки": sign-in by pairing or the signed-in profile, the player switches, the
 * server settings (after seven taps on the version) and sharing the app. The back arrow is shown
 * only when there is somewhere to go back to: [onBack], else [nav]'s back stack.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Suppress("UNCHECKED_CAST")
@Composable
fun SettingsScreen(onBack: (() -> Unit)? = null, nav: NavController? = null) {
    val context = LocalContext.current
    val back: (() -> Unit)? = onBack ?: nav?.let { n -> { n.popBackStack(); Unit } }
    val showQr = remember { mutableStateOf<Boolean?>(false) }
    val share = remember(context) { ShareAppAction(context, showQr) }
    Scaffold(
        containerColor = Bg,
        topBar = {
            TopAppBar(
                title = SettingsScreenFixedContent.title as @Composable () -> Unit,
                navigationIcon = DismissButtonSlot(back, 3) as @Composable () -> Unit,
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Bg),
            )
        },
    ) { pad ->
        Column(
            Modifier.fillMaxSize().padding(pad).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            AccountSection()
            HorizontalDivider()
            ServerSection()
            HorizontalDivider()
            OutlinedButton(onClick = share, modifier = Modifier.tvFocus(RoundedCornerShape(50), 1.04f)) {
                Text("Поделиться приложением")
            }
        }
    }
    if (showQr.value == true) ShareQrDialog("Nur Film", "https://app.example/tv") { showQr.value = false }
}

/**
 * Sign-in and the profile. Signed out: "Войти" starts a pairing, whose QR and link ([QrLogin])
 * stay until the server confirms it; a pending pairing younger than ten minutes is picked up
 * again when the section returns. Signed in: name, sync status, "Синхронизировать", "Выйти".
 */
@Composable
fun AccountSection() {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val loggedIn = Prefs.loggedInState.value
    val message = remember { mutableStateOf("") }
    val busy = remember { mutableStateOf(false) }
    val askLogout = remember { mutableStateOf(false) }
    val lastSync = remember { mutableStateOf("") }
    val pending = remember { pendingPairing() }
    val nonce = remember { mutableStateOf(pending?.first.orEmpty()) }
    val link = remember { mutableStateOf(pending?.second.orEmpty()) }
    // true while no pairing runs; sign-out sets it back.
    val idle = remember { mutableStateOf(pending == null) }

    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("Аккаунт", style = MaterialTheme.typography.titleMedium)
        if (loggedIn) {
            val name = Prefs.sp.getString("profile_name", "")!!
            val username = Prefs.sp.getString("profile_username", "")!!
            Text("Вы вошли как ${name.ifEmpty { username }}", style = MaterialTheme.typography.bodyLarge)
            if (username.isNotEmpty()) Text("@$username", color = Muted)
            (Sync.status.value as? String)?.let { Text(it, color = Muted) }
            if (lastSync.value.isNotEmpty()) Text(lastSync.value, color = Muted)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Button(
                    onClick = HomeScreenLambda4(scope, Sync.status, message, lastSync, busy, 2),
                    enabled = !busy.value,
                    modifier = Modifier.tvFocus(RoundedCornerShape(50), 1.04f),
                ) { Text("Синхронизировать") }
                OutlinedButton(
                    onClick = { askLogout.value = true },
                    modifier = Modifier.tvFocus(RoundedCornerShape(50), 1.04f),
                ) { Text("Выйти") }
            }
        } else if (idle.value) {
            Text("Войдите, чтобы история и избранное были на всех ваших устройствах.", color = Muted)
            Button(
                onClick = {
                    scope.launch {
                        busy.value = true
                        message.value = ""
                        val start = runCatching { Api.pairStart() }
                        busy.value = false
                        val res = start.getOrNull()
                        if (res == null || !res.success || res.nonce.isEmpty()) {
                            message.value = "Не удалось начать вход: " + (start.exceptionOrNull()?.message ?: "сервер отказал")
                        } else {
                            Prefs.setPendingNonce(res.nonce)
                            Prefs.setPendingQrLink(res.deeplink)
                            Prefs.sp.edit().putLong("pending_nonce_at", System.currentTimeMillis()).apply()
                            link.value = res.deeplink
                            nonce.value = res.nonce
                            idle.value = false
                        }
                    }
                },
                enabled = !busy.value,
                modifier = Modifier.tvFocus(RoundedCornerShape(50), 1.04f),
            ) { Text("Войти") }
        } else {
            QrLogin(
                link.value,
                {
                    try {
                        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link.value)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                    } catch (e: ActivityNotFoundException) {
                        message.value = "Нет приложения, которое откроет эту ссылку. Отсканируйте код телефоном."
                    }
                },
                {
                    clearPendingPairing()
                    nonce.value = ""
                    idle.value = true
                },
            )
        }
        if (message.value.isNotEmpty()) Text(message.value, color = Muted)
    }

    // Polls the pending pairing while the section is shown; a confirmed one signs in and syncs.
    LaunchedEffect(nonce.value) {
        val n = nonce.value
        if (n.isEmpty() || Prefs.loggedIn) return@LaunchedEffect
        val res = awaitPairing(n)
        clearPendingPairing()
        nonce.value = ""
        idle.value = true
        if (res == null) {
            message.value = "Время входа истекло. Нажмите «Войти» ещё раз."
        } else {
            signIn(res)
            message.value = ""
            // In Sync's own scope: this effect ends as soon as nonce is cleared, and the first
            // sync should finish even if the screen is left.
            Sync.scope.launch { syncWithStatus(Sync.status) }
        }
    }

    if (askLogout.value) {
        val device = if (isTv(context)) "телевизоре" else "телефоне"
        AlertDialog(
            onDismissRequest = { askLogout.value = false },
            title = { Text("Выйти из аккаунта?") },
            text = { Text("История и избранное на этом устройстве останутся.") },
            confirmButton = {
                TextButton(onClick = HomeScreenLambda4(device, askLogout, idle, lastSync, message, 1)) { Text("Выйти") }
            },
            dismissButton = { TextButton(onClick = { askLogout.value = false }) { Text("Отмена") } },
        )
    }
}

/**
 * Sign-in by QR: the code of [link] for a phone camera, the link itself, a button that opens it
 * on this device ([onOpen]) and [onCancel].
 */
@Composable
fun QrLogin(link: String, onOpen: () -> Unit, onCancel: () -> Unit) {
    val context = LocalContext.current
    Column(
        Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Text("Наведите камеру телефона на код и подтвердите вход у бота", textAlign = TextAlign.Center)
        QrCode(link, Modifier.size(if (isTv(context)) 190.dp else 230.dp).semantics { contentDescription = "QR-код для входа" })
        Text(link, style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        Text("Ждём подтверждения…", color = Muted)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Button(onClick = onOpen, modifier = Modifier.tvFocus(RoundedCornerShape(50), 1.04f)) { Text("Открыть бота") }
            TextButton(onClick = onCancel, modifier = Modifier.tvFocus(RoundedCornerShape(50), 1.04f)) { Text("Отмена") }
        }
    }
}

/**
 * Player switches, the version and, after seven taps on it, the server address and key. Every
 * change is stored at once ([FocusPrefsLambda]); [Api] reads them on its next call.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun ServerSection() {
    val context = LocalContext.current
    val iframe = remember { mutableStateOf<Any?>(Prefs.iframeMode) }
    val blockAds = remember { mutableStateOf<Any?>(Prefs.sp.getBoolean("block_ads", false)) }
    val resume = remember { mutableStateOf<Any?>(Prefs.sp.getBoolean("resume", true)) }
    val apiBase = remember { mutableStateOf<Any?>(Prefs.apiBase) }
    val apiKey = remember { mutableStateOf<Any?>(Prefs.sp.getString("api_key", "")!!) }
    val taps = remember { mutableIntStateOf(0) }
    val unlocked = remember { mutableStateOf<Boolean?>(false) }
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("Плеер", style = MaterialTheme.typography.titleMedium)
        SwitchRow("Встроенный плеер (iframe)", iframe, 9)
        SwitchRow("Блокировать рекламу", blockAds, 10)
        SwitchRow("Продолжать с места остановки", resume, 11)
        Text(
            "Версия ${currentVersionName(context)}",
            color = Muted,
            modifier = Modifier.clickable(onClick = remember { UnlockTapAction(taps, unlocked) }).padding(vertical = 8.dp),
        )
        if (unlocked.value == true) {
            Text("Сервер", style = MaterialTheme.typography.titleMedium)
            OutlinedTextField(
                value = apiBase.value as String,
                onValueChange = FocusPrefsLambda(apiBase, 7),
                label = SettingsScreenFixedContent.apiUrlLabel as @Composable () -> Unit,
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
            OutlinedTextField(
                value = apiKey.value as String,
                onValueChange = FocusPrefsLambda(apiKey, 8),
                label = SettingsScreenFixedContent.apiKeyLabel as @Composable () -> Unit,
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}

@Composable
private fun SwitchRow(label: String, state: MutableState<Any?>, kind: Int) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(label, Modifier.weight(1f))
        Switch(
            checked = state.value as Boolean,
            onCheckedChange = FocusPrefsLambda(state, kind),
            modifier = Modifier.tvFocus(RoundedCornerShape(50), 1.04f),
        )
    }
}

/**
 * Offers [text] to the apps that take shared text, under [title]. false when none can take it
 * (the caller then shows the link as a QR code).
 */
fun shareText(context: Context, text: String, title: String): Boolean {
    val send = Intent(Intent.ACTION_SEND).setType("text/plain")
        .putExtra(Intent.EXTRA_TEXT, text)
        .putExtra(Intent.EXTRA_TITLE, title)
    if (send.resolveActivity(context.packageManager) == null) return false
    return try {
        context.startActivity(Intent.createChooser(send, title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        true
    } catch (e: ActivityNotFoundException) {
        false
    }
}

/**
 * The account action, "Синхронизировать": one sync round reported in [status], its time in
 * [lastSync]; [busy] holds while it runs and [message] is cleared.
 */
@Suppress("UNCHECKED_CAST")
suspend fun runAccountAction(status: MutableState<*>, message: MutableState<*>, lastSync: MutableState<*>, busy: MutableState<*>) {
    val running = busy as MutableState<Boolean>
    if (running.value) return
    running.value = true
    (message as MutableState<String>).value = ""
    try {
        if (syncWithStatus(status as MutableState<Any?>) != null) {
            (lastSync as MutableState<String>).value =
                "Последняя синхронизация: " + SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date())
        }
    } finally {
        running.value = false
    }
}

/**
 * Runs one [Sync.run] and writes its outcome into [status] (the screen's sync status line).
 * Returns the number of received entries, or null when it failed.
 */
internal suspend fun syncWithStatus(status: MutableState<Any?>): Int? {
    status.value = "Синхронизация…"
    return try {
        Sync.run().also { status.value = "Синхронизировано, получено записей: $it" }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        status.value = "Синхронизация не удалась: ${e.message}"
        null
    }
}

/**
 * Polls the server every two seconds until the pairing [nonce] is confirmed (the answer with the
 * token) or gone (null). A failed request is retried on the next round.
 */
internal suspend fun awaitPairing(nonce: String): PairPollResponse? {
    while (true) {
        val res = runCatching { Api.pairPoll(nonce) }.getOrNull()
        if (res != null) {
            if (res.success && !res.token.isNullOrEmpty()) return res
            if (!res.success || res.status == "expired") return null
        }
        delay(2000)
    }
}

/** Stores the confirmed profile and marks the user signed in. */
internal fun signIn(res: PairPollResponse) {
    Prefs.sp.edit()
        .putString("profile_token", res.token)
        .putString("profile_name", res.name.orEmpty())
        .putString("profile_username", res.username.orEmpty())
        .apply()
    Prefs.loggedInState.value = true
}

/** The pending pairing (nonce, link) when one was started less than ten minutes ago. */
private fun pendingPairing(): Pair<String, String>? {
    val nonce = Prefs.sp.getString("pending_nonce", "")!!
    val at = Prefs.sp.getLong("pending_nonce_at", 0L)
    if (nonce.isEmpty() || System.currentTimeMillis() - at > PAIRING_TTL_MS) return null
    return nonce to Prefs.sp.getString("pending_qr_link", "")!!
}

private fun clearPendingPairing() {
    Prefs.sp.edit().remove("pending_nonce").remove("pending_nonce_at").remove("pending_qr_link").apply()
}
