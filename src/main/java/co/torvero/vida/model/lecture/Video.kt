package co.torvero.vida.model.lecture

data class Video(
    val id: Long? = null,
    val url: String? = null
) {
    // The path segment following "youtu.be" in the URL, or "" when there is none
    val videoId: String
        get() {
            // A null url yields no segments, so videoId is "".
            val uriSegments = (url?.split("/") ?: emptyList())
            return uriSegments.indexOf("youtu.be").let {
                if (it == -1 || uriSegments.size <= it + 1) "" else uriSegments[it + 1]
            }
        }
}
