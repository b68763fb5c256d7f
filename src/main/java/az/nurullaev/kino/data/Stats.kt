package az.nurullaev.kino.data

import android.util.Log
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

/** Usage events for the server: sent in the background, never waited for, failures only logged. */
object Stats {
    /** Whether this process has sent its "hello". */
    @Volatile var greeted = false

    fun send(event: String, payload: JSONObject) {
        val body = JSONObject().put("event", event).put("payload", payload).toString()
        runCatching {
            Api.client.newCall(Api.post("stats", body)).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    Log.w("NKSTATS", "событие $event не ушло: ${e.message}")
                }

                override fun onResponse(call: Call, response: Response) = response.close()
            })
        }.onFailure { Log.w("NKSTATS", "событие $event не ушло: ${it.message}") }
    }
}
