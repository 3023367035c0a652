package app.ui.screens

// mode 0 returns the element; other modes only access it
@Suppress("UNCHECKED_CAST")
internal class ListItemAccessor(
    private val source: List<Any?>,
    private val mode: Int
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = when (mode) {
        0 -> source[index]
        else -> {
            // The index is still read, so an out-of-range index throws in every mode.
            source[index]
            null
        }
    }
}
