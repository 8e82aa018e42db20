package bradavo.ui.activity.base

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.nyssance.bradavo.R

/**
 * onCreate sets the content through onSetContentView, named after the activity class; by default
 * a layout holding R.id.container_for_add under the theme's action bar. An activity that sets a
 * layout of its own afterwards replaces it.
 */
abstract class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onSetContentView(javaClass.simpleName)
    }

    open fun onSetContentView(name: String) {
        setContentView(R.layout.activity_app_bar)
    }
}
