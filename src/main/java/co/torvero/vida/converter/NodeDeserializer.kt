/*
 * Turns a JSON tree of named nodes into Node objects, dispatching on each object's "name" field to
 * one builder per node kind. Container kinds recurse through a shared children parser that calls
 * deserialize again for each element of "children", so the whole tree is rebuilt depth first.
 * Messages read paragraph arrays from "data" instead, while styles, table attributes and segments
 * are read by a second, plain Gson instance. Missing or unknown names become Node.Empty rather
 * than failing.
 */
package co.torvero.vida.converter

import co.torvero.vida.model.vtree.MessageData
import co.torvero.vida.model.vtree.Node
import co.torvero.vida.model.vtree.Style
import co.torvero.vida.model.vtree.TableAttrs
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type

internal class NodeDeserializer : JsonDeserializer<Node> {

    /**
     * Has no adapters registered, so the values it reads are filled by reflection and never pass
     * back through this deserializer; a Segment's contents are therefore not rebuilt as nodes
     * here.
     */
    private val gson = Gson()

    override fun deserialize(
        json: JsonElement,
        typeOf: Type,
        context: JsonDeserializationContext
    ): Node {
        // The element must be a JSON object; a missing "name" key yields Node.Empty, so
        // {"children": []} becomes Empty and its children are never read.
        val jsonObject = json.asJsonObject
        val name = jsonObject["name"]?.asString
            ?: return Node.Empty()

        // Both parsers are closures over this call's context and type, so nested elements are
        // handed straight to deserialize rather than through context, which keeps the recursion in
        // this class.
        val parseChildren = createChildrenParser(context, typeOf)
        val parseParagraphs = createParagraphsParser(context, typeOf)

        // Each name maps to one builder; any other name, such as a misspelled kind, becomes
        // Node.Empty and its whole subtree is dropped.
        return when (name) {
            "root" -> createRoot(jsonObject, parseChildren)
            "question_area" -> createQuestionArea(jsonObject, parseChildren)
            "question" -> createQuestion(jsonObject, parseChildren)
            "messages" -> createMessages(jsonObject, parseChildren)
            "message" -> createMessage(jsonObject, parseParagraphs)
            "choice_area" -> createChoiceArea(jsonObject, parseChildren)
            "choice" -> createChoice(jsonObject, parseChildren)
            "wrong_answer_analysis" -> createWrongAnswerAnalysis(jsonObject, parseChildren)
            "explanation" -> createExplanation(jsonObject, parseChildren)
            "tip" -> createTip(jsonObject, parseChildren)
            "paragraph" -> createParagraph(jsonObject, parseChildren)
            "table" -> createTable(jsonObject, parseChildren)
            "cell" -> createCell(jsonObject, parseChildren)
            "segment" -> parseSegment(jsonObject)
            "chunk_ref" -> createChunkRef(jsonObject, parseChildren)
            "blank" -> createBlank(jsonObject, parseChildren)
            else -> Node.Empty()
        }
    }


    // Deserializes the "children" array of a node with this deserializer.
    private fun createChildrenParser(
        context: JsonDeserializationContext,
        typeOf: Type,
    ): (JsonObject) -> List<Node> {
        // A missing "children" key, or one that is not an array, gives an empty list, so leaf
        // containers need no special case.
        return { jsonObject ->
            when (val jsonArray = jsonObject["children"]) {
                is JsonArray -> jsonArray.map { deserialize(it, typeOf, context) }
                else -> emptyList()
            }
        }
    }

    // Deserializes an array of nodes, keeping only the paragraphs.
    private fun createParagraphsParser(
        context: JsonDeserializationContext,
        typeOf: Type
    ): (JsonArray?) -> List<Node.Paragraph> {
        // A null array gives an empty list; other node kinds are decoded and then discarded, e.g.
        // [paragraph, segment, paragraph] yields two paragraphs.
        return { jsonArray ->
            jsonArray
                ?.map { deserialize(it, typeOf, context) }
                ?.filterIsInstance<Node.Paragraph>()
                ?: emptyList()
        }
    }

    private fun createChoice(
        obj: JsonObject,
        children: (JsonObject) -> List<Node>
    ): Node.Choice {
        // Requires a numeric "number" key; there is no default when it is absent.
        val number = obj["number"].asInt
        return Node.Choice(number, children(obj))
    }

    private fun createChoiceArea(
        obj: JsonObject,
        children: (JsonObject) -> List<Node>
    ): Node.ChoiceArea {
        return Node.ChoiceArea(children(obj))
    }

    private fun createChunkRef(
        obj: JsonObject,
        children: (JsonObject) -> List<Node>
    ): Node.ChunkRef {
        val type = obj["type"].asString
        val chunkId = obj["chunk_id"].asInt
        return Node.ChunkRef(type, chunkId, children(obj))
    }

    private fun createExplanation(
        obj: JsonObject,
        children: (JsonObject) -> List<Node>
    ): Node.Explanation {
        return Node.Explanation(children(obj))
    }

    private fun createMessage(
        obj: JsonObject,
        paragraphs: (JsonArray?) -> List<Node.Paragraph>
    ): Node.Message {
        // Reads the three paragraph arrays from the nested "data" object, not from "children", so
        // this kind ignores any children key.
        val data = obj["data"].asJsonObject
        val nameParagraphs = paragraphs(data["name"].asJsonArray)
        val textParagraphs = paragraphs(data["text"].asJsonArray)
        val timeParagraphs = paragraphs(data["time"].asJsonArray)
        val messageData = MessageData(nameParagraphs, textParagraphs, timeParagraphs)
        return Node.Message(messageData)
    }

    private fun createMessages(
        obj: JsonObject,
        children: (JsonObject) -> List<Node>
    ): Node.Messages {
        return Node.Messages(children(obj))
    }

    private fun createParagraph(
        obj: JsonObject,
        children: (JsonObject) -> List<Node>
    ): Node.Paragraph {
        // Style is decoded by the plain Gson; with no "style" key fromJson returns null, which is
        // passed on as is.
        val style = gson.fromJson(obj.get("style"), Style::class.java)
        return Node.Paragraph(style, null, children(obj))
    }

    private fun createQuestion(
        obj: JsonObject,
        children: (JsonObject) -> List<Node>
    ): Node.Question {
        return Node.Question(children(obj))
    }

    private fun createQuestionArea(
        obj: JsonObject,
        children: (JsonObject) -> List<Node>
    ): Node.QuestionArea {
        return Node.QuestionArea(children(obj))
    }

    private fun createRoot(
        obj: JsonObject,
        children: (JsonObject) -> List<Node>
    ): Node.Root {
        return Node.Root(children(obj))
    }

    private fun createTable(
        obj: JsonObject,
        children: (JsonObject) -> List<Node>
    ): Node.Table {
        // Style and table_attrs are both read by the plain Gson, so each is null when its key is
        // absent.
        val style = gson.fromJson(obj.get("style"), Style::class.java)
        val tableAttrs = gson.fromJson(obj.get("table_attrs"), TableAttrs::class.java)
        return Node.Table(
            style,
            null,
            tableAttrs,
            children(obj),
        )
    }

    private fun createTip(
        obj: JsonObject,
        children: (JsonObject) -> List<Node>
    ): Node.Tip {
        return Node.Tip(children(obj))
    }

    private fun createWrongAnswerAnalysis(
        obj: JsonObject,
        children: (JsonObject) -> List<Node>
    ): Node.WrongAnswerAnalysis {
        return Node.WrongAnswerAnalysis(children(obj))
    }

    private fun createBlank(
        obj: JsonObject,
        children: (JsonObject) -> List<Node>
    ): Node.Blank {
        return Node.Blank(children(obj))
    }

    private fun createCell(
        obj: JsonObject,
        children: (JsonObject) -> List<Node>
    ): Node.Cell {
        return Node.Cell(children(obj))
    }

    private fun parseSegment(obj: JsonObject): Node.Segment {
        // The whole object is decoded by reflection into Segment; nothing below it is dispatched
        // on "name".
        return gson.fromJson(obj, Node.Segment::class.java)
    }

}
