package bradavo.ui.activity

import android.os.Bundle

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.nyssance.bradavo.R

import bradavo.ui.activity.base.NavigationActivity

/**
 * Bottom navigation over the fragments a subclass registers in onCreate: the first tab shows once
 * they are there, and a link that starts the screen reaches onNewIntent like a later one.
 */
abstract class TabBarActivity : NavigationActivity() {

    override fun onSetContentView(name: String) {
        setContentView(R.layout.activity_tab_bar)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        val navigation = findViewById<BottomNavigationView>(R.id.navigation)
        navigation.setOnNavigationItemSelectedListener { onNavigationItemSelected(it) }
        onNavigationItemSelected(navigation.menu.getItem(0))
        if (intent?.data != null) onNewIntent(intent)
    }
}
