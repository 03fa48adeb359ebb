/*
 * Sends string payloads to PubSub topics named in the cached AdConfig. publishEvent, publishLR and
 * publishError each take their topic from config.api and pass it with the data to publishSafely.
 * publishSafely runs the publish on ThreadHelper's PubSub executor. The Configuration and the
 * PubSubTrack are built lazily inside the first task that publishes. The tracker takes
 * ContextProvider's application, so a context must be set before that first publish.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.utils.helper

import android.util.Base64
import com.ot.pubsub.Configuration
import com.ot.pubsub.PubSubTrack
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.ContextProvider
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.ExecutorType
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.MLog
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.ThreadHelper
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.cache.CacheManager
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.model.AdConfig
import java.nio.charset.Charset

object PubSubPublisher {

    /**
     * Kotlin's default lazy is synchronized, so concurrent publish tasks build this only once.
     */
    private val pubSubConfiguration: Configuration by lazy {
        Configuration.Builder()
            .setInternational(true)
            .setProjectId("your-project-id")
            .setNeedGzipAndEncrypt(true)
            .setPrivateKeyId(String(Base64.decode("YjIrJuBnUupnG9TaMqT4Pob6BYSuJRy3TsS1CgN1SjA9RUMuGYC6YN==",
                Base64.NO_WRAP), Charset.forName("UTF-8")))
            .build()
    }

    private val pubSubTrack: PubSubTrack by lazy {
        // Reads the context once at creation, so a context set later is not picked up.
        PubSubTrack.createInstance(ContextProvider.getContext(), pubSubConfiguration)
    }

    fun publishEvent(data: String) {
        // Read from the cache on every call, so a refreshed config applies to the next publish.
        val config = CacheManager.getInstance().get("Config",
            AdConfig::class.java)
        // If config, api or the topic is missing, the data is dropped and only an error is logged.
        if (null != config?.api?.eventTopic) {
            publishSafely(config.api.eventTopic, data)
        } else {
            MLog.e("PubSub", "publishEvent: config is null")
        }
    }

    fun publishLR(data: String) {
        val config = CacheManager.getInstance().get("Config",
            AdConfig::class.java)
        if (null != config?.api?.lrTopic) {
            publishSafely(config.api.lrTopic, data)
        } else {
            MLog.e("PubSub", "publishLR: config is null")
        }
    }

    fun publishError(data: String) {
        val config = CacheManager.getInstance().get("Config",
            AdConfig::class.java)
        if (null != config?.api?.errorTopic) {
            publishSafely(config.api.errorTopic, data)
        } else {
            MLog.e("PubSub", "publishError: config is null")
        }
    }

    private fun doPublish(topic: String, data: String) = pubSubTrack.publish(topic, data)

    private fun publishSafely(topic: String, data: String) {
        try {
            // The try covers only handing off the task. Exceptions thrown later inside it,
            // including from lazy setup, occur on the executor thread outside this catch.
            ThreadHelper.execute(ExecutorType.PubSub) {
                MLog.v("PubSub", "[$topic]publish data: $data")
                doPublish(topic, data)
            }
        } catch (e: Throwable) {
            MLog.e("PubSub", "pubSubConfiguration Throwable", e)
        }

    }
}
