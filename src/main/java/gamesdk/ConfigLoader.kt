/*
 * Each load call sends one request; the callback runs after success and error alike. One shared
 * instance is created lazily on the first getInstance call.
 */
package gamesdk

import com.fenririx.play.config.ConfigData
import com.fenririx.repository.loader.BaseLoader
import com.fenririx.repository.retrofit.error.ResponseThrowable

/** Loads the portal's config from the games server into ConfigData.localConfigData. */
class ConfigLoader : BaseLoader() {

    fun load(callback: (() -> Unit)? = null) {
        get("config", null, ConfigData::class.java, object : Result<ConfigData> {
            override fun onSuccess(data: ConfigData?) {
                // A null result keeps the previous config.
                if (data != null) {
                    ConfigData.localConfigData = data
                }
                callback?.invoke()
            }

            override fun onError(error: ResponseThrowable?) {
                callback?.invoke()
            }
        })
    }

    fun release() = cancelRequests()

    companion object {
        private val shared by lazy { ConfigLoader() }

        fun getInstance() = shared
    }
}
