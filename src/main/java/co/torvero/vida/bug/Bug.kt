/*
 * Reports a batch of errors or objects to Slack, uploading each item together with device info,
 * the stored user and an HTTP log to Firebase Storage under one per-user, per-timestamp folder.
 * post takes the first stored user and turns every item into an upload Flowable through
 * makeFieldFlowable. It zips the resulting Fields into a Slack Message whose fields link to the
 * uploaded files. A Slack token is fetched from Remote Config alongside, then message and token
 * are zipped and sent through the Slack API.
 */
package co.torvero.vida.bug

import common.util.extensions.collections.ofType
import co.torvero.vida.analytics.FailureHandler
import co.torvero.vida.analytics.RemoteConfigManager
import co.torvero.vida.analytics.getCurrentTimeMillis
import co.torvero.vida.analytics.getDeviceInfoAsMap
import co.torvero.vida.analytics.getHttpLog
import co.torvero.vida.analytics.toJson
import co.torvero.vida.api.Slack
import co.torvero.vida.db.SantaDatabase
import co.torvero.vida.db.entity.User
import co.torvero.vida.model.etc.Error
import co.torvero.vida.util.version
import co.torvero.vida.util.safeSlice
import com.crashlytics.android.Crashlytics
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageMetadata
import com.google.firebase.storage.UploadTask
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import java.io.ByteArrayOutputStream
import java.io.PrintStream

class Bug(private val slackApi: Slack, private val db: SantaDatabase) {
    /**
     * Created on first use, when a reference is built or an upload starts.
     */
    private val instance by lazy {
        FirebaseStorage.getInstance()
    }

    companion object {
        /**
         * Fixed names for the extra uploads; ME_JSON also marks the entry that
         * convertUserToFieldsFlowable replaces with the user.
         */
        private const val DEVICE_JSON = "device.json"
        private const val ME_JSON = "me.json"
        private const val HTTP_JSON = "http.log"

        private const val JSON_MIME = "application/json;charset=utf-8"
        private const val TEXT_MIME = "text/plain;charset=utf-8"
    }

    /**
     * Each level supplies the hex color shown on the Slack attachment bar.
     */
    enum class Level {
        VERBOSE {
            override fun color(): String = "#757575"
        },
        DEBUG {
            override fun color(): String = "#43A047"
        },
        INFO {
            override fun color(): String = "#1E88E5"
        },
        WARN {
            override fun color(): String = "#FDD835"
        },
        ERROR {
            override fun color(): String = "#E53935"
        };

        abstract fun color(): String
    }

    private val storageHome = "https://console.cloud.google.com/storage/browser"

    private fun combineUserWithMessage(user: User, now: Long, level: Level, fields: List<Field>): Message {
        val ref = instance.getReference(nowRef(user, now))
        val dir = "$storageHome/${ref.bucket}${ref.path}"
        val packageName = "example.app.bugreport"
        // Produces e.g. "ERROR / nick / example.app.bugreport / <version> / <dir|스토리지>", where the
        // last part is Slack link syntax pointing at the storage console folder.
        val slackText = listOf(level, user.nickname, packageName, version, "<$dir|스토리지>").joinToString(" / ")

        val attachment = Attachment(
            color = level.color(),
            text = "pk: ${user.pk}",
            fields = fields
        )
        return Message(listOf(attachment), user.email, ":android:", slackText)
    }

    private fun convertUserToFieldsFlowable(user: User, now: Long, list: List<Pair<String?, Any?>>): Flowable<List<Field>> {
        // Keeps only the emitted Field values of every zipped upload
        val zipper = { array: Array<Any> -> array.asList().ofType(Field::class) }
        // Each pair becomes one upload, and the Unit placeholder for me.json is swapped for the
        // user. zipIterable with delayError true and a prefetch of 4 emits once every upload has
        // produced its Field.
        return list.map { (filename, data) ->
            makeFieldFlowable(filename, if (filename == ME_JSON) user else data, user, now)
        }.let { Flowable.zipIterable(it, zipper, true, 4) }
    }

    /**
     * Newlines become the ↵ symbol. & is replaced before < and > so the ampersands of the new
     * entities are not escaped again.
     */
    fun String.escape() = this
        .replace("\n", "\u21B5")
        .replace("&", "&amp;")
        .replace("<", "&lt;")
        .replace(">", "&gt;")

    /**
     * Returns the Field, the upload MIME type and a label used as the filename suffix when no
     * filename is given. Strings without a filename are titled by their leading characters.
     */
    private fun makeField(data: Any?, filename: String?) = when (data) {
        is String -> {
            Triple(Field(filename ?: data.safeSlice(0..16), data), TEXT_MIME, "text")
        }
        is Throwable -> {
            // Throwables are also logged to Crashlytics, and their stack trace becomes the
            // uploaded text.
            Crashlytics.logException(data)
            ByteArrayOutputStream().let { os ->
                PrintStream(os).use {
                    data.printStackTrace(it)
                    Triple(Field(data.message ?: "throwable", os.toString()), TEXT_MIME, "throwable")
                }
            }
        }
        is Error -> {
            val text = data.toJson()
            Triple(Field("error", text), JSON_MIME, "error")
        }
        else -> {
            val text = data?.toJson() ?: ""
            Triple(Field(filename ?: "*.json", text), JSON_MIME, "object")
        }
    }

    private fun makeFieldFlowable(filename: String?, data: Any?, user: User, now: Long): Flowable<Field> =
        Flowable.create<Field>({ emitter ->
            try {
                val (field, type, subdir) = makeField(data, filename)
                // Caller items have no filename, so they are named like "12345_throwable".
                val actualFilename = filename ?: "${getCurrentTimeMillis()}_$subdir"
                val ref = instance.getReference("${nowRef(user, now)}/$actualFilename")
                // A failed upload ends this Flowable with an error; a successful one hands over to
                // uploadTaskSuccessListener for the download URL.
                ref.putBytes(
                    field.value.toByteArray(),
                    StorageMetadata.Builder()
                        .setContentType(type)
                        .build()
                ).addOnFailureListener {
                    emitter.onError(it)
                }.addOnSuccessListener(uploadTaskSuccessListener(field, emitter))
            } catch (e: Throwable) {
                emitter.onError(e)
            }
        }, BackpressureStrategy.BUFFER).observeOn(Schedulers.io())

    private fun uploadTaskSuccessListener(
        field: Field,
        emitter: FlowableEmitter<Field>
    ): (UploadTask.TaskSnapshot) -> Unit = { taskSnapshot ->
        val title = field.title.escape()
        taskSnapshot.metadata?.reference?.downloadUrl?.addOnSuccessListener { uri ->
            val text = field.value.safeSlice(0..32).escape()
            // The value is replaced by a Slack link to the uploaded file, labelled with its
            // escaped beginning. One emission then completion gives the zip exactly one item per
            // upload.
            emitter.onNext(field.copy(title = title, value = "<$uri|$text>"))
            emitter.onComplete()
        }?.addOnFailureListener(emitter::onError) ?: emitter.onError(Throwable("downloadUrl is null"))
    }

    /**
     * For user pk 7 and now 1000 this gives "android/error/7/1000", shared by every file of one
     * post and by the console link.
     */
    private fun nowRef(user: User, now: Long) = "android/error/${user.pk}/$now"

    /**
     * Null errors are dropped; if all are null the list is empty and nothing is sent.
     */
    fun post(vararg errors: Error?) = post(errors.filterNotNull())
    fun post(throwable: Throwable) = post(listOf(throwable).apply { throwable.printStackTrace() })

    fun post(items: List<Any?>, level: Level = Level.ERROR) {
        // An empty list sends nothing and touches neither storage nor Remote Config.
        if (items.isEmpty()) return

        val additionals = listOf(
            DEVICE_JSON to getDeviceInfoAsMap(),
            ME_JSON to Unit,
            HTTP_JSON to getHttpLog()
        )

        val all = items.map { null to it } + additionals
        // One timestamp for the whole call keeps all uploads in the same folder.
        val now = getCurrentTimeMillis()
        val tokenFlowable = Flowable.create<String>({ emitter ->
            RemoteConfigManager.config.fetchAndActivate().addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // If the fetch fails, the error reaches the subscriber below and no message is
                    // posted.
                    val text = RemoteConfigManager.config.getString("android_bug_slack_token")
                    emitter.onNext(text)
                    emitter.onComplete()
                } else {
                    emitter.onError(task.exception ?: Throwable("remote config fetch failed"))
                }
            }.addOnFailureListener(
                FailureHandler(
                    RemoteConfigManager.StackTracePrinter
                )
            )
        }, BackpressureStrategy.BUFFER)


        // Only the first non-empty user list is used. The result selector pairs that user with its
        // zipped fields to build the Message.
        db.userDao().getUsers().filter { it.isNotEmpty() }.map { it.first() }.take(1)
            .flatMap({ user ->
                convertUserToFieldsFlowable(user, now, all)
            },
                { user, fields ->
                    combineUserWithMessage(user, now, level, fields)
                }).zipWith(tokenFlowable, BiFunction { message: Message, token: String -> message to token })
            .flatMap {
                val (message, token) = it
                slackApi.postMessage(token, message).toFlowable()
            }.subscribe({
            }, {
                // The success callback ignores the response; any upload, token or Slack error is
                // only printed.
                it.printStackTrace()
            })
    }
}
