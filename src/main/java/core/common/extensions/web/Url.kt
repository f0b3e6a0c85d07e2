package core.common.extensions.web

private val IMAGE_EXTENSIONS = listOf("png", "jpg", "jpeg", "gif", "webp", "bmp")

/**
 * Whether the URL's path ends in an image file extension (the query is ignored).
 */
fun String.isImageUrl(): Boolean =
    substringBefore('?').substringBefore('#').substringAfterLast('.', "").toLowerCase() in IMAGE_EXTENSIONS
