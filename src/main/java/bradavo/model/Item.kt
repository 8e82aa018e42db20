/*
 * Extends the base item with a target activity, link, choices and section flag. At construction, a
 * blank link is derived from the activity's class name as an app-scheme URL, and enabled becomes
 * true whenever a link exists.
 */
package bradavo.model

import android.app.Activity
import android.content.Context

import androidx.annotation.StringRes
import androidx.collection.SimpleArrayMap

import bradavo.BaseAppManager

class Item(
    context: Context,
    @StringRes id: Int,
    name: String? = null,
    icon: Any? = null,
    title: String? = null,
    subtitle: String? = null,
    dest: Class<out Activity>? = null,
    link: String = "",
    enabled: Boolean = false,
    choices: SimpleArrayMap<String, String> = SimpleArrayMap(),
    isSection: Boolean = false
) : BaseItem(context, id, name, icon, title, subtitle, enabled) {

    var choices = choices
    var dest = dest
    var link: String = ""
        set(value) {
            field = value
            // Each later assignment recomputes enabled from dest and the new link, replacing any
            // flag set before.
            enabled = dest != null || !link.isBlank()
        }
    var isSection = isSection

    init {
        if (link.isBlank()) {
            // Derive the link from the destination activity's name
            dest?.run {
                // For example, OrderList gives "orderlist" then "orders", OrderDetail gives
                // "order", and OrderCreate gives "orders/create".
                var path = simpleName.toLowerCase()
                if (path.endsWith("list")) {
                    path = path.replace("list", "s")
                } else if (path.endsWith("detail")) {
                    path = path.removeSuffix("detail")
                } else if (path.endsWith("create")) {
                    path = path.replace("create", "s/create")
                }
                this@Item.link = "${BaseAppManager.APP_SCHEME}://$path"
            }
        } else {
            this@Item.link = link.trim()
        }
        this.enabled = enabled || !this.link.isBlank()
        this.isSection = isSection
    }
}
