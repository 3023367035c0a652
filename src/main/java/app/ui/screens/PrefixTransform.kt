/*
 * Builds a prefixed string from an untyped input, and the fixed mode decides how that input is
 * read.
 */
package app.ui.screens

class PrefixTransform(private val prefix: String, private val mode: Int) : (Any?) -> Any? {
    override fun invoke(i: Any?): Any? {
        // Mode 0 appends a `MatchResult`'s matched text. Mode 1 appends `_` and the number
        // truncated by `toInt()`, so prefix "ep" with 3.7 gives "ep_3". Any other mode appends a
        // `String`. An input of the wrong type throws `ClassCastException`.
        return when (mode) {
            0 -> prefix + (i as MatchResult).value
            1 -> prefix + "_" + (i as Number).toInt()
            else -> prefix + (i as String)
        }
    }
}
