package bradavo.ui.fragment.base

import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import bradavo.repository.HttpRepository

import retrofit2.Call

/**
 * onPrepare() sets call; the call then runs through HttpRepository. A success shows its body
 * through onDisplay and reports onLoadSuccess, a failure reports onLoadFailure (666 when no answer
 * came). refresh() prepares and runs it again.
 */
abstract class LoaderFragment<D> : Fragment() {

    protected var call: Call<D>? = null
    protected var loading = false
    private val repository = HttpRepository<D>()
    private val liveData = MutableLiveData<D>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        liveData.observe(viewLifecycleOwner, Observer { it?.let { data -> onDisplay(data) } })
        onPrepare()
        load()
    }

    protected abstract fun onPrepare()

    protected fun load() {
        val call = call ?: return
        loading = true
        repository.getData(call, liveData,
            { code -> loading = false; onLoadSuccess(code) },
            { code, msg -> loading = false; onLoadFailure(code, msg) })
    }

    protected open fun refresh() {
        onPrepare()
        load()
    }

    protected open fun onDisplay(data: D) {}

    protected open fun onLoadSuccess(code: Int) {}

    protected open fun onLoadFailure(code: Int, message: String) {}

    open fun onPerform(action: Int): Boolean = false

    override fun onOptionsItemSelected(item: MenuItem) = onPerform(item.itemId) || super.onOptionsItemSelected(item)
}
