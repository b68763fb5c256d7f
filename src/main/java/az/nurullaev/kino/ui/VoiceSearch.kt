/*
 * Runs voice search in two ways: start() prefers the in-app SpeechRecognizer, and uses the system
 * recognition activity when that recognizer can't be used. start() first checks that in-app
 * recognition is available, then checks RECORD_AUDIO, then calls listen, which reuses or creates
 * the recognizer and feeds its callbacks into the Compose state fields listening and partial. The
 * host must assign onResult, requestPermission and launchIntent before start(). Otherwise the
 * defaults do nothing, and both a missing permission and the fallback pass silently. Errors and
 * empty results are reported as long toasts.
 */
package az.nurullaev.kino.ui

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.widget.Toast

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.focus.FocusRequester

import androidx.core.content.ContextCompat

/**
 * Voice search through the in-app [SpeechRecognizer], falling back to the
 * system speech recognition activity when the recognizer can't be used.
 */
class VoiceSearch(private val ctx: Context) {
    /**
     * Created lazily by listen and kept across sessions. cancel() keeps it, and release() destroys
     * it and sets it back to null.
     */
    private var recognizer: SpeechRecognizer? = null
    /**
     * Computed once when the object is built and never refreshed. It is true if either the in-app
     * recognizer or an activity that handles intent() exists.
     */
    val available: Boolean =
        SpeechRecognizer.isRecognitionAvailable(ctx) ||
            intent().resolveActivity(ctx.packageManager) != null
    /**
     * Compose state, set true in listen before startListening. It is cleared by a result, any
     * error, a start failure, cancel() or release().
     */
    var listening: Boolean by mutableStateOf(false)
        private set
    /**
     * The latest non-blank partial hypothesis. It is reset to an empty string at the start of each
     * listen.
     */
    var partial: String by mutableStateOf("")
        private set
    var onResult: (String) -> Unit = {}
    var requestPermission: () -> Unit = {}
    var launchIntent: (Intent) -> Unit = {}

    fun start() {
        // Ignores repeated taps while a session is running.
        if (listening) return
        // Permission is not checked on this path; the system activity is launched directly.
        if (!SpeechRecognizer.isRecognitionAvailable(ctx)) {
            fallbackToIntent(launchIntent)
            return
        }
        val granted =
            ContextCompat.checkSelfPermission(ctx, Manifest.permission.RECORD_AUDIO) ==
                PackageManager.PERMISSION_GRANTED
        // Nothing here calls start() again after the request, so listening begins only on a later
        // start() call.
        if (!granted) {
            requestPermission()
            return
        }
        // The current onResult is captured here, so reassigning it later does not affect the
        // session already running.
        listen(onResult)
    }

    // Free-form Russian recognition request with a single best result.
    fun intent(): Intent =
        Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            .putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ru-RU")
            .putExtra(RecognizerIntent.EXTRA_PROMPT,
                "Скажите название фильма или сериала")
            .putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1)
            .putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, ctx.packageName)

    internal fun listen(onResult: (String) -> Unit) {
        var sr = recognizer
        if (sr == null) {
            // Creation failures become null, which leads to the intent fallback below.
            sr = runCatching { SpeechRecognizer.createSpeechRecognizer(ctx) }.getOrNull()
        }
        if (sr == null) {
            fallbackToIntent(launchIntent)
            return
        }
        // Stored before listening starts, so that cancel() and release() can reach this session.
        recognizer = sr
        partial = ""
        listening = true
        sr.setRecognitionListener(object : RecognitionListener {
            override fun onBeginningOfSpeech() {}

            override fun onBufferReceived(buffer: ByteArray?) {}

            override fun onEndOfSpeech() {}

            // Codes not listed fall through to the system activity; for example, ERROR_SERVER
            // launches it instead of showing a toast.
            override fun onError(error: Int) {
                listening = false
                when (error) {
                    SpeechRecognizer.ERROR_NO_MATCH,
                    SpeechRecognizer.ERROR_SPEECH_TIMEOUT -> say("Не расслышал. Нажмите микрофон и скажите название ещё раз")
                    SpeechRecognizer.ERROR_NETWORK,
                    SpeechRecognizer.ERROR_NETWORK_TIMEOUT ->
                        say("Распознаванию нужен интернет")
                    SpeechRecognizer.ERROR_AUDIO ->
                        say("Нет доступа к микрофону")
                    SpeechRecognizer.ERROR_RECOGNIZER_BUSY ->
                        say("Микрофон занят другим приложением")
                    SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS ->
                        say("Нет разрешения на микрофон")
                    SpeechRecognizer.ERROR_CLIENT -> {
                        // Client-side errors are ignored silently.
                    }
                    else -> fallbackToIntent(launchIntent)
                }
            }

            override fun onEvent(eventType: Int, params: Bundle?) {}

            // A null or blank first hypothesis leaves the previous partial text unchanged.
            override fun onPartialResults(partialResults: Bundle?) {
                val ar = partialResults
                    ?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
                val first = ar?.firstOrNull()?.takeIf { it.isNotBlank() }
                if (first != null) partial = first
            }

            override fun onReadyForSpeech(params: Bundle?) {}

            // The first result is trimmed; a blank or missing one shows a toast, and onResult is
            // not called.
            override fun onResults(results: Bundle?) {
                listening = false
                val first = results
                    ?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
                    ?.firstOrNull()
                    ?.trim()
                if (!first.isNullOrBlank()) {
                    onResult(first)
                } else {
                    say("Не расслышал. Попробуйте ещё раз")
                }
            }

            override fun onRmsChanged(rmsdB: Float) {}
        })
        // Partial results are requested so that onPartialResults can update partial. Any exception
        // thrown by startListening clears listening and switches to the system activity.
        runCatching {
            sr.startListening(intent().putExtra(
                RecognizerIntent.EXTRA_PARTIAL_RESULTS,
                true,
            ))
        }.onFailure {
            listening = false
            fallbackToIntent(launchIntent)
        }
    }

    internal fun fallbackToIntent(launch: (Intent) -> Unit) {
        val i = intent()
        // Resolving the intent first means a device with no handler gets a toast instead of
        // reaching launch.
        if (i.resolveActivity(ctx.packageManager) == null) {
            say("На этом устройстве нет распознавания речи")
            return
        }
        try {
            launch(i)
        } catch (e: ActivityNotFoundException) {
            say("На этом устройстве нет распознавания речи")
        } catch (e: Exception) {
            say("Не удалось запустить распознавание")
        }
    }

    internal fun say(v: String) =
        Toast.makeText(ctx, v, Toast.LENGTH_LONG).show()

    /** Ends an in-app session without a result (the listening dialog was dismissed). */
    fun cancel() {
        // The recognizer is kept for reuse, and any exception from cancel is swallowed.
        runCatching { recognizer?.cancel() }
        listening = false
    }

    /** Frees the recogniser when its screen leaves; a later start() creates a new one. */
    fun release() {
        // Nulling the field makes the next listen create a fresh recognizer.
        runCatching { recognizer?.destroy() }
        recognizer = null
        listening = false
    }
}

/**
 * The "Слушаю…" dialog of an in-app session: microphone, title, the partial [text] (or the prompt
 * while nothing is heard yet) and one «Отмена» button that ends the session.
 */
@Composable
fun ListeningDialog(text: String, onDismiss: () -> Unit) {
    // Remembered, so the same requester stays attached to the confirm button across
    // recompositions.
    val buttonFocus = remember { FocusRequester() }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { VoiceSearchButton(onDismiss, buttonFocus) { Text("Отмена") }() },
        icon = slot(VoiceSearchFixedContent.micIcon),
        title = slot(VoiceSearchFixedContent.title),
        text = slot(TextSlot(text, 9)),
    )
    // On TV the button takes focus, so OK or Back ends the session.
    LaunchedEffect(Unit) { runCatching { buttonFocus.requestFocus() } }
}
