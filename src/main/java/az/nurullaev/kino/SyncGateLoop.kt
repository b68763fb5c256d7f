package az.nurullaev.kino

import az.nurullaev.kino.data.Sync

import kotlinx.coroutines.delay

/**
 * Runs [Sync.runIfDue] once right away and then again every [SYNC_POLL_MS]
 * for as long as the calling coroutine stays active.
 */
internal suspend fun runSyncLoop() {
    Sync.runIfDue()
    // This never returns on its own; it stops only when the coroutine is cancelled.
    while (true) {
        delay(SYNC_POLL_MS)
        Sync.runIfDue()
    }
}

private const val SYNC_POLL_MS = 30_000L

/** What the sync gate runs while the app is visible: the periodic sync loop. */
internal suspend fun syncGateBlock() = runSyncLoop()
