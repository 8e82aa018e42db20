package com.js.uangcash.ui.activity

import android.os.Bundle

import androidx.fragment.app.Fragment

import bradavo.ui.activity.base.SingleActivity

import com.js.uangcash.ui.fragment.DownloadListFragment
import com.js.uangcash.utils.ActivityUtils

/**
 * Shows the page chosen by the PARAMS_PAGER_CODE extra; the optional "obj" extra becomes the
 * fragment's argument.
 */
class ContainerActivity : SingleActivity() {

    companion object {
        const val PARAMS_PAGER_CODE = "pager_code"
        const val PAGER_LIST_TRACK_DOWNLOAD = 1005
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The pages have their own toolbar.
        supportActionBar?.hide()
    }

    override fun onCreateFragment(): Fragment {
        val fragment: Fragment
        when (intent.getIntExtra(PARAMS_PAGER_CODE, 0)) {
            PAGER_LIST_TRACK_DOWNLOAD -> fragment = DownloadListFragment()
            else -> {
                finish()
                return Fragment()
            }
        }
        intent.getSerializableExtra(ActivityUtils.PARAMS_NAME_OBJ)?.let {
            val arguments = Bundle()
            arguments.putSerializable(ActivityUtils.PARAMS_NAME_OBJ, it)
            fragment.arguments = arguments
        }
        return fragment
    }
}
