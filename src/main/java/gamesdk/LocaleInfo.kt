/*
 * Language and country of the default locale, read again on each access.
 */
package gamesdk

import java.util.Locale

object LocaleInfo {
    val language: String
        get() = Locale.getDefault().language

    val region: String
        get() = Locale.getDefault().country
}
