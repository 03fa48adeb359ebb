/*
 * Shows the game list screen and pushes its container below the status bar.
 */
package com.fenririx.play.sdk

import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.xiaomi.glgm.R
import gamesdk.StatusBarUtil

class GameListActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mggc_activity_game_list_main)
        initView()
    }
    
    private fun initView() {
        val statusHeight = StatusBarUtil.getStatusBarHeight(this)
        
        // The status bar height is added to the existing top margin, so 16 plus 72 gives 88;
        // layout params of any other type are left unchanged.
        val container = findViewById<ViewGroup>(R.id.container)
        (container.layoutParams as? ViewGroup.MarginLayoutParams)?.let { lp ->
            lp.setMargins(lp.leftMargin, lp.topMargin + statusHeight, lp.rightMargin, lp.bottomMargin)
        }
    }
}
