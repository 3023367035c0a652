/*
 * Returns value for kinds 0 and 2 and -value for kinds 1 and 3, ignoring the index; any other kind
 * throws.
 */
package app.ui.screens

class SignedIndexFunction(
    private val value: Int,
    private val kind: Int
) : Function1<Int, Int> {

    override fun invoke(index: Int): Int {
        return when (kind) {
            0, 2 -> value
            1, 3 -> -value
            else -> throw IndexOutOfBoundsException("Collection doesn't contain element at index $value.")
        }
    }
}
