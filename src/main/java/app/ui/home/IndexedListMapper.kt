/*
 * Turns an index into action's result for that index and items[index].
 */
package app.ui.home

class IndexedListMapper(
    private val items: List<Any?>,
    private val kind: Int,
    private val action: (Int, Any?) -> Any,
) : Function1<Int, Any> {
    override operator fun invoke(index: Int): Any {
        return action(index, items[index])
    }

}
