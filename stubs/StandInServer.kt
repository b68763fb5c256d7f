// Stand-in for the NurKino HTTP API server (not part of the app): serves a small catalogue from
// catalogue.json (class-path resource /catalogue.json, else the file stubs/catalogue.json) on
// 127.0.0.1 and keeps in memory what clients send it: sync entries per token, pairings, stats events.
// Every answer is computed from the catalogue and that state. Also serves generated posters, tiny
// player pages (/media/...), a Kinobox-style player list and an update APK built in memory.
// In a test: StandInServer().start() ... stop(). As a process: main(port [api key]).
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.*
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.security.SecureRandom
import java.time.LocalDate
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.zip.CRC32
import java.util.zip.DeflaterOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class StandInServer(port: Int = 0, @Volatile var apiKey: String? = null, @Volatile var latestVersionCode: Int = 2) {
    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    private val pool = Executors.newFixedThreadPool(4) { r -> Thread(r, "stand-in-http").apply { isDaemon = true } }

    /** The port actually bound (a free one when constructed with 0). */
    val port: Int get() = server.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port/api/v1/"
    val kinoboxUrl: String get() = "http://127.0.0.1:$port/kinobox/index.php"
    private val origin: String get() = "http://127.0.0.1:$port"

    /** The next N /api/v1 requests answer HTTP 500 (for retry tests). */
    @Volatile var refuseNext: Int = 0

    private val events = mutableListOf<Pair<String, JsonObject>>()
    val statsEvents: List<Pair<String, JsonObject>> get() = synchronized(events) { events.toList() }

    private val catalogue = loadCatalogue()
    private val categories = catalogue.getValue("categories").jsonArray.map { it.jsonObject }
    private val items = catalogue.getValue("items").jsonArray.map { it.jsonObject }
    private val byId = items.associateBy { it.int("id") }

    // sync: token -> (kind, id) -> stored entry with its sequence number
    private class Stored(val seq: Long, val entry: JsonObject)
    private val synced = HashMap<String, MutableMap<Pair<String, Int>, Stored>>()
    private var seq = 0L

    // pairing: nonce -> state; confirmed once token is set
    private class Pairing(val created: Long) {
        @Volatile var token: String? = null
        @Volatile var username = ""
        @Volatile var name = ""
    }
    private val pairings = ConcurrentHashMap<String, Pairing>()
    // username -> token: one account, and so one sync store, on every device that signs in as it
    private val tokens = ConcurrentHashMap<String, String>()
    private val random = SecureRandom()

    private val apk: ByteArray by lazy { buildApk() }

    init {
        server.createContext("/") { ex -> handle(ex) }
        server.executor = pool
    }

    fun start(): StandInServer = apply { server.start() }

    fun stop() {
        server.stop(0)
        pool.shutdownNow()
    }

    // ---- plumbing ----

    private class Reply(val status: Int, val type: String, val bytes: ByteArray)

    private fun json(el: JsonElement, status: Int = 200) = Reply(status, "application/json; charset=utf-8", el.toString().toByteArray())

    private fun fail(error: String, status: Int = 200) = json(buildJsonObject { put("success", false); put("error", error) }, status)

    private fun handle(ex: HttpExchange) {
        val reply = try { route(ex) } catch (e: Exception) { fail("bad request: ${e.message ?: e.javaClass.simpleName}", 400) }
        try {
            ex.responseHeaders.set("Content-Type", reply.type)
            ex.sendResponseHeaders(reply.status, if (reply.bytes.isEmpty()) -1 else reply.bytes.size.toLong())
            ex.responseBody.use { it.write(reply.bytes) }
        } finally {
            ex.close()
        }
    }

    private fun params(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { it.isNotEmpty() }
        .associate { decode(it.substringBefore('=')) to decode(it.substringAfter('=', "")) }

    private fun decode(s: String) = URLDecoder.decode(s, Charsets.UTF_8)

    private fun body(ex: HttpExchange): JsonObject {
        val text = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        return if (text.isBlank()) JsonObject(emptyMap()) else Json.parseToJsonElement(text).jsonObject
    }

    private fun takeRefusal(): Boolean = synchronized(this) { (refuseNext > 0).also { if (it) refuseNext-- } }

    private fun route(ex: HttpExchange): Reply {
        val path = ex.requestURI.path
        val q = params(ex.requestURI.rawQuery)
        return when {
            path.startsWith("/api/v1/") -> {
                if (takeRefusal()) return fail("refused", 500)
                val key = apiKey
                if (key != null && ex.requestHeaders.getFirst("X-Api-Key") != key) return fail("bad api key", 401)
                api(path.removePrefix("/api/v1/").trimEnd('/'), ex, q)
            }
            path == "/kinobox/index.php" -> json(buildJsonObject {
                put("success", true)
                put("data", absolute(byKp(q["kinopoisk"])?.get("players") ?: JsonArray(emptyList())))
            })
            path.startsWith("/posters/") && path.endsWith(".png") ->
                path.removePrefix("/posters/").removeSuffix(".png").toIntOrNull()?.let { id ->
                    val w = (q["w"]?.toIntOrNull() ?: 120).coerceIn(8, 1000)
                    Reply(200, "image/png", png(id, w, w * 3 / 2))
                } ?: notFound()
            path.startsWith("/media/") -> Reply(200, "text/html; charset=utf-8", playerPage(path, q).toByteArray())
            else -> notFound()
        }
    }

    private fun notFound() = fail("not found", 404)

    private fun api(path: String, ex: HttpExchange, q: Map<String, String>): Reply {
        val post = ex.requestMethod.equals("POST", ignoreCase = true)
        fun needPost(block: () -> Reply) = if (post) block() else fail("use POST", 405)
        return when (path) {
            "filter" -> needPost { json(page(filter(body(ex)), q)) }
            "movies" -> json(page(movies(q), q))
            "feed" -> json(page(feed(q), q))
            "search" -> json(page(search(q["q"].orEmpty()), q))
            "actor" -> json(page(byActor(q["name"].orEmpty(), q["sort"] ?: "year"), q))
            "meta" -> json(meta())
            "translations" -> json(translations(q["kp"]))
            "sync" -> needPost { json(sync(body(ex))) }
            "pair/start" -> needPost { json(pairStart()) }
            "pair/poll" -> json(pairPoll(q["nonce"].orEmpty()))
            "pair/confirm" -> json(pairConfirm(q))
            "stats" -> if (post) stats(body(ex)) else json(buildJsonObject {
                put("events", JsonArray(statsEvents.map { (e, p) -> buildJsonObject { put("event", e); put("payload", p) } }))
            })
            "update" -> json(update())
            "update/app.apk" -> Reply(200, "application/vnd.android.package-archive", apk)
            else -> if (path.startsWith("item/")) json(item(path.removePrefix("item/").toIntOrNull())) else notFound()
        }
    }

    // ---- catalogue ----

    /** An item as served: without the per-item player data, with the stand-in's own paths made absolute. */
    private fun served(item: JsonObject): JsonElement =
        absolute(JsonObject(item.filterKeys { it != "translations" && it != "players" }))

    private fun absolute(el: JsonElement): JsonElement = when (el) {
        is JsonObject -> JsonObject(el.mapValues { absolute(it.value) })
        is JsonArray -> JsonArray(el.map(::absolute))
        is JsonPrimitive -> el.contentOrNull?.takeIf { el.isString && (it.startsWith("/posters/") || it.startsWith("/media/")) }
            ?.let { JsonPrimitive(origin + it) } ?: el
    }

    private fun page(all: List<JsonObject>, q: Map<String, String>): JsonObject {
        val page = (q["page"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
        val limit = (q["limit"]?.toIntOrNull() ?: 30).coerceIn(1, 500)
        val skip = ((page - 1).toLong() * limit).coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
        val slice = all.drop(skip).take(limit)
        return buildJsonObject {
            put("success", true); put("page", page); put("limit", limit); put("count", slice.size)
            put("has_more", page.toLong() * limit < all.size)
            put("items", JsonArray(slice.map(::served)))
            put("total", all.size)
        }
    }

    /** date = premiere desc, rating = rating_kp desc, year = year desc, imdb = rating_imdb desc; ties by id. */
    private fun order(sort: String?): Comparator<JsonObject> {
        val primary: Comparator<JsonObject> = when (sort) {
            "rating" -> compareByDescending { it.dbl("rating_kp") ?: -1.0 }
            "imdb" -> compareByDescending { it.dbl("rating_imdb") ?: -1.0 }
            "year" -> compareByDescending { it.int("year") ?: -1 }
            else -> compareByDescending { it.str("premiere") ?: "" }
        }
        return primary.thenBy { it.int("id") ?: 0 }
    }

    private fun anyOf(have: List<String>, wanted: List<String>) =
        wanted.isEmpty() || have.any { h -> wanted.any { it.equals(h, ignoreCase = true) } }

    private fun inCategory(item: JsonObject, category: Int) = category == 0 || category in item.ints("categories")

    private fun filter(b: JsonObject): List<JsonObject> {
        val category = b.int("category") ?: 0
        val genres = b.strs("genres")
        val countries = b.strs("countries")
        val translators = b.strs("translators")
        val exclude = (b["excludeCountries"] as? JsonPrimitive)?.let { runCatching { it.boolean }.getOrNull() } ?: false
        val yearFrom = b.int("yearFrom")
        val yearTo = b.int("yearTo")
        val ratingFrom = b.dbl("ratingFrom")
        val imdbFrom = b.dbl("imdbFrom")
        val votesFrom = b.int("votesImdbFrom")
        return items.filter { i ->
            val year = i.int("year")
            inCategory(i, category) && anyOf(i.strs("genres"), genres) &&
                anyOf(listOfNotNull(i.str("translator")), translators) &&
                (if (exclude) countries.isEmpty() || !anyOf(i.strs("countries"), countries) else anyOf(i.strs("countries"), countries)) &&
                (yearFrom == null || (year != null && year >= yearFrom)) &&
                (yearTo == null || (year != null && year <= yearTo)) &&
                atLeast(i.dbl("rating_kp"), ratingFrom) && atLeast(i.dbl("rating_imdb"), imdbFrom) &&
                atLeast(i.int("votes_imdb")?.toDouble(), votesFrom?.toDouble())
        }.sortedWith(order(b.str("sort") ?: "date"))
    }

    private fun atLeast(value: Double?, min: Double?) = min == null || (value != null && value >= min)

    private fun csv(s: String?) = s.orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }

    private fun movies(q: Map<String, String>): List<JsonObject> {
        val category = q["category"]?.toIntOrNull() ?: 0
        val qualities = csv(q["qualities"])
        val minRating = q["min_rating"]?.toDoubleOrNull()
        val minYear = q["min_year"]?.toIntOrNull()
        val paths = csv(q["paths"])
        val slugs = categories.associate { it.int("id") to it.str("slug") }
        return items.filter { i ->
            inCategory(i, category) && anyOf(listOfNotNull(i.str("quality")), qualities) &&
                atLeast(i.dbl("rating_kp"), minRating) && atLeast(i.int("year")?.toDouble(), minYear?.toDouble()) &&
                (paths.isEmpty() || i.ints("categories").any { slugs[it] in paths })
        }.sortedWith(order(q["sort"] ?: "date"))
    }

    private fun feed(q: Map<String, String>): List<JsonObject> {
        val category = q["category"]?.toIntOrNull() ?: 0
        val fresh = q["fresh"].toBoolean()
        val fromYear = LocalDate.now().year - 1
        return items.filter { i -> inCategory(i, category) && (!fresh || (i.int("year") ?: 0) >= fromYear) }
            .sortedWith(order(q["sort"] ?: "date"))
    }

    private fun search(text: String): List<JsonObject> {
        val t = text.trim()
        if (t.isEmpty()) return emptyList()
        return items.filter { i -> listOf("title", "title_ru", "title_en").any { i.str(it)?.contains(t, ignoreCase = true) == true } }
            .sortedWith(order("rating"))
    }

    private fun byActor(name: String, sort: String): List<JsonObject> {
        val n = name.trim()
        if (n.isEmpty()) return emptyList()
        return items.filter { i ->
            i.strs("actors").any { it.equals(n, ignoreCase = true) } ||
                (i["cast"] as? JsonArray).orEmpty().any { (it as? JsonObject)?.str("name")?.equals(n, ignoreCase = true) == true }
        }.sortedWith(order(sort))
    }

    private fun item(id: Int?): JsonObject {
        val item = byId[id] ?: return buildJsonObject { put("success", false); put("error", "Не найдено") }
        val genres = item.strs("genres")
        val similar = items.filter { it !== item && it.strs("genres").any { g -> g in genres } }.sortedWith(order("rating")).take(10)
        return buildJsonObject {
            put("success", true)
            put("item", served(item))
            put("similar", JsonArray(similar.map(::served)))
        }
    }

    private fun facet(values: List<String>) = JsonArray(values.groupingBy { it }.eachCount().entries
        .sortedWith(compareByDescending<Map.Entry<String, Int>> { it.value }.thenBy { it.key })
        .map { (name, count) -> buildJsonObject { put("name", name); put("count", count) } })

    private fun meta(): JsonObject {
        val years = items.mapNotNull { it.int("year") }
        return buildJsonObject {
            put("success", true)
            put("categories", JsonArray(categories))
            put("genres", facet(items.flatMap { it.strs("genres") }))
            put("countries", facet(items.flatMap { it.strs("countries") }))
            put("translators", facet(items.mapNotNull { it.str("translator") }))
            years.minOrNull()?.let { put("year_min", it) }
            years.maxOrNull()?.let { put("year_max", it) }
            put("total", items.size)
        }
    }

    private fun byKp(kp: String?): JsonObject? = kp?.trim()?.toIntOrNull()?.let { k -> items.firstOrNull { it.int("kinopoisk_id") == k } }

    private fun translations(kp: String?): JsonObject {
        val item = byKp(kp)
        return buildJsonObject {
            put("kp", kp?.trim()?.toIntOrNull() ?: 0)
            put("trailer", item?.str("trailer")?.let { (absolute(JsonPrimitive(it)) as JsonPrimitive).content } ?: "")
            put("translations", absolute(item?.get("translations") ?: JsonArray(emptyList())))
        }
    }

    // ---- sync ----

    private fun sync(b: JsonObject): JsonObject = synchronized(synced) {
        val token = b.str("token").orEmpty()
        val since = (b["since"] as? JsonPrimitive)?.longOrNull ?: 0L
        val incoming = (b["entries"] as? JsonArray).orEmpty().map { it.jsonObject }
        if (token.isBlank()) return buildJsonObject {
            put("success", false); put("accepted", 0); put("entries", JsonArray(emptyList())); put("cursor", since)
        }
        val keyed = incoming.map { e -> ((e.str("kind") ?: error("entry without kind")) to (e.int("id") ?: error("entry without id"))) to e }
        val store = synced.getOrPut(token) { HashMap() }
        val pushed = HashSet<Long>()
        for ((key, e) in keyed) {
            val n = ++seq
            val old = store[key]
            if (old == null || e.long("updated") >= old.entry.long("updated")) {
                store[key] = Stored(n, e)
                pushed += n
            }
        }
        val out = store.values.filter { it.seq > since && it.seq !in pushed }.sortedBy { it.seq }
        buildJsonObject {
            put("success", true)
            put("accepted", incoming.size)
            put("entries", JsonArray(out.map { it.entry }))
            put("cursor", store.values.maxOfOrNull { it.seq } ?: since)
        }
    }

    // ---- pairing (stand-in for the sign-in bot) ----

    private fun hex(bytes: Int) = ByteArray(bytes).also(random::nextBytes).joinToString("") { "%02x".format(it) }

    private fun pairStart(): JsonObject {
        val nonce = hex(8)
        pairings[nonce] = Pairing(System.currentTimeMillis())
        return buildJsonObject {
            put("success", true); put("nonce", nonce); put("bot", BOT)
            put("deeplink", "tg://resolve?domain=$BOT&start=$nonce")
        }
    }

    /** A pairing lives ten minutes; after that its nonce is unknown. */
    private fun pairing(nonce: String): Pairing? {
        val p = pairings[nonce] ?: return null
        if (System.currentTimeMillis() - p.created < 10 * 60_000L) return p
        pairings.remove(nonce, p)
        return null
    }

    private fun pairPoll(nonce: String): JsonObject {
        val p = pairing(nonce) ?: return buildJsonObject { put("success", false); put("status", "expired") }
        val token = p.token ?: return buildJsonObject { put("success", true); put("status", "pending") }
        return buildJsonObject {
            put("success", true); put("status", "ok"); put("token", token)
            put("username", p.username); put("name", p.name)
        }
    }

    private fun pairConfirm(q: Map<String, String>): JsonObject {
        val p = pairing(q["nonce"].orEmpty()) ?: return buildJsonObject { put("success", false) }
        synchronized(p) {
            p.username = q["username"]?.takeIf { it.isNotBlank() } ?: "user_${q.getValue("nonce").take(6)}"
            p.name = q["name"]?.takeIf { it.isNotBlank() } ?: p.username
            if (p.token == null) p.token = tokens.getOrPut(p.username) { hex(16) }
        }
        return buildJsonObject { put("success", true) }
    }

    // ---- stats and update ----

    private fun stats(b: JsonObject): Reply {
        val event = b.str("event")?.takeIf { it.isNotBlank() } ?: return fail("no event", 400)
        val payload = b["payload"] as? JsonObject ?: JsonObject(emptyMap())
        synchronized(events) { events += event to payload }
        return json(buildJsonObject { put("success", true) })
    }

    private fun update(): JsonObject {
        val code = latestVersionCode
        return buildJsonObject {
            put("version_code", code)
            put("version_name", "1.$code")
            put("url", "${baseUrl}update/app.apk")
            put("sha256", MessageDigest.getInstance("SHA-256").digest(apk).joinToString("") { "%02x".format(it) })
            put("size", apk.size)
            put("notes", "- Новый раздел\n- Исправления")
        }
    }

    /**
     * The archive holds just these two entries and carries no signature, and its manifest is plain
     * text where Android expects compiled binary XML, so unlike a real release APK it would be
     * refused by Android's package installer; its size and SHA-256, as update() reports them, do
     * match these bytes.
     */
    private fun buildApk(): ByteArray {
        val out = ByteArrayOutputStream()
        ZipOutputStream(out).use { zip ->
            fun entry(name: String, bytes: ByteArray) {
                zip.putNextEntry(ZipEntry(name).apply { time = 1_767_225_600_000L }) // fixed time: same bytes every run
                zip.write(bytes)
                zip.closeEntry()
            }
            entry("AndroidManifest.xml", "<manifest package=\"az.nurullaev.kino\" stand-in=\"true\"/>\n".toByteArray())
            entry("classes.dex", byteArrayOf(0x64, 0x65, 0x78, 0x0a, 0x30, 0x33, 0x35, 0x00))
        }
        return out.toByteArray()
    }

    // ---- posters and player pages ----

    /** A solid w×h RGB PNG; the colour is derived from the id. */
    private fun png(id: Int, w: Int, h: Int): ByteArray {
        val rgb = intArrayOf(67, 131, 29).map { (40 + Math.floorMod(id * it, 180)).toByte() }.toByteArray()
        val raw = ByteArrayOutputStream()
        DeflaterOutputStream(raw).use { z ->
            val row = ByteArray(1 + 3 * w).also { r -> for (x in 0 until w) rgb.copyInto(r, 1 + 3 * x) }
            repeat(h) { z.write(row) }
        }
        val out = ByteArrayOutputStream()
        val data = DataOutputStream(out)
        fun chunk(type: String, body: ByteArray) {
            val crc = CRC32().apply { update(type.toByteArray()); update(body) }
            data.writeInt(body.size); data.write(type.toByteArray()); data.write(body); data.writeInt(crc.value.toInt())
        }
        data.write(byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10))
        chunk("IHDR", ByteArrayOutputStream().also { b ->
            DataOutputStream(b).apply { writeInt(w); writeInt(h); write(byteArrayOf(8, 2, 0, 0, 0)) }
        }.toByteArray())
        chunk("IDAT", raw.toByteArray())
        chunk("IEND", ByteArray(0))
        return out.toByteArray()
    }

    private fun playerPage(path: String, q: Map<String, String>): String {
        val what = (path + q.entries.joinToString("") { " ${it.key}=${it.value}" })
            .replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
        return "<!doctype html><html><head><meta charset=\"utf-8\"><title>Stand-in player</title></head>" +
            "<body><p>Stand-in player: $what</p></body></html>\n"
    }

    private companion object {
        const val BOT = "nurkino_bot"

        fun loadCatalogue(): JsonObject {
            val text = StandInServer::class.java.getResourceAsStream("/catalogue.json")?.use { it.readBytes().toString(Charsets.UTF_8) }
                ?: File("stubs/catalogue.json").takeIf { it.isFile }?.readText()
                ?: error("catalogue.json is neither on the class path nor at stubs/catalogue.json")
            return Json.parseToJsonElement(text).jsonObject
        }

        fun JsonObject.prim(k: String) = this[k] as? JsonPrimitive
        fun JsonObject.int(k: String) = prim(k)?.intOrNull
        fun JsonObject.long(k: String) = prim(k)?.longOrNull ?: 0L
        fun JsonObject.dbl(k: String) = prim(k)?.doubleOrNull
        fun JsonObject.str(k: String) = prim(k)?.takeIf { it.isString }?.content
        fun JsonObject.strs(k: String) = (this[k] as? JsonArray).orEmpty().mapNotNull { (it as? JsonPrimitive)?.takeIf { p -> p.isString }?.content }
        fun JsonObject.ints(k: String) = (this[k] as? JsonArray).orEmpty().mapNotNull { (it as? JsonPrimitive)?.intOrNull }
    }
}

fun main(args: Array<String>) {
    val server = StandInServer(args.getOrNull(0)?.toIntOrNull() ?: 8787, apiKey = args.getOrNull(1)).start()
    println(server.baseUrl)
    Thread.currentThread().join()
}
