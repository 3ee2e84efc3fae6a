/*
 * Keeps the app's settings in one private preferences file named after the package, so any Context
 * reaches the same store.
 */
package app.story.common.preferences

import android.content.Context
import android.content.SharedPreferences

/**
 * Access to the app's [SharedPreferences]
 */
object PreferenceHelper {

    /**
     * @return The app's [SharedPreferences]
     */
    fun getAppPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)

    /**
     * Stores [value] under [key] in the app's [SharedPreferences]
     */
    fun saveInt(context: Context, key: String, value: Int) {
        // apply updates memory at once and writes to disk in the background.
        getAppPreferences(context).edit().putInt(key, value).apply()
    }
}
