/*
 * Keeps a script body and its source URL as two string entries in LocalStorage, read through the
 * properties and written through the setters; nothing is cached, so each read goes to storage.
 */
package com.yandex.mobile.ads.impl

class OmSdkJsStorage(private val localStorage: LocalStorage) {

    val omSdkJs: String?
        get() = localStorage.getString(KEY_OM_SDK_JS)

    fun setOmSdkJs(omSdkJs: String?) {
        localStorage.putString(KEY_OM_SDK_JS, omSdkJs)
    }

    val omSdkJsUrl: String?
        get() = localStorage.getString(KEY_OM_SDK_JS_URL)

    fun setOmSdkJsUrl(omSdkJsUrl: String?) {
        localStorage.putString(KEY_OM_SDK_JS_URL, omSdkJsUrl)
    }

    private companion object {
        const val KEY_OM_SDK_JS = "YmadOmSdkJs"
        const val KEY_OM_SDK_JS_URL = "YmadOmSdkJsUrl"
    }
}
