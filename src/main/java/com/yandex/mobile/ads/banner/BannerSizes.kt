/*
 * Computes a banner AdSize for a given width: a provider value from the SDK settings chooses the
 * height calculator, and when no provider is resolved the sticky size for that width is returned.
 */
package com.yandex.mobile.ads.banner

import android.content.Context
import com.yandex.mobile.ads.impl.AdSizeProvider
import com.yandex.mobile.ads.impl.SdkRegistry
import com.yandex.mobile.ads.impl.SizeCalculator

object BannerSizes {

    @JvmStatic
    fun resolveSize(context: Context, specificWidth: Int): AdSize {
        val settings = SdkRegistry.getInstance().getSettings(context)
        val provider = AdSizeProvider.from(settings?.getAdSizeProviderValue()) ?: return AdSize.stickySize(specificWidth)
        val height = SizeCalculator.create(provider).calculateHeight(context, specificWidth)
        return AdSize(specificWidth, height, 4)
    }
}
