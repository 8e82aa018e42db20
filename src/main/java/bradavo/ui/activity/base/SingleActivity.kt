/*
 * Hosts one fragment from onCreateFragment in the layout's container, adding it only on a fresh
 * start, since after recreation the fragment manager restores it.
 */
package bradavo.ui.activity.base

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.nyssance.bradavo.R

abstract class SingleActivity : BaseActivity() {

    protected var fragment: Fragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null && fragment == null) {
            fragment = onCreateFragment().also {
                supportFragmentManager.beginTransaction().add(R.id.container_for_add, it).commitAllowingStateLoss()
            }
        }
    }

    protected abstract fun onCreateFragment(): Fragment
}
