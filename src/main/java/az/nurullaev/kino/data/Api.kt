package az.nurullaev.kino.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.Json
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * The one door to the server: base URL from [Prefs.apiBase], key sent as the X-Api-Key header from
 * the api_key preference. A reply the server marks as failed comes back with success=false and its
 * error; a transport failure, or a failed reply without a readable body, is thrown.
 */
object Api {
    val json = Json {
        ignoreUnknownKeys = true
        coerceInputValues = true
        encodeDefaults = true
    }

    /** HTTP cache folder; App points it into the app's cache dir before the first request. */
    var cacheDir: File = File(System.getProperty("java.io.tmpdir"), "nurkino-http")

    /** Shared by every call and by Coil. */
    val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .cache(Cache(cacheDir, 20L * 1024 * 1024))
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                val key = Prefs.raw().getString("api_key", "") ?: ""
                val req = chain.request()
                chain.proceed(
                    if (key.isEmpty() || !req.url.toString().startsWith(Prefs.apiBase)) req
                    else req.newBuilder().header("X-Api-Key", key).build(),
                )
            }
            .build()
    }

    private val jsonType = "application/json; charset=utf-8".toMediaType()

    private fun url(path: String, vararg params: Pair<String, Any?>): HttpUrl =
        (Prefs.apiBase + path).toHttpUrl().newBuilder().apply {
            for ((k, v) in params) when (v) {
                null -> {}
                is List<*> -> if (v.isNotEmpty()) addQueryParameter(k, v.joinToString(","))
                else -> addQueryParameter(k, v.toString())
            }
        }.build()

    private suspend fun <T> call(
        url: HttpUrl,
        de: DeserializationStrategy<T>,
        body: String? = null,
        fresh: Boolean = false,
    ): T = withContext(Dispatchers.IO) {
        val req = Request.Builder().url(url).apply {
            if (body != null) post(body.toRequestBody(jsonType))
            if (fresh) cacheControl(CacheControl.FORCE_NETWORK)
        }.build()
        client.newCall(req).execute().use { res ->
            val text = res.body?.string().orEmpty()
            if (res.isSuccessful) json.decodeFromString(de, text)
            else runCatching { json.decodeFromString(de, text) }
                .getOrElse { throw IOException("HTTP ${res.code}") }
        }
    }

    suspend fun item(id: Int): ItemResponse = call(url("item/$id"), ItemResponse.serializer())

    suspend fun filter(query: FilterQuery, page: Int, limit: Int = 30): ListResponse =
        call(
            url("filter", "page" to page, "limit" to limit),
            ListResponse.serializer(),
            json.encodeToString(FilterQuery.serializer(), query),
        )

    /** Number of items the query finds; null when the server does not say. */
    suspend fun count(query: FilterQuery): Int? = filter(query, 1, 1).total

    suspend fun byActor(name: String, page: Int, sort: String = "year", limit: Int = 30): ListResponse =
        call(url("actor", "name" to name, "page" to page, "sort" to sort, "limit" to limit), ListResponse.serializer())

    suspend fun search(query: String, page: Int, limit: Int = 30): ListResponse =
        call(url("search", "q" to query, "page" to page, "limit" to limit), ListResponse.serializer())

    suspend fun movies(
        page: Int,
        category: Int? = null,
        sort: String? = null,
        qualities: List<String>? = null,
        minRating: Double? = null,
        minYear: Int? = null,
        paths: List<String>? = null,
        limit: Int = 30,
    ): ListResponse = call(
        url(
            "movies", "page" to page, "limit" to limit, "category" to category, "sort" to sort,
            "qualities" to qualities, "min_rating" to minRating, "min_year" to minYear, "paths" to paths,
        ),
        ListResponse.serializer(),
    )

    /**
     * A page of the home feed of [category] (0: every category). [fresh] asks for recent titles
     * only and skips the HTTP cache; [hasMore] false means the caller knows nothing follows, so
     * no request is made.
     */
    suspend fun feed(
        category: Int,
        page: Int,
        sort: String,
        limit: Int = 30,
        fresh: Boolean = false,
        hasMore: Boolean = true,
    ): FeedResponse {
        if (!hasMore) return FeedResponse(success = true, page = page, limit = limit)
        return call(
            url("feed", "category" to category, "page" to page, "sort" to sort, "limit" to limit, "fresh" to fresh),
            ListResponse.serializer(),
            fresh = fresh,
        )
    }

    suspend fun meta(): MetaResponse = call(url("meta"), MetaResponse.serializer())

    suspend fun translations(kp: Int): List<Translation> =
        call(url("translations", "kp" to kp), TranslationsResponse.serializer()).translations

    /**
     * Players the Kinobox balancer at [url] knows for [kp]. The kinobox_url preference, when set,
     * points the call at another address.
     */
    suspend fun kinoboxPlayers(kp: Int, url: String): List<KinoboxPlayer> {
        val base = Prefs.raw().getString("kinobox_url", "")!!.ifEmpty { url }
        val res = call(
            base.toHttpUrl().newBuilder().addQueryParameter("kinopoisk", kp.toString()).build(),
            KinoboxResponse.serializer(),
        )
        return res.data
    }

    suspend fun sync(req: SyncRequest): SyncResponse =
        call(url("sync"), SyncResponse.serializer(), json.encodeToString(SyncRequest.serializer(), req), fresh = true)

    /** Starts a sign-in by pairing: the server names the bot and the link that confirms [nonce]. */
    suspend fun pairStart(): PairStartResponse =
        call(url("pair/start"), PairStartResponse.serializer(), "{}", fresh = true)

    suspend fun pairPoll(nonce: String): PairPollResponse =
        call(url("pair/poll", "nonce" to nonce), PairPollResponse.serializer(), fresh = true)

    suspend fun updateInfo(): UpdateInfo = call(url("update"), UpdateInfo.serializer(), fresh = true)

    /** A POST of [body] to [path] for callers that send without waiting for the reply. */
    internal fun post(path: String, body: String): Request =
        Request.Builder().url(url(path)).post(body.toRequestBody(jsonType)).build()
}

/** The home feed answers in the list shape. */
typealias FeedResponse = ListResponse

/** Older name of [Item]. */
typealias Movie = Item

/** Name of [Item] in the shelf code. */
typealias MediaItem = Item
