package az.nurullaev.kino

import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import az.nurullaev.kino.data.Prefs
import az.nurullaev.kino.data.Stats
import org.json.JSONObject
import java.util.Locale
import java.util.TimeZone

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Send the "hello" event only once per process
        if (!Stats.greeted) {
            // Set before sending, so a throwing send is not retried when onCreate runs again in
            // this process.
            Stats.greeted = true
            val payload = JSONObject()
            payload.put("install_id", Prefs.installId)
            payload.put("app_version", currentVersionName(this))
            payload.put("version_code", currentVersionCode(this))
            // Falls back to an empty string so the key is still sent.
            payload.put("android", Build.VERSION.RELEASE ?: "")
            payload.put("sdk", Build.VERSION.SDK_INT)
            // trim drops the stray space when either part is empty.
            payload.put("device", "${Build.MANUFACTURER} ${Build.MODEL}".trim())
            payload.put("locale", Locale.getDefault().language)
            payload.put("country", Locale.getDefault().country)
            payload.put("tz", TimeZone.getDefault().id)
            payload.put("logged_in", Prefs.loggedIn)
            Stats.send("hello", payload)
        }
        setContent(content = ComposableSingletons.lambda_2)
    }
}
