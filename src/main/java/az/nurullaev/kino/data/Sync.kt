package az.nurullaev.kino.data

import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.math.min

object Sync {

    /**
     * Serialises cycles started by changed() and runIfDue(), so two of them never send the same
     * changes or race on the stored cursor.
     */
    private val mutex = Mutex()
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    internal var pendingPush: Job? = null
    internal var lastRunAt: Long = 0L

    val status = mutableStateOf<Any?>(null, neverEqualPolicy())

    /**
     * Полный цикл: по кругу шлёт серверу свои изменения пачками по 300 и принимает чужие в ответ, пока не
     * отправит все свои изменения. Возвращает число принятых записей.
     */
    suspend fun run(): Int = mutex.withLock {
        val token = Prefs.sp.getString("profile_token", "")!!
        if (token.isEmpty()) return@withLock 0
        var maxPushed = Prefs.sp.getLong("last_push_at", 0L)
        var received = 0
        var pending = Store.changesSince(Prefs.sp.getLong("last_push_at", 0L))
        var batch = pending.take(300)
        // The first request is sent even when the batch is empty, so a cycle with nothing to push
        // still pulls remote entries.
        var res = Api.sync(SyncRequest(token, Prefs.sp.getLong("sync_cursor", 0L), batch))
        while (true) {
            val merged = Store.mergeRemote(res.entries)
            received += res.entries.size
            // The cursor only moves forward; a response carrying an older cursor leaves it
            // unchanged.
            if (res.cursor > Prefs.sp.getLong("sync_cursor", 0L))
                Prefs.sp.edit().putLong("sync_cursor", res.cursor).apply()
            batch.lastOrNull()?.let { if (it.updated > maxPushed) maxPushed = it.updated }
            if (merged > maxPushed) maxPushed = merged
            pending = pending.drop(batch.size)
            if (pending.isEmpty()) break
            batch = pending.take(300)
            res = Api.sync(SyncRequest(token, Prefs.sp.getLong("sync_cursor", 0L), batch))
        }
        // Clamped to now: if a merged timestamp is an hour ahead, storing it raw would skip local
        // edits made during that hour.
        val pushedUntil = min(maxPushed, System.currentTimeMillis())
        Prefs.sp.edit().putLong("last_push_at", pushedUntil).apply()
        // Reached only after a full cycle; a failed run keeps the old value, so runIfDue retries
        // without waiting 25 seconds.
        lastRunAt = System.currentTimeMillis()
        Log.i("NKSYNC", "синхронизация: отправлено до $maxPushed, принято $received")
        received
    }

    /** Запускает run(), если пользователь вошёл и прошлый запуск был достаточно давно; ошибки только логирует. */
    suspend fun runIfDue() {
        if (!Prefs.loggedIn) return
        // Не запускать чаще раза в 25 секунд.
        if (System.currentTimeMillis() - lastRunAt < 25000L) return
        try { run() } catch (e: Throwable) { Log.w("NKSYNC", "фоновая синхронизация не удалась: ${e.message}") }
    }

    /** Отправляет локальные изменения после короткой паузы. */
    fun changed() {
        // Each call restarts the 3-second wait.
        pendingPush?.cancel()
        pendingPush = scope.launch {
            delay(3000) // пауза, чтобы несколько изменений подряд ушли одной отправкой
            try { run() } catch (e: Throwable) { Log.w("NKSYNC", "отправка изменений не удалась: ${e.message}") }
        }
    }

    /** Отправляет локальные изменения после той же паузы, что и changed(); ошибки только логирует. */
    suspend fun pushNow() {
        delay(3000)
        try { run() } catch (e: CancellationException) { throw e } catch (e: Throwable) {
            Log.w("NKSYNC", "отправка изменений не удалась: ${e.message}")
        }
    }
}
