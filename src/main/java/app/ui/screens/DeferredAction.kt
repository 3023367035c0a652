/*
 * Binds a target and an argument now and runs one of six actions later as a no-argument function,
 * chosen by an integer kind; any kind other than 0 to 4 takes the last branch.
 */
package app.ui.screens

import com.galbenix.app.NetflixIcon
import com.galbenix.app.data.models.SportEvent
import com.galbenix.app.data.models.TvSeason
import com.galbenix.app.data.repository.SerieATile
import com.galbenix.app.ui.screens2.openEventPlayer

class DeferredAction(
    private val kind: Int,
    private val target: Any,
    private val argument: Any,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        // A target or argument of the wrong type for its kind fails with an exception only when
        // the action is invoked, not when it is built.
        when (kind) {
            0 -> (target as TvSeason).seasonNumber.also { (argument as androidx.compose.runtime.MutableIntState).intValue = it }
            1 -> (target as (String) -> Unit)((argument as NetflixIcon).url)
            2 -> openEventPlayer(argument as android.content.Context, target as SportEvent)
            3 -> {
                val vm = target as app.home.SearchViewModel
                val category = argument as String
                vm.categoryState.value = category
                vm.triggerSearch()
            }
            4 -> (target as (String) -> Unit)(argument as String)
            else -> (target as (SerieATile) -> Unit)(argument as SerieATile)
        }
    }
}
