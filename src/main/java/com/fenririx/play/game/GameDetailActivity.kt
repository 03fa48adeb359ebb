/*
 * Shows a game web page full screen from the URL in the launching intent, with a loading screen
 * until the view model reports the load as done. onCreate first lets handleDeepLink rewrite the
 * intent extras, then reads those extras and finishes at once if there is no URL. It then wires
 * the view model's LiveData: configReadyData starts loadUrl, gameItemData stores the item in
 * shareViewModel and shows the loading card, and loadStateData moves the progress bar or hides the
 * loading views. shareViewModel keeps the current game item and a timestamp, and onDestroy resets
 * it unless exiting is set.
 */
package com.fenririx.play.game

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.fenririx.play.game.cdnCache.CdnAccData
import com.fenririx.play.home.GameItem
import com.xiaomi.glgm.R
import gamesdk.ActivityUtils
import gamesdk.BackGuard
import gamesdk.BaseActivity
import gamesdk.DisplayUtils
import gamesdk.ImageLoader
import gamesdk.MggcActivityGameDetailBinding
import gamesdk.ShareDialog
import gamesdk.ShareViewModel
import gamesdk.ViewUtils

open class GameDetailActivity : BaseActivity<MggcActivityGameDetailBinding>(R.layout.mggc_activity_game_detail) {
    private var gameUrl: String? = null
    private lateinit var shareViewModel: ShareViewModel
    /**
     * Checked in onDestroy: while false, shareViewModel is reset there.
     */
    private var exiting = false
    private var showBackButton = true
    override val bindingInflater: (LayoutInflater) -> MggcActivityGameDetailBinding
        get() = MggcActivityGameDetailBinding::inflate
    override fun shouldShowTitleBar(): Boolean = false
    override fun isWebViewEnabled(): Boolean = true
    override fun getWebViewContainer(): ViewGroup = binding.webViewContainer
    override fun getProgressBar(): ProgressBar? = null
    override fun onBackPressed() {
        // When the web view is on a page other than gameUrl, the press goes to BaseActivity. An
        // empty currentUrl, or being on the game page itself, closes the activity.
        if (!BackGuard.canGoBack()) return

        if (!TextUtils.isEmpty(currentUrl) && !TextUtils.equals(currentUrl, gameUrl)) {
            super.onBackPressed()
            return
        }

        if (shouldInterceptBack()) {
            return
        }

        finish()
    }

    /**
     * Returns false, so a back press on the game page always reaches finish().
     */
    private fun shouldInterceptBack(): Boolean {
        return false
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the extras are read, so that values from a deep link replace EXTRA_URL
        // and EXTRA_ID.
        handleDeepLink()
        shareViewModel = getViewModel(ShareViewModel::class.java)
        showBackButton = intent.getBooleanExtra("SHOW_BACK", true)
        gameUrl = intent.getStringExtra("EXTRA_URL")
        // A missing or empty URL closes the activity. The return skips the view model wiring and
        // the window setup.
        if (TextUtils.isEmpty(gameUrl)) {
            finish()
            return
        }
        initViewModel()

        // Hides the navigation bar and sets full screen. On Android P and above, content may also
        // be laid out into the display cutout along the short edges.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val attributes = window.attributes
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = attributes
        }

        // Close goes through the same checks as a back press. The share text is the game URL, and
        // a null game id becomes an empty string.
        binding.gameOptView.gameOptCallback = object : GameOptView.GameOptCallback {
            override fun onCloseClicked() {
                onBackPressed()
            }

            override fun getShareText(): String {
                return gameUrl ?: ""
            }

            override fun getGameId(): String {
                return viewModel.gameId ?: ""
            }

        }

        // Only EXTRA_ORI equal to 1 forces landscape and swaps in the landscape constraint set.
        // Any other value keeps the layout inflated from the default resource.
        if (intent.getIntExtra("EXTRA_ORI", 0) == 1) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            applyOrientation(false)
        }
        // Runs last in onCreate. This is still early enough, because LiveData delivers to
        // observers only once the activity is started, so gameCardTransformation is set before
        // updateLoadingLayout reads it.
        setupLayoutSizes()
    }

    private fun setupLayoutSizes() {
        gameCardRadius = resources.getDimensionPixelSize(R.dimen.mggc_game_center_item_radius)
        gameCardTransformation = GranularRoundedCorners(
            gameCardRadius.toFloat(),
            gameCardRadius.toFloat(),
            gameCardRadius.toFloat(),
            gameCardRadius.toFloat()
        )
        // Screens under 1920 px tall get an 80 dp top margin and others 110 dp. For example, a
        // 1080x1920 screen gets 110, since 1920 is not less than 1920.
        val loadingPbTopMargin =
            if (DisplayUtils.getDisplayMetrics(this).heightPixels < 1920) 80f
            else 110f

        (binding.loadingLayout.loadingContent.layoutParams as? ViewGroup.MarginLayoutParams)
            ?.topMargin = DisplayUtils.dpToPx(loadingPbTopMargin, this)
    }

    private fun initViewModel() {
        viewModel.updateGameInfo(
            intent.getParcelableExtra<CdnAccData>("EXTRA_CDN_ACC"),
            intent.getStringExtra("EXTRA_ID"),
            intent.getStringExtra("EXTRA_SOURCE"),
            intent.getBooleanExtra("FROM_DEEPLINK", false)
        )
        viewModel.slowLoadData.observe(this, ::onShareDialogRequested)
        // When the config is already ready, the page loads at once and the return skips the
        // gameItem and loadState observers. In that case the loading card is never shown.
        if (viewModel.configReadyData.value == true && gameUrl != null) {
            loadUrl(gameUrl!!)
            return
        }
        viewModel.configReadyData.observe(this, ::onAutoLoadChanged)
        viewModel.gameItemData.observe(this, ::onGameItemChanged)
        viewModel.loadStateData.observe(this, ::onLoadStateChanged)
    }

    /**
     * When slowLoadData turns true, a ShareDialog opens for the game id, and its exit listener
     * closes the activity.
     */
    private fun onShareDialogRequested(show: Boolean) {
        if (show) {
            val dialog = ShareDialog(this, intent?.getStringExtra("EXTRA_ID"))
            dialog.setOnExitListener { finish() }
            dialog.show()
        }
    }

    private fun onAutoLoadChanged(ready: Boolean) {
        if (ready) {
            gameUrl?.let { loadUrl(it) }
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }


    override fun onDestroy() {
        super.onDestroy()
        if (!exiting) {
            shareViewModel.reset()
        }
    }


    private var gameCardRadius = 0
    private lateinit var gameCardTransformation: GranularRoundedCorners
    /**
     * -1 and -3 show the loading views, and -1 also resets the progress to 0. -2 hides the loading
     * views and runs a pending load once. Any other value is used directly as the bar's progress,
     * so 45 sets it to 45.
     */
    private fun onLoadStateChanged(state: Int) {
        when (state) {
            -1, -3 -> {
                updateLoadingLayout(state)
            }

            -2 -> {
                binding.loadingCover.visibility = View.GONE
                binding.loadingLayout.root.visibility = View.GONE
                if (pendingLoad) {
                    pendingLoad = false
                    loadPendingGame()
                }
            }

            else -> {
                binding.loadingLayout.root.findViewById<ProgressBar>(R.id.loading_pb).progress = state
            }
        }
    }

    private var pendingLoad = false

    private fun updateLoadingLayout(state: Int) {
        val gameItem = shareViewModel.gameItem

        // Without a game item, or in landscape, a plain cover image with a loading indicator
        // replaces the game card.
        if (gameItem == null || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            binding.loadingLayout.root.visibility = View.GONE
            binding.loadingCover.visibility = View.VISIBLE
            ImageLoader.load(R.drawable.mggc_loading, binding.loadingCover)
            ViewUtils.setLoadingVisible(binding.loadingCover, true)
            return
        }

        ViewUtils.setLoadingVisible(binding.loadingCover, false)
        binding.loadingCover.visibility = View.GONE
        binding.loadingLayout.root.visibility = View.VISIBLE
        val loadingView = binding.loadingLayout.root

        if (state == -1) {
            val progressBar = loadingView.findViewById<ProgressBar>(R.id.loading_pb)
            progressBar.progress = 0
        }

        loadingView.findViewById<TextView>(R.id.tv_rating).apply {
            // A null rating falls back to viewModel.getRandomProgress().
            text = gameItem.rating ?: viewModel.getRandomProgress()
        }

        loadingView.findViewById<TextView>(R.id.tv_title).apply {
            text = gameItem.title
        }

        ImageLoader.loadImage(
            gameItem.icon,
            loadingView.findViewById(R.id.iv_icon),
            R.drawable.mggc_ic_game_default,
            gameCardRadius,
            null,
            gameCardTransformation
        )
        ImageLoader.loadBackground(gameItem.icon, loadingView.findViewById(R.id.iv_bg))
    }

    /**
     * Copies the constraints from the portrait or landscape layout onto rootLayout, then rebuilds
     * the options view to match.
     */
    private fun applyOrientation(isVertical: Boolean) {
        ConstraintSet().apply {
            clone(
                this@GameDetailActivity,
                if (isVertical) R.layout.mggc_activity_game_detail
                else R.layout.mggc_activity_game_detail_landscape
            )
            applyTo(binding.rootLayout)
        }
        binding.gameOptView.inflateLayout(isVertical)

        // Posted so the offset uses gameCard's size after the new constraints have been laid out.
        binding.gameCard.post {
            updateTitleOffset(isVertical)
        }
    }

    private fun updateTitleOffset(isVertical: Boolean) {
        if (ActivityUtils.isDestroyed(this)) {
            return
        }
        if (isVertical) {
            binding.gameCard.translationY = 0f
        } else {
            // Moves the card down by half of height minus width. For example, height 600 and width
            // 400 give an offset of 100 px.
            binding.gameCard.translationY = (binding.gameCard.height - binding.gameCard.width) / 2f
        }
    }

    private fun onGameItemChanged(gameItem: GameItem?) {
        shareViewModel.gameItem = gameItem
        shareViewModel.time = System.currentTimeMillis()

        // Same as a check that the state is not -2. Each new item shows the card through state -3,
        // which keeps the current progress, unless loading has already finished.
        if (viewModel.loadStateData.value == null || viewModel.loadStateData.value != -2) {
            onLoadStateChanged(-3)
        }
    }

    private fun handleDeepLink() {
        val intent = intent ?: return

        intent.getData()?.let { deepLink ->
            val url = deepLink.getQueryParameter("url")
            val gameId = deepLink.getQueryParameter("gameId")
            // A link may only open a page of the games server the app itself talks to.
            val server = Uri.parse(getString(R.string.mggc_server_url))
            val target = Uri.parse(url ?: "")

            // The URL is accepted only when its scheme, host and port all match the server URL.
            // Otherwise the intent's own EXTRA_URL stays as it was.
            if (!TextUtils.isEmpty(url) && target.scheme == server.scheme &&
                target.host == server.host && target.port == server.port) {
                intent.putExtra("EXTRA_URL", url)
            }

            // A game id in the link also marks the launch as FROM_DEEPLINK for the view model.
            if (!TextUtils.isEmpty(gameId)) {
                intent.putExtra("EXTRA_ID", gameId)
                intent.putExtra("FROM_DEEPLINK", true)
            }

        }
    }

}
