/*
 * Reads grouped avatar paths from a bundled raw JSON resource and turns each into a full URL.
 */
package app.ui.screens

import android.content.Context
import com.galbenix.app.R
import com.galbenix.app.data.Endpoints
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** The avatar pictures offered for profiles, by category, from res/raw/profile_icons.json (paths on media.example). */
object ProfileIconDefaults {
    fun loadGroupedIcons(context: Context): Map<String, List<String>> {
        val json = context.resources.openRawResource(R.raw.profile_icons).bufferedReader().use { it.readText() }
        // The LinkedHashMap type keeps categories in file order, and mapValues preserves that
        // order.
        val groups: Map<String, List<String>> = Gson().fromJson(json, object : TypeToken<LinkedHashMap<String, List<String>>>() {}.type)
        // Each path is prefixed with Endpoints.base("media.example") and a slash.
        return groups.mapValues { (_, paths) -> paths.map { Endpoints.base("media.example") + "/" + it } }
    }
}
