package az.nurullaev.kino

import az.nurullaev.kino.data.Sync

/** Server-side account data: brings this device's lists in step with the signed-in account. */
object ApiService {
    suspend fun syncIfDue() = Sync.runIfDue()
}
