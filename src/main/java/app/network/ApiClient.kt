/*
 * Builds the app's Retrofit API proxies over one shared Retrofit, which is created lazily from the
 * api_base_url resource on first use. Every request is forced onto that base host. Plain Call
 * callbacks are posted to the main looper, and RxJava Observable and Single results subscribe on
 * io and are observed on the main thread.
 */
package app.network

import android.os.Handler
import android.os.Looper
import app.config.AppPrefs
import app.network.api.ApiService
import app.network.api.UserApi
import au.com.dortelio.busybeeplayhouse.R
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.lang.reflect.Type
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

/**
 * The REST client. Requests run off the main thread; Call callbacks and Rx results arrive on the
 * main thread, so the screens can update their views from them.
 */
class ApiClient {

    /**
     * Each ApiClient() makes new proxies, but all of them share the one lazily built Retrofit and
     * its OkHttp client.
     */
    @JvmField
    val service: ApiService = retrofit.create(ApiService::class.java)

    @JvmField
    val userApi: UserApi = retrofit.create(UserApi::class.java)

    /** Delivers the Rx results of the wrapped adapter on the main thread. */
    private class MainThreadCallAdapterFactory(private val delegate: CallAdapter.Factory) : CallAdapter.Factory() {
        // Returning null tells Retrofit that this factory does not handle the type, so a plain
        // Call falls through to the built-in adapter and its main-thread executor.
        override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
            @Suppress("UNCHECKED_CAST")
            val adapter = delegate.get(returnType, annotations, retrofit) as CallAdapter<Any, Any>? ?: return null
            return object : CallAdapter<Any, Any> {
                override fun responseType(): Type = adapter.responseType()

                /**
                 * Only Observable and Single get observeOn; any other adapted type passes through
                 * unchanged.
                 */
                override fun adapt(call: Call<Any>): Any = when (val adapted = adapter.adapt(call)) {
                    is Observable<*> -> adapted.observeOn(AndroidSchedulers.mainThread())
                    is Single<*> -> adapted.observeOn(AndroidSchedulers.mainThread())
                    else -> adapted
                }
            }
        }
    }

    companion object {
        /** Built once, from the api_base_url setting; needs AppPrefs.init (MyApplication does it). */
        private val retrofit: Retrofit by lazy {
            val context = AppPrefs.context
                ?: throw IllegalStateException("AppPrefs.init must run before the first request")
            val mainHandler = Handler(Looper.getMainLooper())
            val base = HttpUrl.get(context.getString(R.string.api_base_url))
            val client = OkHttpClient.Builder()
                // Full-URL endpoints (the video feed) go to the api_base_url host too.
                .addInterceptor {
                    // Only the scheme, host and port are swapped; the path and query stay as the
                    // endpoint gave them.
                    it.proceed(it.request().newBuilder().url(it.request().url().newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build()).build())
                }
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build()
            Retrofit.Builder()
                .baseUrl(base)
                .client(client)
                .callbackExecutor(Executor { mainHandler.post(it) })
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(
                    MainThreadCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                )
                .build()
        }
    }
}
