// Stand-in for the app's back end (not reachable from here): one local HTTP server on a free port of
// 127.0.0.1 that serves the services of co.torvero.vida.injection.Hosts under their path prefixes:
// santa/ (the study API), auth/ (accounts and tokens), dictionary/Prod/ (bookmarked words and
// sentences), dragoon/ (bookings of web payments), certification/ (phone numbers; no SMS is sent)
// and slack/ (bug reports), with the calls the app makes; payment/ has none. It keeps its state in
// memory and loads its content from seed.json beside this file. Tokens are JWT-shaped and expire.
// Unknown paths answer 404.
package backend

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Instant
import java.security.MessageDigest
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import javax.imageio.ImageIO
import kotlin.random.Random

class BackendServer(seedFile: File = File("stubs/backend/seed.json")) {
    private val http: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    /** Base URL, e.g. http://127.0.0.1:41234; the seed's "{server}" stands for it. */
    val url = "http://127.0.0.1:${http.address.port}"

    private val seed = JsonParser.parseString(seedFile.readText().replace("{server}", url)).asJsonObject
    private val gson = GsonBuilder().serializeNulls().create()
    private val secret = UUID.randomUUID().toString().toByteArray()
    private val accounts = LinkedHashMap<Int, Account>()
    private var nextAccountId = seed["first_new_student_id"].asInt
    private var nextOfferId = seed["first_new_offer_id"].asInt
    private var nextNoteId = seed["first_new_note_id"].asInt
    private val requestLog = ArrayList<String>()
    private val slackMessages = ArrayList<String>()
    private val contentActionLog = ArrayList<JsonObject>()
    /** The texts of the sentences the server has analysed or seen bookmarked, by their key. */
    private val sentenceTexts = HashMap<String, String>()
    private val certificationCodes = HashMap<String, String>()
    /** The completions posted for each learning content, by every student. */
    private val contentCompletions = HashMap<Int, Int>()

    /** The code the certification service would have sent by SMS to this number, once asked. */
    fun certificationCode(phoneNumber: String): String? = synchronized(this) { certificationCodes[phoneNumber] }
    private lateinit var executor: ExecutorService

    /** Seconds an access or refresh token lives; a test may shorten them. */
    var accessLifetime = seed["access_token_seconds"].asLong
    var refreshLifetime = seed["refresh_token_seconds"].asLong

    /** "METHOD path?query -> status" of every request served, in order. */
    val requests: List<String> get() = synchronized(this) { requestLog.toList() }

    /** Texts of the bug reports posted to the Slack hook. */
    val bugReports: List<String> get() = synchronized(this) { slackMessages.toList() }

    /** Runs on the server's thread before each answer goes out: a test host may hold answers back with it. */
    var beforeAnswer: () -> Unit = {}

    /** The study actions the app uploaded, in order. */
    val contentActions: List<JsonObject> get() = synchronized(this) { contentActionLog.toList() }

    /** One student: the profile the API answers, and what the student has done so far. */
    private class Account(json: JsonObject, var level: JsonObject) {
        val student: JsonObject = json.deepCopy()
        private fun take(key: String) = student.remove(key)
        private fun objects(key: String) = take(key)?.asJsonArray?.map { it.asJsonObject }?.toMutableList() ?: ArrayList()
        val id get() = student["id"].asInt
        var password: String? = take("password")?.asString
        var socialId: String? = take("social_id")?.asString
        /** A session token of the app's versions before JWTs, which it exchanges for a JWT pair. */
        val legacySession: String? = take("legacy_session")?.asString
        val offers = objects("offers")
        val main: JsonObject = take("main").asJsonObject
        val notes = objects("task_histories")
        val words = objects("bookmarked_words").associateByTo(LinkedHashMap()) { it["wordName"].asString }
        val sentences = objects("bookmarked_sentences").associateByTo(LinkedHashMap()) { it["hashValue"].asString }
        /** The times the student completed each content (a seeded one, once). */
        val completedContents = take("completed_learning_contents")?.asJsonArray?.associateTo(LinkedHashMap()) { it.asInt to 1 } ?: LinkedHashMap()
        val courseActivity = take("course_activity")?.asJsonObject?.entrySet()?.associateTo(HashMap()) { (k, v) -> k.toInt() to v.asLong } ?: HashMap()
        val adIds = ArrayList<String>()
        val devices = ArrayList<String>()
        val consumedTriggers = HashSet<Int>()
        val purchases = objects("purchases")
        /** A part the student waits for, and until when (the seed gives seconds from the server's start). */
        val waiting: JsonObject? = take("waiting_part")?.asJsonObject
        val usedCoupons = HashSet<String>()
        /** The task consumption results of each offer, by task id. */
        val results = HashMap<Int, LinkedHashMap<Int, JsonObject>>()
        /** The offer whose container was asked for last: the one posted results belong to. */
        var studying: JsonObject? = null

        init {
            notes.forEach { note ->
                note["task_consumption_results"].asJsonArray.forEach {
                    results.getOrPut(note["offer_id"].asInt) { LinkedHashMap() }[it.asJsonObject["task_id"].asInt] = it.asJsonObject
                }
            }
        }
    }

    private class Call(val method: String, val path: String, val query: Map<String, List<String>>,
                       val authorization: String?, val body: JsonElement) {
        lateinit var params: List<String>
        fun q(name: String) = query[name]?.firstOrNull()
    }

    private class Answer(val code: Int, val body: JsonElement?, val bytes: ByteArray? = null,
                         val type: String = "application/json; charset=utf-8")

    private val routes = ArrayList<Triple<String, Regex, (Call) -> Answer>>()

    private fun route(method: String, pattern: String, handler: (Call) -> Answer) {
        routes += Triple(method, Regex(pattern.replace("{}", "([^/]+)")), handler)
    }

    init {
        seed["students"].asJsonArray.forEach { loadStudent(it.asJsonObject) }
        authRoutes()
        santaRoutes()
        courseRoutes()
        noteRoutes()
        paperRoutes()
        paymentRoutes()
        dictionaryRoutes()
        otherRoutes()
    }

    fun start(): BackendServer {
        executor = Executors.newCachedThreadPool { Thread(it, "backend").apply { isDaemon = true } }
        http.executor = executor
        http.createContext("/") { serve(it) }
        http.start()
        return this
    }

    fun stop() {
        http.stop(0)
        executor.shutdownNow()
    }

    private fun serve(exchange: HttpExchange) {
        val answer = try {
            val uri = exchange.requestURI
            val path = uri.rawPath.trimStart('/')
            val text = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val call = Call(exchange.requestMethod, path, parseQuery(uri.rawQuery),
                exchange.requestHeaders.getFirst("Authorization"),
                if (text.isBlank()) JsonNull.INSTANCE else JsonParser.parseString(text))
            synchronized(this) {
                dispatch(call).also {
                    requestLog += "${call.method} $path" + (uri.rawQuery?.let { "?$it" } ?: "") + " -> ${it.code}"
                }
            }
        } catch (e: Exception) {
            error(500, e.toString())
        }
        beforeAnswer()
        val bytes = answer.bytes ?: answer.body?.let { gson.toJson(it).toByteArray() } ?: ByteArray(0)
        exchange.responseHeaders.add("Content-Type", answer.type)
        exchange.sendResponseHeaders(answer.code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
        exchange.close()
    }

    private fun dispatch(call: Call): Answer {
        for ((method, regex, handler) in routes) {
            val match = regex.matchEntire(call.path) ?: continue
            if (method != call.method) continue
            call.params = match.groupValues.drop(1).map { URLDecoder.decode(it, "UTF-8") }
            return handler(call)
        }
        return error(404, "Not found: ${call.method} ${call.path}")
    }

    private fun parseQuery(raw: String?): Map<String, List<String>> =
        (raw ?: "").split('&').filter { it.isNotEmpty() }.map {
            val (k, v) = (it.split('=', limit = 2) + "").take(2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }.groupBy({ it.first }, { it.second })

    // ---- accounts and tokens ----

    private fun loadStudent(json: JsonObject) {
        val account = Account(json, json["level"]?.asJsonObject ?: level("normal"))
        account.student.remove("level")
        // A pass that runs out some time after the server starts.
        account.level.remove("expires_in_seconds")?.let {
            account.level.addProperty("expiration_date", System.currentTimeMillis() / 1000 + it.asLong)
        }
        account.waiting?.let { it.addProperty("until", System.currentTimeMillis() + it.remove("seconds").asLong * 1000) }
        account.offers.forEach { counted(it) }
        account.sentences.forEach { (key, sentence) -> sentenceTexts[key] = sentence["content"].asJsonObject["text"].asString }
        accounts[account.id] = account
    }

    /** A new student starts from the seed's new_student: its offers get fresh ids. */
    private fun newAccount(provider: String): Account {
        val json = seed["new_student"].asJsonObject.deepCopy()
        val id = nextAccountId++
        json.addProperty("id", id)
        json.addProperty("pk", UUID.nameUUIDFromBytes("student-$id".toByteArray()).toString())
        json.addProperty("email", "")
        json.addProperty("provider", provider)
        json.addProperty("created_at_epoch", System.currentTimeMillis() / 1000)
        json["offers"].asJsonArray.forEach { counted(it.asJsonObject).addProperty("id", nextOfferId++) }
        return Account(json, level(if (provider == "anonymous") "anonymous" else "normal")).also { accounts[id] = it }
    }

    private fun level(name: String) = seed["levels"].asJsonObject[name].asJsonObject.deepCopy()

    /** An anonymous account that signs up keeps its data and gets the free level. */
    private fun upgrade(account: Account, provider: String) {
        if (account.student["provider"].asString == "anonymous") account.level = level("normal")
        account.student.addProperty("provider", provider)
    }

    private fun base64(bytes: ByteArray) = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)

    private fun sign(text: String) =
        base64(Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(secret, "HmacSHA256")) }.doFinal(text.toByteArray()))

    private fun token(account: Account, type: String, lifetime: Long): String {
        val now = System.currentTimeMillis() / 1000
        val payload = JsonObject().apply {
            addProperty("sub", account.id.toString())
            addProperty("typ", type)
            addProperty("iat", now)
            addProperty("exp", now + lifetime)
            addProperty("jti", UUID.randomUUID().toString())
        }
        val head = base64("""{"alg":"HS256","typ":"JWT"}""".toByteArray()) + "." + base64(gson.toJson(payload).toByteArray())
        return head + "." + sign(head)
    }

    private fun tokens(account: Account) = JsonObject().apply {
        addProperty("accessToken", token(account, "access", accessLifetime))
        addProperty("refreshToken", token(account, "refresh", refreshLifetime))
    }

    /** The account whose valid, unexpired token of this type the header carries, else null. */
    private fun holder(authorization: String?, type: String): Account? {
        val parts = authorization?.removePrefix("Bearer ")?.trim()?.split('.') ?: return null
        if (parts.size != 3 || sign(parts[0] + "." + parts[1]) != parts[2]) return null
        val payload = JsonParser.parseString(String(Base64.getUrlDecoder().decode(parts[1]))).asJsonObject
        if (payload["typ"].asString != type || payload["exp"].asLong <= System.currentTimeMillis() / 1000) return null
        return accounts[payload["sub"].asString.toInt()]
    }

    private fun findByEmail(email: String) = accounts.values.firstOrNull { it.student["email"]?.asString == email }

    // ---- answers ----

    private fun ok(body: JsonElement?, code: Int = 200) = Answer(code, body)

    private fun error(code: Int, message: String) = Answer(code, JsonObject().apply {
        addProperty("message", message)
        add("meta", JsonObject().apply {
            add("error", JsonObject().apply {
                addProperty("error_code", code.toString())
                addProperty("error_message", message)
                addProperty("messages", message)
            })
        })
    })

    private fun meta(account: Account?, extra: JsonObject? = null) = JsonObject().apply {
        if (account != null) {
            add("level", account.level)
            // The estimate of the student's scores can be relied on once the diagnosis is done.
            add("student_states", JsonObject().apply {
                addProperty("is_reliable_estimate_state", account.offers.any { it["type"].asString.contains("diagnosis") && it["completed"].asBoolean })
            })
        }
        extra?.entrySet()?.forEach { (k, v) -> add(k, v) }
    }

    private fun result(data: JsonElement?, account: Account?, extra: JsonObject? = null) = JsonObject().apply {
        add("data", data ?: JsonNull.INSTANCE)
        add("meta", meta(account, extra))
    }

    /** One page of a list, with the pagination meta the app reads. */
    private fun page(items: List<JsonElement>, call: Call, account: Account?, defaultPerPage: Int = 20, extra: JsonObject = JsonObject()): Answer {
        val perPage = call.q("per_page")?.toIntOrNull() ?: defaultPerPage
        val pageNo = call.q("page")?.toIntOrNull() ?: 1
        val pages = if (items.isEmpty()) 0 else (items.size + perPage - 1) / perPage
        val slice = items.drop((pageNo - 1) * perPage).take(perPage)
        val pagination = JsonObject().apply {
            addProperty("current_page", pageNo)
            addProperty("per_page", perPage)
            addProperty("total_pages", pages)
            addProperty("total_count", items.size)
            addProperty("total_entries", items.size)
        }
        return ok(result(list(slice), account, extra.apply { add("pagination", pagination) }))
    }

    private fun content(name: String): List<JsonElement> = seed[name]?.asJsonArray?.toList() ?: emptyList()

    // ---- auth/ ----

    private fun authRoutes() {
        route("POST", "auth/anonymous") { ok(tokens(newAccount("anonymous")), 201) }
        route("GET", "auth/token") { call ->
            holder(call.authorization, "refresh")?.let { ok(tokens(it)) } ?: authError(401, "Invalid or expired refresh token")
        }
        route("GET", "auth/email") { call ->
            val account = findByEmail(call.q("email") ?: "")
            if (account == null || account.password != call.q("password")) authError(401, "Wrong email or password")
            else ok(tokens(account))
        }
        route("GET", "auth/email/uniqueness") { call ->
            if (findByEmail(call.q("email") ?: "") == null) ok(JsonObject()) else authError(409, "Email already registered")
        }
        // Sign-up: an anonymous account (named by its refresh token) becomes an email account;
        // without one a new account is made.
        route("POST", "auth/email") { call ->
            val body = call.body.asJsonObject
            val email = body["email"].asString
            if (findByEmail(email) != null) return@route authError(409, "Email already registered")
            val account = holder(call.authorization, "refresh")?.takeIf { it.student["provider"].asString == "anonymous" }
                ?: newAccount("email")
            account.student.addProperty("email", email)
            upgrade(account, "email")
            account.password = body["password"].asString
            ok(tokens(account), 201)
        }
        route("PATCH", "auth/email") { call ->
            val account = holder(call.authorization, "access") ?: holder(call.authorization, "refresh")
                ?: return@route authError(401, "Invalid or expired token")
            account.password = call.body.asJsonObject["password"].asString
            ok(JsonObject())
        }
        for (provider in listOf("kakao", "facebook")) {
            // A known social id signs in (200); a new one upgrades the anonymous account or makes
            // a new one (201).
            route("POST", "auth/$provider") { call ->
                val socialId = call.body.asJsonObject["${provider}Token"]?.asString ?: ""
                if (socialId.isEmpty()) return@route authError(401, "No $provider token")
                accounts.values.firstOrNull { it.socialId == "$provider:$socialId" }?.let { return@route ok(tokens(it)) }
                val account = holder(call.authorization, "refresh")?.takeIf { it.student["provider"].asString == "anonymous" }
                    ?: newAccount(provider)
                upgrade(account, provider)
                account.socialId = "$provider:$socialId"
                ok(tokens(account), 201)
            }
        }
        route("GET", "auth/user") { call ->
            val account = holder(call.authorization, "refresh") ?: return@route authError(401, "Invalid or expired token")
            val s = account.student
            val info = JsonObject().apply {
                addProperty("type", s["provider"].asString)
                addProperty("userId", s["pk"].asString)
                addProperty("version", "1")
                addProperty("client", "android")
                addProperty("createdAt", s["created_at_epoch"]?.asLong ?: 0L)
                addProperty("email", s["email"]?.asString)
                addProperty("nickname", s["nickname"]?.takeUnless { it.isJsonNull }?.asString)
            }
            ok(JsonObject().apply { add("infos", JsonArray().apply { add(info) }) })
        }
        route("DELETE", "auth/user") { call ->
            val account = holder(call.authorization, "refresh") ?: return@route authError(401, "Invalid or expired token")
            accounts.remove(account.id)
            ok(JsonObject())
        }
    }

    private fun authError(code: Int, message: String) = Answer(code, JsonObject().apply { addProperty("message", message) })

    // ---- santa/ ----

    /** A santa/api call for the account the access token names; 401 without a valid token. */
    private fun api(method: String, pattern: String, handler: (Call, Account) -> Answer) =
        route(method, "santa/api/$pattern") { call ->
            holder(call.authorization, "access")?.let { handler(call, it) } ?: error(401, "Invalid or expired token")
        }

    private fun list(items: List<JsonElement>) = JsonArray().apply { items.forEach { add(it) } }

    private fun santaRoutes() {
        route("POST", "santa/sessions/change_to_jwt") { call ->
            val token = call.body.asJsonObject["token"]?.asString
            accounts.values.firstOrNull { it.legacySession != null && it.legacySession == token }?.let { ok(tokens(it)) }
                ?: error(401, "Unknown session")
        }
        api("GET", "students/(me|[0-9]+)") { _, account -> studentAnswer(account) }
        api("PATCH", "students/(me|[0-9]+)") { call, account ->
            call.body.asJsonObject.entrySet().forEach { (k, v) -> account.student.add(k, v) }
            studentAnswer(account)
        }
        api("GET", "diagnosis") { _, account ->
            ok(result(account.offers.firstOrNull { it["type"].asString.contains("diagnosis") }, account))
        }
        // The student's open offers.
        api("GET", "offers") { call, account ->
            val part = call.q("part")?.toInt()
            val types = call.q("types")?.split(',')
            page(account.offers.filter {
                !it["completed"].asBoolean && (part == null || it["part"].asInt == part) && (types == null || it["type"].asString in types)
            }, call, account, 500)
        }
        api("GET", "offers/{}") { call, account ->
            offerOf(account, call)?.let { ok(result(it, account)) } ?: error(404, "No such offer")
        }
        // A patch moves the offer to another part or theme; a theme's name comes from the seed, and
        // a themed offer is not offered the choice again.
        // Any other patch (the paper's end, which sends its part, or a quiz stopped) ends the offer.
        api("PATCH", "offers/{}") { call, account ->
            val offer = offerOf(account, call) ?: return@api error(404, "No such offer")
            val body = call.body.asJsonObject
            body["part"]?.let { offer.add("part", it) }
            if (body["metadatum_id"] == null) offer.addProperty("completed", true)
            body["metadatum_id"]?.let { id ->
                val theme = content("themes").map { it.asJsonObject }.firstOrNull { it["metadatum_id"] == id }
                    ?: return@api error(422, "No such theme")
                offer.add("theme_name", theme["name"])
                offer.addProperty("can_update", false)
            }
            ok(result(offer, account))
        }
        api("POST", "offers") { call, account ->
            ok(result(sprint(account, call.body.asJsonObject["part"].asInt), account), 201)
        }
        // The study dashboards: the whole test, and each part with its own grade from the grades,
        // its seeded estimates, and its counts and solving time from the student's own results.
        api("GET", "client/main/all") { _, account -> ok(result(account.main["all"], account)) }
        api("GET", "client/main/part{}") { call, account ->
            val part = call.params[0].toInt()
            val data = account.main["parts"].asJsonObject[part.toString()]?.asJsonObject?.deepCopy() ?: JsonObject()
            val questions = seedContainers().filter { partOf(it) == part }.flatMap { tasksOf(it) }
                .filter { it["type"].asString == "solvingQuestion" }.map { it["id"].asInt }
            // A question answered in several offers counts once; the solving time is over every answer.
            val answers = account.results.values.flatMap { it.values }.filter { it["task_id"].asInt in questions }
            val solved = answers.map { it["task_id"].asInt }.toSet()
            data.add("current_question_count", JsonObject().apply {
                addProperty("solved_question_count", solved.size)
                addProperty("remain_question_count", questions.count { it !in solved })
            })
            if (answers.isNotEmpty()) data.addProperty("average_solving_time_in_ms",
                answers.sumOf { it["value"].asJsonObject["elapsed_time_in_ms"]?.asLong ?: 0 } / answers.size)
            account.main["all"].asJsonObject["grades"].asJsonArray.firstOrNull { it.asJsonObject["part"].asInt == part }
                ?.let { data.add("grade", it) }
            data.addProperty("adaptive_offer_count", account.offers.count {
                it["type"].asString == "adaptive_offer" && it["part"].asInt == part && !it["completed"].asBoolean
            })
            ok(result(data, account))
        }
        // The part's open sprint or review; with none, a new sprint while the part has content not studied
        // yet, else nothing (204). An unpaid level opens only the free parts (402); a part the student
        // waits for answers how long is left (202).
        api("GET", "next_offer") { call, account ->
            val part = call.q("part")!!.toInt()
            if (!paid(account.level) && part !in freeParts) return@api error(402, "Part $part needs a pass").apply {
                (body as JsonObject)["meta"].asJsonObject.add("level", account.level)
            }
            val left = (account.waiting?.takeIf { it["part"].asInt == part }?.get("until")?.asLong ?: 0) - System.currentTimeMillis()
            if (left > 0) return@api Answer(202, result(null, account, JsonObject().apply { addProperty("left_time_second", (left + 999) / 1000) }))
            val offer = account.offers.firstOrNull { it["part"].asInt == part && !it["completed"].asBoolean && it["type"].asString in nextTypes }
                ?: if (studied(account, part)) return@api Answer(204, null) else sprint(account, part)
            ok(result(offer, account))
        }
        api("GET", "public_themes") { call, account ->
            ok(result(list(content("themes").filter { it.asJsonObject["part"].asString == call.q("part") }), account))
        }
        api("POST", "notifications/ad_identifiers") { call, account ->
            account.adIds += call.body.asJsonObject["adid"].asString
            ok(null, 201)
        }
        api("POST", "notifications/devices") { call, account ->
            val id = call.body.asJsonObject["device_id"].asString
            account.devices += id
            ok(JsonObject().apply { addProperty("data", id) }, 201)
        }
        api("DELETE", "notifications/devices/{}") { call, account ->
            if (!account.devices.remove(call.params[0])) error(404, "No such device")
            else ok(JsonObject().apply { addProperty("data", call.params[0]) })
        }
        api("GET", "notifications/state") { _, account -> ok(result(seed["notification_state"], account)) }
        // A student's invitation carries the code of the coupon the student owns; with none, there is no invitation.
        api("GET", "share_messages/{}") { call, account ->
            val code = content("coupons").map { it.asJsonObject }.firstOrNull { it["owner"]?.asInt == account.id }?.get("code")
                ?: return@api ok(result(list(emptyList()), account))
            val shares = content("share_messages").map { it.asJsonObject.deepCopy() }.filter { it["provider"].asString == call.params[0] }
            shares.flatMap { it["message"].asJsonObject["params"].asJsonArray }.map { it.asJsonObject }
                .filter { it["key"].asString == "coupon" }.forEach { it.add("value", code) }
            ok(result(list(shares), account))
        }
        api("GET", "payments/countdown") { _, account -> ok(result(seed["countdown"], account)) }
        api("GET", "payments/level") { _, account -> ok(JsonObject().apply { add("data", account.level) }) }
        api("GET", "payments/item_groups") { _, account -> ok(result(list(content("payment_item_groups")), account)) }
        // Events, of notices or not, with any of the tags asked for.
        api("GET", "event_notices") { call, account ->
            val tags = call.query["tags"]
            page(content("events").filter { event ->
                val json = event.asJsonObject
                (call.q("on_notice") == null || (json["on_notice"]?.asBoolean ?: false) == call.q("on_notice").toBoolean()) &&
                    (tags == null || json["tags"]?.asJsonArray?.any { it.asString in tags } == true)
            }, call, account, 100)
        }
        api("GET", "special_offers") { call, account -> page(content("special_offers"), call, account) }
        api("GET", "faqs") { call, account -> page(content("faqs"), call, account, 100) }
        api("GET", "trigger_actions") { call, account ->
            val contexts = (call.q("contexts") ?: "").split(',')
            ok(result(list(content("trigger_actions").filter {
                it.asJsonObject["context"].asString in contexts && it.asJsonObject["id"].asInt !in account.consumedTriggers
            }), account))
        }
        api("POST", "trigger_actions") { call, account ->
            val body = call.body.asJsonObject
            account.consumedTriggers += body["trigger_id"].asInt
            ok(result(body, account), 201)
        }
    }

    // ---- santa/api: courses and learning contents, with the student's progress ----

    private fun courseRoutes() {
        api("GET", "courses") { call, account ->
            val statuses = call.q("status")?.split(',')
            val courses = content("courses").map { course(account, it.asJsonObject, false) }
                .filter { statuses == null || it["status"].asString in statuses }
            val sorted = when (call.q("sort_by")) {
                "last_learning_at" -> courses.sortedByDescending { account.courseActivity[it["id"].asInt] ?: 0L }
                else -> courses.sortedByDescending { it["matching_rate"]?.asInt ?: 0 }
            }
            ok(result(list(sorted.take(call.q("per_page")?.toInt() ?: 200)), account))
        }
        api("GET", "courses/{}") { call, account ->
            courseSeed(call.params[0].toInt())?.let { ok(result(course(account, it, true), account)) } ?: error(404, "No such course")
        }
        api("GET", "courses/{}/learning_contents/{}") { call, account ->
            val course = courseSeed(call.params[0].toInt()) ?: return@api error(404, "No such course")
            val contents = course["learning_contents"].asJsonArray.map { it.asJsonObject }
            val index = contents.indexOfFirst { it["id"].asString == call.params[1] }
            if (index < 0) return@api error(404, "No such learning content")
            val data = learningContent(account, course["id"].asInt, contents[index])
            contents.getOrNull(index - 1)?.let { data.add("previous_learning_content", learningContent(account, course["id"].asInt, it)) }
            contents.getOrNull(index + 1)?.let { data.add("next_learning_content", learningContent(account, course["id"].asInt, it)) }
            ok(result(data, account))
        }
        api("GET", "learning_contents") { call, account ->
            val all = content("courses").flatMap { it.asJsonObject["learning_contents"].asJsonArray }
                .map { learningContent(account, null, it.asJsonObject) }
                .sortedByDescending { it["matching_rate"]?.asInt ?: 0 }
            ok(result(list(all.take(call.q("per_page")?.toInt() ?: 500)), account))
        }
        api("GET", "learning_contents/{}") { call, account ->
            content("courses").flatMap { it.asJsonObject["learning_contents"].asJsonArray }.map { it.asJsonObject }
                .firstOrNull { it["id"].asString == call.params[0] }
                ?.let { ok(result(learningContent(account, null, it), account)) } ?: error(404, "No such learning content")
        }
        // A studied content counts as completed once more; a course the post names is the one studied last.
        api("POST", "learning_content_histories") { call, account ->
            val body = call.body.asJsonObject
            val id = body["learning_content_id"].asInt
            courseOfContent(id) ?: return@api error(404, "No such learning content")
            account.completedContents.merge(id, 1, Int::plus)
            contentCompletions.merge(id, 1, Int::plus)
            body["course_id"]?.takeUnless { it.isJsonNull }?.let { account.courseActivity[it.asInt] = System.currentTimeMillis() / 1000 }
            ok(null, 201)
        }
        api("GET", "learning_content_histories") { _, account ->
            ok(result(list(account.completedContents.map { (id, times) ->
                val course = courseOfContent(id)!!
                val item = course["learning_contents"].asJsonArray.map { it.asJsonObject }.first { it["id"].asInt == id }
                JsonObject().apply {
                    addProperty("id", id)
                    addProperty("learning_content_id", id)
                    add("learning_content_type", item["content_type"])
                    add("learning_content_group_id", course["id"])
                    addProperty("completion_count", times)
                    addProperty("updated_at_epoch", account.courseActivity[course["id"].asInt] ?: 0L)
                }
            }), account))
        }
    }

    private fun courseSeed(id: Int) = content("courses").map { it.asJsonObject }.firstOrNull { it["id"].asInt == id }

    private fun courseOfContent(id: Int) = content("courses").map { it.asJsonObject }
        .firstOrNull { c -> c["learning_contents"].asJsonArray.any { it.asJsonObject["id"].asInt == id } }

    private fun learningContent(account: Account, courseId: Int?, json: JsonObject) = json.deepCopy().apply {
        if (courseId != null) addProperty("course_id", courseId)
        addProperty("completed", json["id"].asInt in account.completedContents)
        addProperty("completion_count", json["completion_count"].asInt + (contentCompletions[json["id"].asInt] ?: 0))
    }

    /** A course as the student sees it: progress, status and the next content come from what was studied. */
    private fun course(account: Account, json: JsonObject, withContents: Boolean): JsonObject {
        val course = json.deepCopy()
        val id = course["id"].asInt
        val contents = course.remove("learning_contents").asJsonArray.map { learningContent(account, id, it.asJsonObject) }
        val done = contents.count { it["completed"].asBoolean }
        course.addProperty("learning_contents_count", contents.size)
        course.addProperty("completed_learning_contents_count", done)
        course.addProperty("progress_rate", if (contents.isEmpty()) 0 else done * 100 / contents.size)
        course.addProperty("status", when {
            id !in account.courseActivity -> "not_started"
            contents.isNotEmpty() && done == contents.size -> "completed"
            else -> "in_progress"
        })
        contents.firstOrNull { !it["completed"].asBoolean }?.let { course.add("next_learning_content", it) }
        if (withContents) course.add("learning_contents", list(contents))
        return course
    }

    // ---- santa/api: the note (task histories) and bookmarks ----

    private fun noteRoutes() {
        api("GET", "task_histories") { call, account ->
            val offerId = call.q("offer_id")?.toInt()
            val notes = notes(account, call.q("content_type") == "lecture", call.q("part"), call.q("passed")?.toBoolean(),
                call.q("bookmarked")?.toBoolean()).filter { offerId == null || it["offer_id"].asInt == offerId }
            val correct = notes.map { it["element"].asJsonObject["correct"] }.filter { it != null && !it.isJsonNull }
            val statistics = JsonObject().apply {
                addProperty("correct_questions_count", correct.count { it.asBoolean })
                addProperty("incorrect_questions_count", correct.count { !it.asBoolean })
                addProperty("total_questions_count", correct.size)
            }
            page(notes, call, account, 26, JsonObject().apply { add("question_statistics", statistics) })
        }
        // A review quiz over the student's question notes that match: their containers, the latest
        // studied first, or shuffled.
        api("POST", "next_review_quiz") { call, account ->
            val body = call.body.asJsonObject
            val matching = notes(account, false, body["part"]?.asString, body["passed"]?.asBoolean, body["bookmarked"]?.asBoolean)
                .sortedByDescending { it["task_consumption_results"].asJsonArray.lastOrNull()?.asJsonObject?.get("consumed_at")?.asString ?: "" }
                .map { it["task_container_id"].asInt }.distinct()
            if (matching.isEmpty()) return@api error(404, "No notes to quiz")
            val offer = counted(JsonObject().apply {
                addProperty("id", nextOfferId++)
                addProperty("part", 0)
                addProperty("type", "review_quiz")
                addProperty("started_at_epoch", System.currentTimeMillis() / 1000)
                addProperty("completed", false)
                add("task_container_ids", list((if (body["order"]?.asString == "random") matching.shuffled() else matching).map { JsonPrimitive(it) }))
            })
            account.offers += offer
            ok(result(offer, account), 201)
        }
        api("POST", "task_containers/{}/bookmark") { call, account ->
            val items = account.notes.filter { it["task_container_id"].asString == call.params[0] }
            if (items.isEmpty()) return@api error(404, "No such task container")
            items.forEach { it.add("bookmarked", call.body.asJsonObject["bookmarked"]) }
            ok(result(list(items), account))
        }
    }

    /** The student's question or lecture notes of these parts ("1,2"), right or wrong, bookmarked or not. */
    private fun notes(account: Account, lecture: Boolean, parts: String?, passed: Boolean?, bookmarked: Boolean?) = account.notes.filter {
        val element = it["element"].asJsonObject
        (it["type"]?.asString == "watchingLecture") == lecture &&
            (parts == null || element["part"].asString in parts.split(',')) &&
            (passed == null || element["correct"]?.takeUnless { c -> c.isJsonNull }?.asBoolean == passed) &&
            (bookmarked == null || it["bookmarked"].asBoolean == bookmarked)
    }

    // ---- santa/api: study sessions (papers) over the seed's task containers ----

    private fun seedContainers() = content("task_containers").map { it.asJsonObject }

    private fun partOf(container: JsonObject) = container["tasks"].asJsonArray[0].asJsonObject["element"].asJsonObject["part"].asInt

    private fun tasksOf(container: JsonObject) = container["tasks"].asJsonArray.map { it.asJsonObject }

    private fun solving(container: JsonObject) = tasksOf(container).count { it["type"].asString == "solvingQuestion" }

    /**
     * The containers of an offer, in order: those it names (a review quiz), or for a diagnosis the
     * first question container of each part, with no explanations; any other offer takes every
     * container of its part.
     */
    private fun containersOf(offer: JsonObject): List<JsonObject> {
        offer["task_container_ids"]?.let { ids -> return ids.asJsonArray.map { id -> seedContainers().first { it["id"] == id } } }
        if (!offer["type"].asString.contains("diagnosis")) return seedContainers().filter { partOf(it) == offer["part"].asInt }
        return seedContainers().filter { solving(it) > 0 }.groupBy { partOf(it) }.toSortedMap().values.map { containers ->
            containers.first().deepCopy().apply {
                add("tasks", list(tasksOf(this).filter { it["type"].asString == "solvingQuestion" }))
            }
        }
    }

    /** The offer with its count of questions, from its containers. */
    private fun counted(offer: JsonObject) = offer.apply {
        addProperty("count_of_task", containersOf(this).sumOf { solving(it) })
    }

    /** A container's share of the offer's size: its questions, or one for a lecture. */
    private fun size(container: JsonObject) = maxOf(solving(container), 1)

    /** The container with the offer's results on its tasks. */
    private fun withResults(container: JsonObject, results: Map<Int, JsonObject>?) = container.deepCopy().apply {
        tasksOf(this).forEach { task ->
            val result = results?.get(task["id"].asInt)
            task.add("task_consumption_results", list(listOfNotNull(result)))
            task.add("last_consumed_at", result?.get("consumed_at") ?: JsonNull.INSTANCE)
        }
    }

    private fun done(container: JsonObject, results: Map<Int, JsonObject>?) =
        tasksOf(container).all { results?.containsKey(it["id"].asInt) == true }

    private fun paperRoutes() {
        // The offer's first container with a task not done yet; current_size counts up to it.
        api("GET", "next_task_container") { call, account ->
            val offer = account.offers.firstOrNull { it["id"].asString == call.q("offer_id") } ?: return@api error(404, "No such offer")
            val containers = containersOf(offer)
            val results = account.results[offer["id"].asInt]
            val index = containers.indexOfFirst { !done(it, results) }
            if (index < 0) return@api error(404, "The offer has no tasks left")
            account.studying = offer
            val data = JsonObject().apply {
                add("offer_id", offer["id"])
                add("offer_type", offer["type"])
                addProperty("total_size", containers.sumOf { size(it) })
                addProperty("current_size", containers.take(index + 1).sumOf { size(it) })
                add("task_container", withResults(containers[index], results))
            }
            ok(result(data, account))
        }
        // A result of a task of the offer studied: kept, counted, and noted for a question or a
        // lecture; the offer is done once every task of it is.
        api("POST", "task_consumption_results") { call, account ->
            val body = call.body.asJsonObject
            val taskId = body["task_id"].asInt
            val offer = account.studying ?: return@api error(422, "No offer is being studied")
            val containers = containersOf(offer)
            val container = containers.firstOrNull { c -> tasksOf(c).any { it["id"].asInt == taskId } }
                ?: return@api error(422, "No such task in the offer")
            val task = tasksOf(container).first { it["id"].asInt == taskId }
            val result = JsonObject().apply {
                addProperty("task_id", taskId)
                add("value", JsonParser.parseString(body["value"].asString))
                addProperty("consumed_at", Instant.now().toString())
            }
            val results = account.results.getOrPut(offer["id"].asInt) { LinkedHashMap() }
            val first = results.put(taskId, result) == null
            when (task["type"].asString) {
                "solvingQuestion" -> {
                    if (first) offer.addProperty("count_of_consumed_question", (offer["count_of_consumed_question"]?.asInt ?: 0) + 1)
                    note(account, offer, container, task, result)
                }
                "watchingLecture" -> note(account, offer, container, task, result)
            }
            if (containers.all { done(it, results) }) offer.addProperty("completed", true)
            ok(JsonObject().apply { add("data", result) }, 201)
        }
        // One container, as the student's note shows it: with the results of the offer it was
        // studied in.
        api("GET", "task_containers/{}") { call, account ->
            val container = seedContainers().firstOrNull { it["id"].asString == call.params[0] } ?: return@api error(404, "No such task container")
            val offerId = account.notes.lastOrNull { it["task_container_id"].asString == call.params[0] }?.get("offer_id")?.asInt
            ok(result(list(listOf(withResults(container, account.results[offerId]))), account))
        }
    }

    /** The note (task history) of a question answered or a lecture watched, made or updated. */
    private fun note(account: Account, offer: JsonObject, container: JsonObject, task: JsonObject, result: JsonObject) {
        val pack = container["package"].asJsonObject
        val lecture = task["type"].asString == "watchingLecture"
        val value = result["value"].asJsonObject
        val note = account.notes.firstOrNull { it["offer_id"] == offer["id"] && it["content_id"] == task["content_id"] && it["type"].asString == (if (lecture) "watchingLecture" else "question") }
            ?: JsonObject().also {
                it.addProperty("id", nextNoteId++)
                it.addProperty("bookmarked", false)
                account.notes += it
            }
        val order = containersOf(offer).flatMap { tasksOf(it) }.filter { it["type"] == task["type"] }.indexOfFirst { it["id"] == task["id"] } + 1
        note.addProperty("type", if (lecture) "watchingLecture" else "question")
        note.add("content_id", task["content_id"])
        note.add("offer_id", offer["id"])
        note.add("task_container_id", container["id"])
        note.add("content", JsonObject().apply {
            if (lecture) {
                add("title", pack["note"].asJsonObject["title"])
                add("description", pack["note"].asJsonObject["description"])
                add("video_url", pack["video"]?.asJsonObject?.get("url"))
            } else {
                addProperty("preview", pack["preview"].asString)
                addProperty("title", "Part ${partOf(container)} · Question $order")
                add("description", offer["theme_name"] ?: offer["title"])
            }
        })
        note.add("element", JsonObject().apply {
            addProperty("part", partOf(container))
            if (lecture) add("correct", JsonNull.INSTANCE) else addProperty("correct", value["user_answer"] == value["correct_answer"])
            addProperty("task_number", order)
            add("question_type", offer["type"])
            addProperty("order", order)
        })
        note.add("task_consumption_results", list(listOf(result)))
    }

    // ---- purchases, coupons, bookings of web payments and phone certification ----

    private fun paymentItems() = (content("payment_item_groups") + content("events") + content("event_banners"))
        .flatMap { it.asJsonObject["payment_items"].asJsonArray }.map { it.asJsonObject }

    /** The level an item gives: a subscription until its months are over, a pack of questions. */
    private fun levelOf(item: JsonObject) = JsonObject().apply {
        add("type", item["type"])
        add("name", item["title"])
        if (item["type"].asString == "paygo") {
            add("available_question_size", item["valid_questions"])
            addProperty("solved_question_size", 0)
        } else {
            addProperty("expiration_date", System.currentTimeMillis() / 1000 + (item["period_month"]?.asInt ?: 1) * 30L * 86400)
        }
    }

    /** A row of the student's purchase history for a level bought or given. */
    private fun purchase(account: Account, level: JsonObject, price: Int, orderId: String, coupon: String?) {
        val now = System.currentTimeMillis() / 1000
        account.purchases += JsonObject().apply {
            addProperty("paid_price", price)
            addProperty("order_id", orderId)
            add("item_name", level["name"])
            addProperty("paid_at", now)
            addProperty("start_date", now)
            level["expiration_date"]?.let { add("end_date", it) }
            level["available_question_size"]?.let { add("valid_question_count", it) }
            level["solved_question_size"]?.let { add("solved_question_count", it) }
            add("item_type", level["type"])
            coupon?.let { add("coupon", JsonObject().apply { addProperty("code", it) }) }
        }
    }

    /** The coupon of the code posted, while the student has not used it and does not own it (an invitation's). */
    private fun couponOf(call: Call, account: Account) = content("coupons").map { it.asJsonObject }
        .firstOrNull { it["code"].asString.equals(call.body.asJsonObject["code"].asString, ignoreCase = true) }
        ?.takeIf { it["code"].asString !in account.usedCoupons && it["owner"]?.asInt != account.id }

    private fun paymentRoutes() {
        api("GET", "payments/event_banners") { _, account -> ok(result(list(content("event_banners")), account)) }
        api("GET", "product_reviews") { call, account -> page(content("product_reviews"), call, account, 30) }
        // A store purchase of an item: its level for the student, and a row of the history.
        api("POST", "payments/check_purchase") { call, account ->
            val body = call.body.asJsonObject
            val item = paymentItems().firstOrNull { it["android_product_id"]?.asString == body["productId"].asString }
                ?: return@api error(404, "No such product")
            account.level = levelOf(item)
            purchase(account, account.level, item["final_amount"].asInt, body["paymentToken"].asString, null)
            ok(result(account.level, account))
        }
        api("GET", "payments/history") { _, account -> ok(JsonObject().apply { add("data", list(account.purchases.reversed())) }) }
        api("POST", "coupons/check") { call, account ->
            val coupon = couponOf(call, account)
                ?: return@api error(404, "The coupon code is not valid.")
            ok(JsonObject().apply {
                add("code", coupon["code"])
                add("valid_sec", coupon["valid_sec"])
                addProperty("status", "valid")
            })
        }
        // A coupon gives its level once.
        api("POST", "coupons/use") { call, account ->
            val coupon = couponOf(call, account)
                ?: return@api error(404, "The coupon code is not valid.")
            account.usedCoupons += coupon["code"].asString
            account.level = coupon["level"].asJsonObject.deepCopy().apply {
                addProperty("expiration_date", System.currentTimeMillis() / 1000 + coupon["valid_sec"].asLong)
            }
            purchase(account, account.level, 0, "COUPON-${coupon["code"].asString}", coupon["code"].asString)
            ok(JsonObject().apply { add("data", account.level) }, 201)
        }
        // A web payment starts with a booking of its item, while any are left.
        route("POST", "dragoon/payments/bookings") { call ->
            holder(call.authorization, "access") ?: return@route error(401, "Invalid or expired token")
            val item = paymentItems().firstOrNull { it["id"] == call.body.asJsonObject["paymentItemId"] }
                ?: return@route error(404, "No such item")
            val left = item["remaining_count"]?.asInt
            if (left == 0) return@route error(409, "This item is sold out.")
            left?.let { item.addProperty("remaining_count", it - 1) }
            ok(JsonObject().apply { addProperty("booked", true) })
        }
        api("PATCH", "students/update_privacy") { call, account ->
            call.body.asJsonObject.entrySet().forEach { (k, v) -> account.student.add(k, v) }
            studentAnswer(account)
        }
        // A number gets a new six-digit code each time; it is verified by that code only.
        route("POST", "certification/phone_numbers/{}/certification") { call ->
            certificationCodes[call.params[0]] = "%06d".format(Random.nextInt(1000000))
            ok(JsonObject().apply {
                addProperty("expired_time", 180)
                addProperty("message", "A code was sent.")
                addProperty("retry_count", 0)
                addProperty("success", true)
            })
        }
        route("POST", "certification/phone_numbers/{}/verification") { call ->
            if (call.q("key") == null || certificationCodes[call.params[0]] != call.q("key")) return@route authError(400, "The code is not correct.")
            ok(JsonObject().apply {
                addProperty("code", 200)
                addProperty("message", "Verified.")
                addProperty("success", true)
            })
        }
    }

    // ---- dictionary/Prod/: bookmarked words and sentences, by user id ----

    private fun dictionaryRoutes() {
        // The sentences of each text, with their words; one list a text, "[...]" as JSON.
        route("GET", "dictionary/Prod/sentences/analysis") { call ->
            ok(list(JsonParser.parseString(call.q("chunks") ?: "[]").asJsonArray.map { list(analysis(it.asString)) }))
        }
        // A sentence by its key, the SHA-256 of its Base64, as its own text.
        route("GET", "dictionary/Prod/sentences/{}") { call ->
            sentenceTexts[call.params[0]]?.let { ok(list(analysis(it))) } ?: error(404, "No such sentence")
        }
        route("GET", "dictionary/Prod/words/{}/definitions") { call ->
            val entry = entry(call.params[0]) ?: return@route error(404, "No such word")
            ok(JsonObject().apply {
                add("brief_definition", brief(entry["lemma"].asString))
                add("all_definitions", list(listOf(JsonObject().apply {
                    add("dict_item_id", entry["id"])
                    add("entry_word", entry["lemma"])
                    add("lemma", entry["lemma"])
                    add("pronoun", entry["pronoun"])
                    addProperty("weight", 1)
                    addProperty("uk_pronoun_filename", "")
                    addProperty("us_pronoun_filename", "")
                    add("parts", list(listOf(JsonObject().apply {
                        add("part", entry["part"])
                        add("meanings", list(entry["meanings"].asJsonArray.mapIndexed { i, meaning ->
                            meaning.asJsonObject.deepCopy().apply { addProperty("mean_no", "${i + 1}") }
                        }))
                    })))
                })))
            })
        }
        val users = "dictionary/Prod/users/{}"
        fun user(call: Call) = accounts[call.params[0].toIntOrNull() ?: -1]
        route("GET", "$users/words/bookmarks") { call ->
            user(call)?.let { ok(list(it.words.values.toList())) } ?: error(404, "No such user")
        }
        route("GET", "$users/words/{}/bookmark") { call ->
            user(call)?.words?.get(call.params[1])?.let { ok(it) } ?: error(404, "Not bookmarked")
        }
        route("POST", "$users/words/{}/bookmark") { call ->
            val account = user(call) ?: return@route error(404, "No such user")
            val body = call.body.asJsonObject
            if (body["registered"].asBoolean) account.words[call.params[1]] = JsonObject().apply {
                add("content", body["content"])
                addProperty("wordName", call.params[1])
                addProperty("userId", account.id.toString())
                addProperty("registeredAt", System.currentTimeMillis())
            } else account.words.remove(call.params[1])
            ok(null)
        }
        route("GET", "$users/sentences/bookmarks") { call ->
            user(call)?.let { ok(list(it.sentences.values.toList())) } ?: error(404, "No such user")
        }
        route("GET", "$users/sentences/{}/bookmark") { call ->
            user(call)?.sentences?.get(call.params[1])?.let { ok(it) } ?: error(404, "Not bookmarked")
        }
        route("POST", "$users/sentences/{}/bookmark") { call ->
            val account = user(call) ?: return@route error(404, "No such user")
            val body = call.body.asJsonObject
            val sentence = JsonObject().apply {
                add("content", body["content"])
                addProperty("hashValue", call.params[1])
                addProperty("userId", account.id.toString())
                addProperty("registeredAt", System.currentTimeMillis())
            }
            if (body["registered"].asBoolean) account.sentences[call.params[1]] = sentence else account.sentences.remove(call.params[1])
            sentenceTexts[call.params[1]] = body["content"].asJsonObject["text"].asString
            ok(sentence)
        }
        for (event in listOf("lemmas/{}/looked", "lemmas/looked", "lemmas/{}/watched", "lemmas/seen", "sentences/{}/watched")) {
            route("POST", "$users/$event") { call -> user(call)?.let { ok(null) } ?: error(404, "No such user") }
        }
    }

    /** The parts an unpaid level may study, as the app's part tabs draw their locks. */
    private val freeParts = setOf(2, 5)

    /** The offers a part page studies next; adaptive offers are stacked apart. */
    private val nextTypes = setOf("sprint", "free_sprint", "review", "free_review")

    private fun paid(level: JsonObject) = level["type"].asString in setOf("subscribe", "subscribe_with_coupon", "paygo")

    /** A new sprint offer of the part, open to a theme choice. */
    private fun sprint(account: Account, part: Int) = counted(JsonObject().apply {
        addProperty("id", nextOfferId++)
        addProperty("part", part)
        addProperty("type", "sprint")
        addProperty("started_at_epoch", System.currentTimeMillis() / 1000)
        addProperty("completed", false)
        addProperty("can_update", true)
    }).also { account.offers += it }

    /** Whether every container of the part is done in one of the student's offers. */
    private fun studied(account: Account, part: Int) = seedContainers().filter { partOf(it) == part }.all { container ->
        account.offers.any { it["part"].asInt == part && done(container, account.results[it["id"].asInt]) }
    }

    private fun key(text: String) = MessageDigest.getInstance("SHA-256")
        .digest(Base64.getEncoder().encodeToString(text.toByteArray()).toByteArray()).joinToString("") { "%02x".format(it) }

    /** The seed's dictionary entry of a word or of one of its forms. */
    private fun entry(word: String) = content("dictionary").map { it.asJsonObject }.firstOrNull { entry ->
        entry["lemma"].asString == word.lowercase() || entry["forms"]?.asJsonArray?.any { it.asString == word.lowercase() } == true
    }

    private fun brief(word: String) = JsonObject().apply {
        val entry = entry(word)
        addProperty("lemma", entry?.get("lemma")?.asString ?: word.lowercase())
        addProperty("mean", entry?.get("mean")?.asString ?: "")
        addProperty("part", entry?.get("part")?.asString ?: "")
    }

    /**
     * The sentences of a text, each with its trailing space so that they join back to the text,
     * and their words; indices count from the text's start, ends inclusive.
     */
    private fun analysis(text: String): List<JsonObject> {
        val ends = Regex("(?<!\\b(?:Mr|Ms|Mrs|Dr)\\.)(?<=[.!?])\\s+(?=[A-Z0-9\"])").findAll(text)
        val starts = listOf(0) + ends.map { it.range.last + 1 }
        return starts.mapIndexed { i, start ->
            val sentence = text.substring(start, starts.getOrElse(i + 1) { text.length })
            sentenceTexts[key(sentence)] = sentence
            JsonObject().apply {
                addProperty("text", sentence)
                add("text_kr", JsonNull.INSTANCE)
                add("compositions", JsonArray())
                add("words", list(Regex("[A-Za-z]+(?:['’-][A-Za-z]+)*").findAll(sentence).map { word ->
                    JsonObject().apply {
                        addProperty("word", word.value)
                        addProperty("lemma", brief(word.value)["lemma"].asString)
                        addProperty("start_char_index_in_document", start + word.range.first)
                        addProperty("end_char_index_in_document", start + word.range.last)
                        addProperty("length", word.value.length)
                        add("brief_definition", brief(word.value))
                    }
                }.toList()))
                addProperty("start_char_index_in_document", start)
                addProperty("end_char_index_in_document", start + sentence.length - 1)
            }
        }.filter { it["text"].asString.isNotBlank() }
    }

    private fun offerOf(account: Account, call: Call) = account.offers.firstOrNull { it["id"].asString == call.params[0] }

    private fun studentAnswer(account: Account) = ok(result(account.student, account))

    // ---- slack/ and the rest ----

    private fun otherRoutes() {
        // Web pages the content links to (events, offers, FAQs), and plain pictures for thumbnails.
        route("GET", "santa/pages/{}") { call ->
            seed["pages"].asJsonObject[call.params[0]]?.let {
                Answer(200, null, "<html><body>${it.asString}</body></html>".toByteArray(), "text/html; charset=utf-8")
            } ?: error(404, "No such page")
        }
        route("GET", "santa/images/{}.png") { call ->
            val image = BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB)
            image.createGraphics().apply {
                color = Color(call.params[0].hashCode() or 0x404040)
                fillRect(0, 0, 320, 180)
                dispose()
            }
            Answer(200, null, ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray(), "image/png")
        }
        // Study actions, which the app uploads without a token; a 2xx lets it delete them.
        route("POST", "santa/api/content_actions") { call ->
            contentActionLog += call.body.asJsonArray.map { it.asJsonObject }
            ok(null, 201)
        }
        // Unlike Slack's incoming webhooks, which check the hook's path and answer a good post
        // with 200 and the plain text "ok", this stub takes a post to any path under
        // slack/services/ and answers 200 with an empty body. It keeps the posted JSON, serialized
        // back to text, as a bug report.
        route("POST", "slack/services/.*") { call ->
            slackMessages += gson.toJson(call.body)
            ok(null)
        }
    }
}
