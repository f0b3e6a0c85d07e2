/*
 * Models one trigger as Gson maps it from JSON, keeping context, type and icon status as raw
 * strings. On each read, getters convert those strings into nested enums by upper-casing the text,
 * with a fallback constant when no name matches. Actions convert their own type string the same
 * way and expose lowercase target names. The customData payload is narrowed into AdaptiveOfferData
 * or SprintEndData by getters that return null unless the converted type matches and the needed
 * fields are present. Nothing is cached, so every getter call repeats the parse.
 */
package co.torvero.vida.model.trigger.v2

import com.google.gson.annotations.SerializedName

/**
 * 하나의 트리거에 해당하는 데이터 모델
 *
 * @param id: 트리거 id
 * @param context: 담겨야 하는 컨텍스트 (main, part1 ... )
 * @param type: 타입 (normal message, message with limited time, diagnosis welcome, score success, sprint end ... )
 * @param title: 화면에 보여줄 제목
 * @param message: 화면에 보여줄 메세지
 * @param priority: 우선순위
 * @param customData: 트리거 유형별 데이터
 * @param actions: 위 제목, 메세지와 함께 보여줄 버튼 리스트
 * @param iconStatus: 보여지는 아이콘의 상태 (default, hardworking, complete diagnosis ... )
 */
data class Trigger(
        val id: Int = 0,
        val context: String = "",
        val type: String = "",
        val title: String = "",
        val message: String? = null,
        val priority: Int = 0,
        @SerializedName("custom_data")
        val customData: CustomData? = null,
        val actions: List<Action> = listOf(),
        @SerializedName("icon_status")
        val iconStatus: String = "default"
) {
        /**
         * One button shown with the trigger; its type text is converted through enumType below.
         */
        data class Action(
                val name: String = "",
                val type: String = "",
                val target: String? = null
        ) {
                /**
                 * The JSON text must equal a constant name once upper-cased, so "start_sprint"
                 * maps to START_SPRINT.
                 */
                enum class Type {
                        NONE,
                        CANCEL,
                        SKIP,
                        MOVE_CONTEXT,
                        START_SPRINT,
                        START_DIAGNOSIS,
                        START_ADAPTIVE_OFFER,
                        SHOW_URL,
                        SHOW_URL_WITH_BUTTON,
                        OPEN_LINK,
                        START_SPRINT_WITHOUT_DIAGNOSIS,
                        GO_TO_SIGN_INTRO,
                        UPDATE_USER_LEVEL,
                        UPDATE_LEARNING_CURATION,
                        URI
                        ;
                }

                /**
                 * Source of the lowercase strings returned by dpPage and parts.
                 */
                enum class Target {
                    DP_PAGE,
                    PART1,
                    PART2,
                    PART3,
                    PART4,
                    PART5,
                    PART6,
                    PART7
                }

                /**
                 * Yields "dp_page"; toLowerCase uses the default locale.
                 */
                val dpPage: String get() = Target.DP_PAGE.name.toLowerCase()
                /**
                 * Builds a new seven-item list on each read, "part1" through "part7" in order.
                 */
                val parts: List<String> get() = listOf(Target.PART1.name.toLowerCase(),
                        Target.PART2.name.toLowerCase(),
                        Target.PART3.name.toLowerCase(),
                        Target.PART4.name.toLowerCase(),
                        Target.PART5.name.toLowerCase(),
                        Target.PART6.name.toLowerCase(),
                        Target.PART7.name.toLowerCase()
                )
                /**
                 * valueOf throws IllegalArgumentException for unknown or empty text, and the catch
                 * turns that into NONE instead of failing.
                 */
                val enumType: Type get() = try{ Type.valueOf(type.toUpperCase()) }catch (e: Exception){ Type.NONE }
        }

        enum class TriggerContext {
                NONE,
                SPECIAL_OFFER_LIST,
                MAIN,
                PART1,
                PART2,
                PART3,
                PART4,
                PART5,
                PART6,
                PART7,
                PART1_SPRINT_START,
                PART2_SPRINT_START,
                PART3_SPRINT_START,
                PART4_SPRINT_START,
                PART5_SPRINT_START,
                PART6_SPRINT_START,
                PART7_SPRINT_START
                ;
        }

        /**
         * The dataFor getters compare against these constants to decide which customData fields to
         * read.
         */
        enum class Type {
                NONE,
                NORMAL_MESSAGE,
                MESSAGE_WITH_LIMITED_TIME,
                DIAGNOSIS_WELCOME,
                DIAGNOSIS_END,
                SCORE_CHANGED,
                SCORE_SUCCESS,
                MAIN_DEFAULT,
                NEW_ADAPTIVE_OFFER,
                SPRINT_END,
                SPRINT_END_SIMPLE,
                DELAYED_STUDY,
                COLLABO_PAYMENT_SUCCESS,
                DIAGNOSIS_OR_SPRINT,
                WELCOME_EVENT,
                WELCOME_EVENT_IMMINENT,
                UPDATE_LEARNING_CURATION_STATE,
                PART1_STUDY_GUIDE,
                PART2_STUDY_GUIDE,
                PART3_STUDY_GUIDE,
                PART4_STUDY_GUIDE,
                PART5_STUDY_GUIDE,
                PART6_STUDY_GUIDE,
                PART7_STUDY_GUIDE
                ;
        }

        /**
         * Unknown text falls back to DEFAULT, since this enum has no NONE constant.
         */
        enum class IconStatus {
                DEFAULT,
                HARDWORKING,
                LOADING,
                COMPLETE_DIAGNOSIS
                ;
        }

        /**
         * A member extension, so it can only be called where a Trigger is also in scope as
         * receiver, such as inside Trigger or within with(trigger).
         */
        val IconStatus.isCompleteDiagnos: Boolean get() = this == IconStatus.COMPLETE_DIAGNOSIS

        /**
         * "part3_sprint_start" gives PART3_SPRINT_START, while an empty or unrecognised context
         * gives NONE.
         */
        val enumTriggerContext: TriggerContext get() = try{ TriggerContext.valueOf(context.toUpperCase()) }catch (e: Exception){ TriggerContext.NONE }
        val enumType: Type get() = try{ Type.valueOf(type.toUpperCase()) }catch (e: Exception){ Type.NONE }
        /**
         * The constructor default "default" upper-cases to DEFAULT.
         */
        val enumIconStatus: IconStatus get() = try { IconStatus.valueOf(iconStatus.toUpperCase()) } catch (e: Exception){ IconStatus.DEFAULT }
        val dataForAdaptiveOffer: AdaptiveOfferData?
                get() = customData?.run {
                        // Returns null when customData is null, any of the three fields is null,
                        // or the type is not NEW_ADAPTIVE_OFFER; the !! casts run only after this
                        // check passes.
                        if (listOf(
                                        labelName,
                                        lectureName,
                                        recentQuestions
                                ).contains(null)
                                || enumType != Type.NEW_ADAPTIVE_OFFER) null
                        else AdaptiveOfferData(
                                labelName!!,
                                lectureName!!,
                                recentQuestions!!)
                }

        val dataForSprintEnd: SprintEndData?
                get() = customData?.run {
                        // All four fields must be present and the type must be SPRINT_END;
                        // otherwise a missing field would make the !! below throw.
                        if (listOf(
                                        prevGrade,
                                        currGrade,
                                        solvedQuestionCount,
                                        addedUnnecessaryQuestionCount
                                ).contains(null)
                                || enumType != Type.SPRINT_END) null
                        else SprintEndData(
                                prevGrade!!,
                                currGrade!!,
                                solvedQuestionCount!!,
                                addedUnnecessaryQuestionCount!!
                        )
                }

        val dataForSprintEndSimple: SprintEndData?
                get() = customData?.run {
                        // Only the count is required; grades stay empty and
                        // addedUnnecessaryQuestionCount stays 0, so totalCount equals
                        // solvedQuestionCount here.
                        if (solvedQuestionCount == null || enumType != Type.SPRINT_END_SIMPLE) null
                        else SprintEndData(
                                solvedQuestionCount = solvedQuestionCount!!
                        )
                }
}
