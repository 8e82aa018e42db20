package bradavo.content

import android.content.Context

import androidx.loader.content.AsyncTaskLoader

/**
 * Runs loadInBackground on a worker and delivers the result to the registered listener; a loaded
 * result is delivered again on the next start instead of loading anew.
 */
abstract class BaseLoader<D>(context: Context) : AsyncTaskLoader<D>(context) {

    private var result: D? = null

    override fun onStartLoading() {
        result?.let { deliverResult(it) } ?: forceLoad()
    }

    override fun deliverResult(data: D?) {
        result = data
        if (isStarted) super.deliverResult(data)
    }

    override fun onReset() {
        super.onReset()
        result = null
    }
}
