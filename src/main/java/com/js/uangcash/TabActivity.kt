/*
 * Hosts three tab fragments, one for each bottom navigation item, and hides the action bar so
 * content can draw behind a transparent status bar. Intents that reach an already running instance
 * go through dispatch, which reads the URI host and switches to the matching tab. Each tab
 * selection sends a click event to TrackLog before the base class handles the switch. Both
 * dispatch and the tracking code find tabs by their menu position, so the menu order decides which
 * host and label reach which fragment.
 */
package com.js.uangcash

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.js.uangcash.helper.TrackLog
import com.js.uangcash.ui.fragment.ProductsFragment
import com.js.uangcash.ui.fragment.ProfileFragment
import com.js.uangcash.ui.rfast.HomeFragment11x
import com.orhanobut.logger.Logger
import bradavo.ui.activity.TabBarActivity

class TabActivity: TabBarActivity() {
    lateinit var navigationView: BottomNavigationView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()

        // Fragments are keyed by menu item ids, but dispatch and onNavigationItemSelected look
        // tabs up by menu position 0, 1 and 2. Changing the menu order without changing both
        // methods would route hosts and tracking labels to the wrong tab.
        fragments.append(R.id.navigation_home, HomeFragment11x())
        fragments.append(R.id.navigation_discover, ProductsFragment())
        fragments.append(R.id.navigation_me, ProfileFragment())

        // Must be assigned here, because dispatch and onNavigationItemSelected read this lateinit
        // field and would throw if it were not set.
        navigationView = findViewById(R.id.navigation)

        var window = getWindow();
        var decorView = window.getDecorView();
        // Drop the top system inset so content draws behind the transparent status bar
        decorView.setOnApplyWindowInsetsListener { v, insets ->
            val defaultInsets = v.onApplyWindowInsets(insets)
            // Keeps the left, right and bottom insets as the default handling computed them, and
            // sets only the top inset to zero.
            defaultInsets.replaceSystemWindowInsets(
                defaultInsets.systemWindowInsetLeft,
                0,
                defaultInsets.systemWindowInsetRight,
                defaultInsets.systemWindowInsetBottom
            )

        }
        // Asks for insets to be dispatched again, so the listener set just above is applied to the
        // current window.
        ViewCompat.requestApplyInsets(decorView)
        window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Only intents delivered to an existing instance are routed; onCreate does not call
        // dispatch, so the launching intent's host is not acted on.
        dispatch(intent!!)
    }

    fun dispatch(intent :Intent){
        val data = intent.data
        var host = data?.host
        var path = data?.path
        Logger.d("data:$data host:$host path:$path")
        // The current selection is read first so that a tab already showing is not selected again.
        // For example, host "me" while position 2 is selected changes nothing. A null URI or an
        // unknown host matches no branch and leaves the tab unchanged.
        var item = navigationView.selectedItemId
        when(host){
            "me" -> {
                if (navigationView.menu.getItem(2).itemId != item){
                    navigationView.selectedItemId = navigationView.menu.getItem(2).itemId
                }
            }
            "home" -> {
                if (navigationView.menu.getItem(0).itemId != item){
                    navigationView.selectedItemId = navigationView.menu.getItem(0).itemId
                }
            }
            "product_list" -> {
                if (navigationView.menu.getItem(1).itemId != item){
                    navigationView.selectedItemId = navigationView.menu.getItem(1).itemId
                }
            }
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        if (itemId == navigationView.menu.getItem(0).itemId) {
            TrackLog.sendClick(TrackLog.Pagers.PAGE_TAB, TrackLog.Pagers.Tab.home, 0, 0, "0")
        } else if (itemId == navigationView.menu.getItem(1).itemId) {
            TrackLog.sendClick(TrackLog.Pagers.PAGE_TAB, TrackLog.Pagers.Tab.discover, 0, 0, "0")
        } else if (itemId == navigationView.menu.getItem(2).itemId) {
            TrackLog.sendClick(TrackLog.Pagers.PAGE_TAB, TrackLog.Pagers.Tab.me, 0, 0, "0")
        }
        // The click is logged before the base class handles the item, so the event is sent
        // whatever the base returns.
        return super.onNavigationItemSelected(item)
    }

}
