/*
 * Switches the shown fragment when a navigation item is picked, hiding the current one and showing
 * or adding the new one in a single transaction. Subclasses fill fragments, keyed by menu item id.
 */
package bradavo.ui.activity.base

import android.util.SparseArray
import android.view.MenuItem
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.nyssance.bradavo.R

abstract class NavigationActivity : BaseActivity() {

    private var currentTag = ""
    private var currentFragment: Fragment? = null
    @JvmField
    protected var fragments = SparseArray<Fragment>()

    protected open fun onNavigationItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The tag is the item's string form; picking the item whose tag is already current returns
        // false and changes nothing.
        val tag = "$item"
        if (currentTag == tag) return false
        currentTag = tag
        val transaction = supportFragmentManager.beginTransaction()
        currentFragment?.also { transaction.hide(it) }
        var fragment = supportFragmentManager.findFragmentByTag(currentTag)
        // A fragment already added under this tag is shown again; otherwise the one stored in
        // fragments for the item id is added.
        if (fragment == null || transaction.show(fragment) == null)
            fragment = fragments[id]?.also { transaction.add(R.id.container_for_add, it, currentTag) }
        if (fragment != null) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            transaction.commit()
            currentFragment = fragment
        } else
            Toast.makeText(this, "Fragment R.id.${resources.getResourceEntryName(id)} not exist!", Toast.LENGTH_LONG).show()
        return true
    }

}
