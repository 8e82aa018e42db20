/*
 * Executes a Retrofit call synchronously inside a background loader, logs the method, decoded URL,
 * status and both header sets under the "http" tag, and returns the body, or null on any
 * exception.
 */
package bradavo.content

import android.content.Context
import android.net.Uri

import com.orhanobut.logger.Logger

import retrofit2.Call

class HttpLoader<D>(context: Context, private val call: Call<D>) :
    BaseLoader<D>(context) {

    override fun loadInBackground(): D? =
        try {
            // The request is captured first for logging, and an already-executed call is cloned
            // because a Retrofit call can run only once.
            val request = call.request()
            (if (call.isExecuted) call.clone() else call)
                .execute()
                .apply {
                    Logger.t("http").d(
                        "${request.method()} ${Uri.decode(request.url().toString())} ${code()} ${message()}\n\n" +
                            "▼ Response Headers\n${headers()}\n" +
                            "▼ Request Headers\n${request.headers()}"
                    )
                }.run { if (isSuccessful) body() else body() }
        } catch (e: Exception) {
            Logger.t("http").e(e, "Exception")
            null
        }
}
