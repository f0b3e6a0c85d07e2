package co.torvero.vida.curation.study

// Parts 1 to 7 become "partN"; -1 has its own label
internal object PartNameFunction : Function1<Int, String> {
    /**
     * Any other value, such as 0 or 8, gives an empty string.
     */
    override fun invoke(it: Int): String  {
        return when (it) {
            in 1..7 -> "part$it"
            -1 -> "문장분석"
            else -> ""
        }
    }
}
