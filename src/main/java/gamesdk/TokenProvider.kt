package gamesdk

import com.fenririx.play.firebase.PubsubTokenData
import com.fenririx.repository.loader.BaseLoader
import com.fenririx.repository.retrofit.error.ResponseThrowable

/** Fetches the Pub/Sub token from the games server; null when that fails. */
class TokenProvider : BaseLoader() {
    fun requestToken(callback: (PubsubTokenData?) -> Unit) {
        get("pubsub/token", null, PubsubTokenData::class.java, object : Result<PubsubTokenData> {
            override fun onSuccess(data: PubsubTokenData?) = callback(data)

            override fun onError(error: ResponseThrowable?) = callback(null)
        })
    }
}
