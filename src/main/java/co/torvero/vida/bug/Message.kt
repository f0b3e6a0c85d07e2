package co.torvero.vida.bug

import com.google.gson.annotations.SerializedName

/**
 * The body of a Slack incoming-webhook post. Gson writes the property names as Slack's keys; the
 * icon is an emoji code such as ":android:".
 */
data class Message(
    val attachments: List<Attachment>,
    val username: String?,
    @SerializedName("icon_emoji") val icon: String,
    val text: String
)

/**
 * One coloured block under the message text; color is a hex string such as "#E53935".
 */
data class Attachment(
    val color: String,
    val text: String,
    val fields: List<Field>
)

/**
 * A titled value shown inside an attachment. The value may hold Slack link markup "<url|text>".
 */
data class Field(
    val title: String,
    val value: String
)
