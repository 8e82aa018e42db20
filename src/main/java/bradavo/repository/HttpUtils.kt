/*
 * Enqueues a Retrofit call, cloning it first if it already ran, and routes the outcome to two
 * callbacks. Successful responses go to success with their status code, HTTP errors go to failure
 * with the error body text, and transport failures go to failure with the exception message. Each
 * outcome is logged under a tag named after the URL scheme.
 */
package bradavo.repository

import android.net.Uri

import com.orhanobut.logger.Logger

import java.io.IOException

import okhttp3.Request

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object HttpUtils {
    @JvmStatic
    fun <D> enqueue(
        call: Call<D>,
        success: (code: Int, r: Response<D>) -> Unit,
        failure: (code: Int, msg: String) -> Unit
    ) {
        (if (call.isExecuted) call.clone() else call).enqueue(object : Callback<D> {
            override fun onResponse(c: Call<D>, response: Response<D>) {
                val request = c.request()
                val scheme = request.url().scheme()
                val code = response.code()
                val msg = """${request.method()} ${request.getUrlString()} $code ${response.message()}"""
                if (response.isSuccessful) {
                    Logger.t(scheme).d("✅ $msg")
                    success(code, response)
                } else {
                    failure(code, response.errorBody()?.string() ?: "")
                    try {
                        Logger.t(scheme).d("❎ $msg\n${response.errorBody()?.string()}")
                    } catch (e: IOException) {
                        Logger.t(scheme).e("$scheme${e.localizedMessage}")
                    }
                }
            }

            override fun onFailure(c: Call<D>, t: Throwable) {
                // Transport failures carry no HTTP status, so a fixed code is passed instead.
                failure(666, t.localizedMessage ?: "")
                val request = c.request()
                Logger.t(request.url().scheme()).e(t, "❌ ${request.getUrlString()}\n")
            }

            // Decodes percent-escapes so logged URLs are readable.
            private fun Request.getUrlString() = Uri.decode(url().toString())
        })
    }
}
