package com.js.uangcash.ui.activity

import android.os.Bundle
import android.widget.TextView

import com.js.uangcash.R

/**
 * Title (action bar) and content from the "title" and "content" extras.
 */
class DetailsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_details)
        intent.getStringExtra("title")?.let { title = it }
        findViewById<TextView>(R.id.tv_content).text = intent.getStringExtra("content")
    }
}
