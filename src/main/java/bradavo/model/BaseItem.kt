/*
 * Holds the mutable fields shared by list items; a missing name falls back to the string
 * resource's entry name and a missing title to its text.
 */
package bradavo.model

import android.content.Context

import androidx.annotation.StringRes

abstract class BaseItem(
    context: Context,
    @StringRes id: Int,
    name: String? = null,
    icon: Any? = null,
    title: String? = null,
    subtitle: String? = null,
    enabled: Boolean = false
) {
    var id: Int  = id
    var name = name ?: context.resources.getResourceEntryName(id)
    var icon = icon
    var title = title ?: context.getString(id)
    var subtitle = subtitle
    var enabled = enabled
}
