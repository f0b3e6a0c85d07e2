/*
 * Collects the user's content-consumption events in memory and hands them over in batches to
 * ConsumptionService. Each accumulate method drops events whose type is NONE, stamps the rest with
 * the current user's pk and queues them. flush copies everything queued into an Intent extra,
 * starts the service and empties the queue. Every public method is @Synchronized on the instance,
 * so no event can be added between flush's copy and its clear.
 */
package co.torvero.vida.consumption

import android.content.Context
import android.content.Intent
import co.torvero.vida.db.entity.User
import co.torvero.vida.model.consumption.ContentAction
import co.torvero.vida.model.consumption.name
import co.torvero.vida.repository.SantaRepository
import co.torvero.vida.repository.user
import java.util.concurrent.LinkedBlockingQueue
import kotlin.collections.arrayListOf

class ContentActionQueue(
    private val context: Context,
    private val repo: SantaRepository
) {
    companion object {
        /**
         * Intent extra key under which flush stores the batched ContentAction list for
         * ConsumptionService.
         */
        const val KEY_CONTENT_ACTIONS = "key_content_actions"
    }

    /**
     * Holds events in arrival order until the next flush.
     */
    private val actions = LinkedBlockingQueue<ContentAction>()

    @Synchronized
    fun accumulateVideoAction(lectureId: String, type: ContentAction.Type, start: Long, end: Long, role: ConsumptionType) {
        if (type == ContentAction.Type.NONE)
            return

        actions.add(
            ContentAction.Video(user.pk, lectureId, type.name(), start, end, role = role.name))
    }

    @Synchronized
    fun accumulateExplTextAction(qstnIds: List<String>, type: ContentAction.Type, id: Long, role: ConsumptionType) {
        if (type == ContentAction.Type.NONE)
            return

        actions.add(
            ContentAction.ExplText(user.pk, qstnIds, type.name(), id, role = role.name))
    }

    @Synchronized
    fun accumulateExplAudioAction(qstnIds: List<String>, type: ContentAction.Type, audioCursorTime: Long, createdAt: Long, role: String) {
        if (type == ContentAction.Type.NONE)
            return

        // The Long cursor time is narrowed with toInt(), so values beyond Int range wrap around.
        actions.add(
            ContentAction.ExplAudio(user.pk, qstnIds, type.name(), audioCursorTime.toInt(), createdAt, role = role))
    }

    @Synchronized
    fun accumulateLectureTextAction(lectureId: String, type: ContentAction.Type, createdAt: Long) {
        if (type == ContentAction.Type.NONE)
            return

        // Lecture text events always carry the archive role, whatever screen produced them.
        actions.add(
            ContentAction.LectureText(user.pk, lectureId, type.name(), createdAt, role = ConsumptionType.archive.name))
    }

    @Synchronized
    fun accumulateQstnAudioAction(qstnIds: List<String>, type: ContentAction.Type, audioCursorTime: Long, createdAt: Long, role: String) {
        if (type == ContentAction.Type.NONE)
            return

        actions.add(
            ContentAction.QstnAudio(user.pk, qstnIds, type.name(), audioCursorTime.toInt(), createdAt, role = role))
    }

    @Synchronized
    fun accumulateQuestionSheetAction(questionId: Int, userAnswer: String, type: ContentAction.Type, role: ConsumptionType, id: Long) {
        if (type == ContentAction.Type.NONE)
            return

        actions.add(
            ContentAction.QuestionSheet(user.pk, questionId.toString(), type.name(), userAnswer, id, role = role.name))
    }

    @Synchronized
    fun accumulateSession(type: ContentAction.Type, createdAt: Long) {
        if (type == ContentAction.Type.NONE)
            return

        // Session events are built without a role argument.
        actions.add(
            ContentAction.Session(user.pk, type.name(), createdAt))
    }

    @Synchronized
    fun accumulateSpecialOfferText(id: Int, type: ContentAction.Type, createdAt: Long) {
        if (type == ContentAction.Type.NONE)
            return

        actions.add(
            ContentAction.SpecialOfferText(user.pk, id.toString(), type.name(), createdAt))
    }

    @Synchronized
    fun flush() {
        // The service is started even when the queue is empty, in which case it receives an empty
        // list.
        context.startService(
            Intent(context, ConsumptionService::class.java)
                .putParcelableArrayListExtra(KEY_CONTENT_ACTIONS, arrayListOf(*actions.toTypedArray()))
        )

        actions.clear()
    }

    /**
     * The first accumulate call blocks its thread in blockingFirst until the repository emits a
     * user; later calls reuse that user.
     */
    private val user: User by lazy {
        repo.user.blockingFirst()
    }
}
