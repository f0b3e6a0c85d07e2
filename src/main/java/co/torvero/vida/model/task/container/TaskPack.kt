/*
 * Holds one task parsed by Gson, with its questions, its explanations, a passage box for each, and
 * a shared chunk map. From these it builds a question Pack and an explanation Pack, which share
 * humanId, type and chunkMap.
 */
package co.torvero.vida.model.task.container

import co.torvero.vida.model.lecture.Note
import co.torvero.vida.model.lecture.Video
import co.torvero.vida.model.vtree.Chunk
import co.torvero.vida.model.vtree.Explanation
import co.torvero.vida.model.vtree.Pack
import co.torvero.vida.model.vtree.PassageBox
import co.torvero.vida.model.vtree.Question
import com.google.gson.annotations.SerializedName

data class TaskPack(
    val name: String,
    @SerializedName("human_id") val humanId: String,
    val type: String,
    val preview: String,
    val questions: List<Question>,
    @SerializedName("question_passage_box") val qstnPassageBox: PassageBox,
    val explanations: List<Explanation>,
    @SerializedName("explanation_passage_box") val explPassageBox: PassageBox,
    @SerializedName("chunk_map") val chunkMap: HashMap<String, Chunk>,
    val video: Video? = null,
    val note: Note? = null
) {

    /**
     * Returns a Boolean, not a lecture: true when a note, a video or both are attached.
     */
    fun getLecture() =
        note != null || video != null

    /**
     * Skips the fifth constructor argument, which getExplPack fills with explanations, so this
     * call relies on that parameter's default.
     */
    fun getQstnPack() =
        Pack(humanId, type, qstnPassageBox, questions, chunkMap = chunkMap)

    fun getExplPack() =
        Pack(humanId, type, explPassageBox, questions, explanations, chunkMap)

    // True when the type is one of "toeic-part1" to "toeic-part4".
    fun getLc(): Boolean {
        val ranges = mutableListOf<String>()
        for (i in 1..4) {
            ranges.add("toeic-part$i")
        }
        return ranges.contains(type)
    }
    /**
     * Renames the getter to lc on the JVM so it does not clash with getLc().
     */
    @get:JvmName("lc") val lc: Boolean get() = getLc()
}
