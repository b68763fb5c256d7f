package az.nurullaev.kino

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import az.nurullaev.kino.data.Api
import az.nurullaev.kino.data.Item
import az.nurullaev.kino.data.Prefs
import az.nurullaev.kino.data.Store
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.io.ByteArrayInputStream

/**
 * Плеер: WebView с адресом из extra "url" (озвучка, плеер балансера или трейлер). The settings
 * decide how: "iframe_mode" wraps the address in a full-screen iframe page, "block_ads" drops
 * requests to ad hosts, "resume" starts from the position saved in history. An item (extra
 * "item_id" above 0) goes into history when it starts and keeps the position it was left at;
 * trailers come with item_id 0 and stay out of history.
 */
class PlayerActivity : ComponentActivity() {
    private val scope = MainScope()
    private var web: WebView? = null
    private var itemId = 0
    private var fullscreen: View? = null
    private val chrome = FullscreenClient()

    /** Back leaves the video's full screen first. */
    private val leaveFullscreen = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() = chrome.onHideCustomView()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = intent.getStringExtra("url").orEmpty()
        val title = intent.getStringExtra("title").orEmpty()
        itemId = intent.getIntExtra("item_id", 0)
        if (url.isBlank()) {
            finish()
            return
        }
        setTitle(title)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        val startAt = if (itemId > 0 && Prefs.raw().getBoolean("resume", true)) Store.positionOf(itemId) else 0
        val view = WebView(this)
        view.settings.javaScriptEnabled = true
        view.settings.domStorageEnabled = true
        view.settings.mediaPlaybackRequiresUserGesture = false
        // Pages may not open windows of their own (pop-ups).
        view.settings.javaScriptCanOpenWindowsAutomatically = false
        view.settings.setSupportMultipleWindows(false)
        view.webViewClient = PlayerClient(Prefs.raw().getBoolean("block_ads", false), startAt)
        view.webChromeClient = chrome
        onBackPressedDispatcher.addCallback(this, leaveFullscreen)
        web = view
        setContentView(view)

        if (Prefs.iframeMode) {
            // The start position rides along as a media fragment, which the frame's page may honour.
            val src = if (startAt > 0 && '#' !in url) "$url#t=$startAt" else url
            view.loadDataWithBaseURL(url, iframePage(src, title), "text/html", "utf-8", null)
        } else {
            view.loadUrl(url)
        }

        if (itemId > 0) {
            val id = itemId
            scope.launch {
                // The full item gives history its poster; without the server the title will do.
                val item = runCatching { Api.item(id).item }.getOrNull() ?: Item(id, titleRu = title)
                Store.markStarted(item)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        savePosition()
    }

    override fun onDestroy() {
        scope.cancel()
        web?.destroy()
        web = null
        super.onDestroy()
    }

    /** Reads the page's video position and keeps it on the item's history entry. */
    private fun savePosition() {
        val id = itemId
        if (id <= 0) return
        web?.evaluateJavascript(READ_POSITION) { result ->
            val numbers = Regex("[0-9.]+").findAll(result ?: "").mapNotNull { it.value.toDoubleOrNull() }.toList()
            val position = numbers.getOrNull(0)?.toInt() ?: return@evaluateJavascript
            if (position <= 0) return@evaluateJavascript
            val entry = Store.history().firstOrNull { it.id == id } ?: return@evaluateJavascript
            Store.put(
                "history",
                entry.copy(
                    positionSec = position,
                    durationSec = numbers.getOrNull(1)?.toInt() ?: entry.durationSec,
                    updatedAt = System.currentTimeMillis(),
                ),
            )
        }
    }

    /** Lets the page's video go full screen and back. */
    private inner class FullscreenClient : WebChromeClient() {
        override fun onShowCustomView(view: View, callback: CustomViewCallback) {
            fullscreen = view
            leaveFullscreen.isEnabled = true
            setContentView(view)
        }

        override fun onHideCustomView() {
            if (fullscreen == null) return
            fullscreen = null
            leaveFullscreen.isEnabled = false
            web?.let { setContentView(it) }
        }
    }

    /** Drops requests to ad hosts when [blockAds]; seeks the page's video to [startAt] once loaded. */
    private class PlayerClient(private val blockAds: Boolean, private val startAt: Int) : WebViewClient() {
        override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? =
            if (blockAds && isAd(request.url)) WebResourceResponse("text/plain", "utf-8", ByteArrayInputStream(ByteArray(0)))
            else null

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
            blockAds && isAd(request.url)

        override fun onPageFinished(view: WebView, url: String?) {
            if (startAt > 0) view.evaluateJavascript(seekTo(startAt), null)
        }
    }

    companion object {
        private val AD_HOSTS = listOf(
            "doubleclick.", "googlesyndication.", "googleadservices.", "adservice.", "adfox.",
            "adriver.", "an.yandex.", "mc.yandex.", "betweendigital.", "adhigh.", "popads.", "ads.",
        )

        internal fun isAd(uri: Uri): Boolean {
            val host = uri.host?.lowercase() ?: return false
            return AD_HOSTS.any { host.startsWith(it) || host.contains(".$it") } ||
                uri.path.orEmpty().lowercase().let { it.contains("/vast") || it.contains("/ads/") }
        }

        private const val READ_POSITION =
            "(function(){var v=document.querySelector('video');return v?[v.currentTime,v.duration]:null})()"

        private fun seekTo(sec: Int) =
            "(function(){var v=document.querySelector('video');if(!v)return;" +
                "if(v.readyState>0)v.currentTime=$sec;" +
                "else v.addEventListener('loadedmetadata',function(){v.currentTime=$sec},{once:true})})()"

        private fun iframePage(src: String, title: String): String {
            fun esc(s: String) = s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;")
            return "<!doctype html><html><head><meta charset=\"utf-8\">" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>${esc(title)}</title>" +
                "<style>html,body{margin:0;height:100%;background:#000;overflow:hidden}" +
                "iframe{border:0;width:100%;height:100%}</style></head><body>" +
                "<iframe src=\"${esc(src)}\" allow=\"autoplay; fullscreen; encrypted-media\" allowfullscreen></iframe>" +
                "</body></html>"
        }
    }
}
