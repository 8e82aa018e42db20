/*
 * Builds the Retrofit API client used across the app. settings() copies the base URL, scheme and
 * stored auth token into inherited fields and then creates API. Every request passes an OkHttp
 * interceptor that stamps locale, app, device and user headers plus the token, and gzips any
 * request body. TLS uses the platform's default trust store and hostname check. API stays
 * uninitialized until settings() runs.
 */
package com.js.uangcash

import androidx.fragment.app.Fragment
import com.google.gson.GsonBuilder
import com.js.uangcash.cash.JsCacheUtil
import com.js.uangcash.net.APIService
import bradavo.BaseAppManager
import java.io.IOException
import java.security.KeyStore
import java.util.Locale
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.Response
import okio.BufferedSink
import okio.GzipSink
import okio.Okio
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import com.blankj.utilcode.util.AppUtils

class AppManager private constructor() : BaseAppManager() {

    override fun settings() {
        BASE_URL = Constant.RUL
        APP_SCHEME = Constant.SCHEME
        // A null or blank stored token becomes "", which makes the interceptor skip the auth
        // header.
        AUTH_TOKEN = JsCacheUtil.getToken().let { if (it.isNullOrBlank()) "" else it }
        // Built last so the client picks up the BASE_URL just set; Retrofit rejects an empty or
        // malformed base URL, so Constant.RUL must be filled first.
        API = onCreateRetrofitV2().create(APIService::class.java)
    }

    override fun route(fragment: Fragment, uri: String) {
        TODO("not implemented")
    }

    protected fun onCreateRetrofitV2(): Retrofit {
        val client = OkHttpClient.Builder()
                .sslSocketFactory(getSslSocketFrctory(), getX509TrusManager())
                .hostnameVerifier(getHostNameVerifier())
                .addInterceptor(object : Interceptor {
                    @Throws(IOException::class)
                    override fun intercept(chain: Interceptor.Chain): Response {
                        val builder = chain.request().newBuilder()
                        // Locale.toString() uses underscores, so en_US is sent as en-US, the form
                        // HTTP language tags use.
                        val result = Locale.getDefault().let {
                            builder.header("Accept-Language", it.toString().replace("_", "-"))
                                .header("App-Scheme", APP_SCHEME)
                                .header("channel", Constant.CHANNEL)
                                .header("version-name", AppUtils.getAppVersionName())
                                .header("device-id", Constant.DEVICE_ID)
                                .header("os-type", Constant.OS_TYPE)
                                .header("user-id", "${JsCacheUtil.uId}")
                        }
                        // header() returns the same builder, so adding to result also changes
                        // builder, whose build() below carries the token. AUTH_TOKEN is read on
                        // each request, so a token changed later applies without rebuilding the
                        // client.
                        if (AUTH_TOKEN.isNotBlank())
                            result.header(AUTH_HEADER, "$AUTH_PREFIX $AUTH_TOKEN")

                        val request = builder.build()
                        // Requests without a body, such as GET, and bodies already marked with an
                        // encoding are sent unchanged, which avoids compressing twice.
                        if (request.body() == null || request.header("Content-Encoding") != null) {
                            return chain.proceed(request)
                        }
                        val compressedRequest = request.newBuilder()
                            .header("Content-Encoding", "gzip")
                            .method(request.method(), gzip(request.body()))
                            .build()
                        return chain.proceed(compressedRequest)
                    }
                    private fun gzip(body: RequestBody?): RequestBody {
                        return object : RequestBody() {
                            override fun contentType(): MediaType? {
                                return body?.contentType()
                            }
                            /**
                             * A length of -1 makes OkHttp send the body with chunked transfer
                             * encoding.
                             */
                            override fun contentLength(): Long {
                                return -1 // We don't know the compressed length in advance!
                            }
                            @Throws(IOException::class)
                            override fun writeTo(sink: BufferedSink) {
                                val gzipSink = Okio.buffer(GzipSink(sink))
                                body?.writeTo(gzipSink)
                                // Closing flushes the compressed data and writes the gzip trailer;
                                // without it the server would receive a truncated stream.
                                gzipSink.close()
                            }
                        }
                    }
                }).build()

        val gson = GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                .create()
        return Retrofit.Builder()
                .baseUrl(BASE_URL)
                .callFactory(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
    }

    /**
     * Platform default hostname check.
     */
    protected fun getHostNameVerifier() : HostnameVerifier? {
        return HttpsURLConnection.getDefaultHostnameVerifier()
    }

    /**
     * Trust manager backed by the system certificate store.
     */
    protected fun getX509TrusManager(): X509TrustManager? {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null KeyStore makes the factory load the system's default CA certificates.
        factory.init(null as KeyStore?)
        // Gives null if the platform supplies no X509TrustManager.
        return factory.trustManagers.filterIsInstance<X509TrustManager>().firstOrNull()
    }

    /**
     * TLS socket factory using the system trust manager.
     */
    protected fun getSslSocketFrctory(): SSLSocketFactory? {
        val context = SSLContext.getInstance("TLS")
        // Calls getX509TrusManager() again, so the socket factory and the trust manager passed
        // beside it are separate but equivalent instances.
        context.init(null, arrayOf(getX509TrusManager()), null)
        return context.socketFactory
    }

    companion object {
        /**
         * Reading API before settings() has run throws UninitializedPropertyAccessException.
         */
        lateinit var API: APIService
        /**
         * Created when the companion object is first loaded.
         */
        val instance = AppManager()
    }
}
