/*
 * Models a document as a tree in which every node kind carries a fixed default name tag and a list
 * of child nodes, so code can walk any subtree through the shared interface. Paragraphs and tables
 * add style and numbering, segments and messages carry their own data, and choices carry a number.
 * SerializedName annotations map snake_case JSON keys onto the camelCase properties.
 */
package co.torvero.vida.model.vtree

import com.google.gson.annotations.SerializedName

interface Node {

    val name: String
    val children: List<Node>

    /**
     * These checks test the runtime class only, so a ChunkRef nested inside a Blank reports false
     * for isChunkRef.
     */
    val isBlank: Boolean get() = this is Blank
    val isChunkRef: Boolean get() = this is ChunkRef
    val isSegment: Boolean get() = this is Segment

    data class Root(override val children: List<Node>, override val name: String = "root") : Node
    data class Paragraph(
        val style: Style,
        val numbering: Numbering?,
        override val children: List<Node>,
        override val name: String = "paragraph"
    ) : Node
    data class Segment(val data: SegmentData, override val children: List<Node>, override val name: String = "segment") : Node
    data class Blank(override val children: List<Node>, override val name: String = "blank") : Node {
        /**
         * Searches only the direct children and returns the first ChunkRef, or null when there is
         * none; deeper ChunkRefs are ignored.
         */
        val toChunkRef: ChunkRef? get() = children.filterIsInstance<ChunkRef>().firstOrNull()
    }
    data class ChunkRef(
        val type: String = "",
        @SerializedName("chunk_id") val chunkId: Int = 0,
        override val children: List<Node> = emptyList(),
        override val name: String = "chunk_ref"
    ) : Node {

        /**
         * The comparison is case-sensitive against the lowercased enum name, so type "sound_en"
         * matches while "SOUND_EN" does not.
         */
        val isSoundEn: Boolean
            get() {
                return type == Type.SOUND_EN.name.toLowerCase()
            }
        val isTextEn: Boolean
            get() {
                return type == Type.TEXT_EN.name.toLowerCase()
            }
        /**
         * The enum's values are never stored here; only their lowercased names are compared with
         * the type string.
         */
        enum class Type {
            TEXT_EN, SOUND_EN
        }
    }
    data class Choice(val number: Int, override val children: List<Node>, override val name: String = "choice") : Node
    data class ChoiceArea(override val children: List<Node>, override val name: String = "choice_area") : Node
    data class QuestionArea(override val children: List<Node>, override val name: String = "question_area") : Node
    data class Messages(override val children: List<Node>, override val name: String = "messages") : Node
    data class Message(
        val data: MessageData = MessageData(),
        override val children: List<Node> = emptyList(),
        override val name: String = "message"
    ) : Node
    data class Table(
        val style: Style,
        val numbering: Numbering?,
        @SerializedName("table_attrs") val tableAttrs: TableAttrs,
        override val children: List<Node>,
        override val name: String = "table"
    ) : Node
    data class Cell(override val children: List<Node>, override val name: String = "cell") : Node
    data class Question(override val children: List<Node>, override val name: String = "question") : Node
    data class Explanation(override val children: List<Node>, override val name: String = "explanation") : Node
    data class WrongAnswerAnalysis(override val children: List<Node>, override val name: String = "wrong_answer_analysis") : Node
    data class Tip(override val children: List<Node>, override val name: String = "tip") : Node
    /**
     * Unlike the other kinds, its name defaults to an empty string instead of a tag.
     */
    data class Empty(override val children: List<Node> = emptyList(), override val name: String = "") : Node
}
