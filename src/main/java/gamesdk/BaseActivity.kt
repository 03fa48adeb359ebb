/*
 * Gives the game page a binding, an optional WebView and two scopes of view model. onCreate()
 * inflates the binding through bindingInflater. When isWebViewEnabled() is true it places a
 * WebView in the subclass's container and starts the game config if the page's view model has none
 * yet. The WebView's page events feed that view model. loadUrl() before the WebView exists keeps
 * only the last address, which loadPendingGame() loads later. Back presses go back in the
 * WebView's history first, and onDestroy() detaches and destroys the WebView.
 */
package gamesdk

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.fenririx.play.game.GameDetailViewModel

/**
 * Base of the game page: inflates the binding and, when the page asks for it, puts a WebView into
 * its container whose loading (start, progress, finish, error, each sub-request) goes to the
 * page's GameDetailViewModel. The view model's game config is set up before the first load.
 */
abstract class BaseActivity<VB : ViewBinding>(private val layoutRes: Int) : AppCompatActivity() {
    /**
     * Supplied by the subclass and invoked in onCreate(), so binding can only be read after
     * super.onCreate().
     */
    abstract val bindingInflater: (LayoutInflater) -> VB

    lateinit var binding: VB
        private set

    /**
     * Scoped to this activity, so it outlives a configuration change but not the page.
     */
    val viewModel: GameDetailViewModel by lazy {
        ViewModelProvider(this)[GameDetailViewModel::class.java]
    }

    private val applicationProvider by lazy {
        // Keyed to SdkStoreOwner instead of this activity, with the AndroidViewModel factory so
        // that models taking the Application can be built.
        ViewModelProvider(SdkStoreOwner, ViewModelProvider.AndroidViewModelFactory.getInstance(application))
    }

    private var webView: WebView? = null
    private var pendingUrl: String? = null

    val currentUrl: String?
        get() = webView?.url

    open fun shouldShowTitleBar() = true

    open fun isWebViewEnabled() = false

    open fun getWebViewContainer(): ViewGroup? = null

    open fun getProgressBar(): ProgressBar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = bindingInflater.invoke(layoutInflater)
        setContentView(binding.root)
        if (!shouldShowTitleBar()) {
            supportActionBar?.hide()
        }
        if (isWebViewEnabled()) {
            getWebViewContainer()?.let { createWebView(it) }
            // A null config value means the config was never set, so a recreated activity whose
            // view model kept the value does not start it again.
            if (viewModel.configReadyData.value == null) {
                viewModel.initGameConfig()
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun createWebView(container: ViewGroup) {
        val web = WebView(this)
        web.settings.javaScriptEnabled = true
        web.settings.domStorageEnabled = true
        web.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                viewModel.onPageStart()
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                viewModel.onLoadFinished()
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                // Only a failure of the page itself counts as a load error; a failed image or
                // script inside the page is ignored.
                if (request?.isForMainFrame == true) {
                    viewModel.onLoadError()
                }
            }

            override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? =
                viewModel.shouldInterceptRequest(request)
        }
        web.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                getProgressBar()?.progress = newProgress
                // 100 is not passed on; the end of a load is reported through onPageFinished
                // instead.
                if (newProgress < 100) {
                    viewModel.setLoadState(newProgress)
                }
            }
        }
        container.addView(web, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        webView = web
    }

    fun loadUrl(url: String) {
        val web = webView
        if (web == null) {
            // Only the latest address is kept; it replaces any earlier pending one.
            pendingUrl = url
            return
        }
        viewModel.onLoadStart()
        web.loadUrl(url)
    }

    /** Loads the URL asked for before the WebView was there. */
    fun loadPendingGame() {
        val url = pendingUrl ?: return
        pendingUrl = null
        loadUrl(url)
    }

    /** A view model shared by all the SDK's screens. */
    fun <T : ViewModel> getViewModel(modelClass: Class<T>): T = applicationProvider.get(modelClass)

    override fun onBackPressed() {
        val web = webView
        if (web != null && web.canGoBack()) {
            web.goBack()
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        // The WebView is taken out of its parent before destroy(), since a WebView should not be
        // destroyed while still attached.
        webView?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            it.destroy()
        }
        webView = null
        super.onDestroy()
    }
}
