/*
 * Holds the dialogShowing flag checked before back presses and tab changes, and loads config
 * through a ConfigLoader that is released when the view model is cleared.
 */
package com.fenririx.play

import androidx.lifecycle.ViewModel
import com.fenririx.play.config.ConfigData
import gamesdk.ConfigLoader

class MainViewModel : ViewModel() {
    private val configLoader = ConfigLoader()

    var dialogShowing = false

    fun loadConfig() {
        if (ConfigData.localConfigData != null) return

        configLoader.load {
        }
    }

    override fun onCleared() {
        super.onCleared()
        configLoader.release()
    }
}
