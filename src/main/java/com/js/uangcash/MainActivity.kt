/*
 * Home screen: logs a home page view, places HomeFragment into the container layout and makes the
 * toolbar's navigation button open the app's own "me" scheme link.
 */
package com.js.uangcash

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.js.uangcash.helper.SchemeHelper
import com.js.uangcash.helper.TrackLog
import com.js.uangcash.ui.activity.BaseActivity
import com.js.uangcash.ui.rfast.HomeFragment

class MainActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        TrackLog.sendPager(TrackLog.Pagers.PAGE_HOME)

        val fragment: Fragment = HomeFragment()
        var transaction = supportFragmentManager.beginTransaction();
        transaction.add(R.id.container_layout, fragment)
        transaction.commit()
        findViewById<Toolbar>(R.id.top_toolbar).setNavigationOnClickListener {
            SchemeHelper.scheme(this, "${Constant.SCHEME}://me/", "0")
        }
    }
}
