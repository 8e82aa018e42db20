package com.js.uangcash.ui.activity

/**
 * Base of the app's own screens.
 */
abstract class BaseActivity : bradavo.ui.activity.base.BaseActivity()
