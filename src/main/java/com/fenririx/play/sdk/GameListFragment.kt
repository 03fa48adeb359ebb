package com.fenririx.play.sdk

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.fenririx.play.home.HomeFragment
import com.fenririx.play.ui.base.BaseFragment
import com.xiaomi.glgm.R
import gamesdk.GameListBinding

class GameListFragment : BaseFragment<GameListBinding>(R.layout.mggc_fragment_game_list) {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> GameListBinding
        get() = GameListBinding::inflate


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // HomeFragment is added only after GamesSDK.config has finished; otherwise the container
        // stays empty. A recreated fragment gets its HomeFragment back from the saved state.
        // commitNow runs the transaction synchronously.
        if (GamesSDK.isConfigInit && savedInstanceState == null) {
            try {
                val transaction = childFragmentManager.beginTransaction()
                transaction.add(R.id.homeFragmentContainerView, HomeFragment(), null)
                    .commitNow()
            }catch (e:Exception){}
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
