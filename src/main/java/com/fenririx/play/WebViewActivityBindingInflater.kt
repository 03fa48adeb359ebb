/*
 * Function object that inflates MggcActivityWebviewBinding, usable wherever a (LayoutInflater) ->
 * binding function is expected.
 */
package com.fenririx.play

import android.view.LayoutInflater
import gamesdk.MggcActivityWebviewBinding

internal object WebViewActivityBindingInflater : (LayoutInflater) -> MggcActivityWebviewBinding {
    override fun invoke(inflater: LayoutInflater): MggcActivityWebviewBinding {
        return MggcActivityWebviewBinding.inflate(inflater)
    }
}
