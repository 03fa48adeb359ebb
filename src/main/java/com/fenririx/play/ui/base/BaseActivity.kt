/*
 * Base for view-binding screens. onCreate styles the window, inflates the binding, pushes an
 * optional gap view down by the status-bar height, and then sets the binding root as content. The
 * binding exists only from onCreate to onDestroy. ViewModels come from this activity's own store
 * or from the shared SdkStoreOwner store, and each provider is built on first use. Subclasses
 * adjust the status-bar colour, icon style and gap through the open members.
 */
package com.fenririx.play.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.CallSuper
import androidx.annotation.MainThread
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.xiaomi.glgm.R
import gamesdk.SdkStoreOwner
import gamesdk.StatusBarUtil

abstract class BaseActivity<VB : ViewBinding>(private val layoutRes: Int) : AppCompatActivity(),
    View.OnClickListener {
    private var binding: VB? = null
    abstract val bindingInflater: (LayoutInflater) -> VB
    /**
     * This throws NullPointerException before onCreate sets the binding or after onDestroy clears
     * it, so use isBindingValid when the timing is uncertain.
     */
    fun getBinding(): VB = binding!!
    fun isBindingValid() = this.binding != null

    // Providers
    private val activityProvider: ViewModelProvider by lazy {
        ViewModelProvider(this)
    }

    /**
     * The store belongs to SdkStoreOwner, so these ViewModels are shared across
     * activities and outlive this one.
     */
    private val applicationProvider: ViewModelProvider by lazy {
        ViewModelProvider(
            SdkStoreOwner,
            ViewModelProvider.AndroidViewModelFactory.getInstance(application)
        )
    }

    protected open val isLightStatusBar: Boolean
        get() = true

    /**
     * Assigned to window.statusBarColor in onCreate; the default 0 is a fully transparent colour
     * int.
     */
    protected open val statusBarColor: Int
        get() = 0

    protected open fun addStatusBarMargin(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.apply {
            addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = this@BaseActivity.statusBarColor
        }
        binding = bindingInflater.invoke(layoutInflater)

        val rootView = getBinding().root
        if (addStatusBarMargin()) {
            // Only a view with id gapView is moved, and layouts without one are left alone. Its
            // layout params must be MarginLayoutParams, or the cast throws.
            rootView.findViewById<View?>(R.id.gapView)?.let {
                val layoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(this)
            }
        }
        setContentView(requireNotNull(binding).root)
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }


    @CallSuper
    override fun onPause() {
        super.onPause()

    }

    @CallSuper
    override fun onResume() {
        super.onResume()
        // This runs on each resume, not only once, so the status-bar style is applied again
        // whenever this activity returns to the front.
        if (isLightStatusBar) {
            StatusBarUtil.setLightStatusBar(this)
        } else {
            StatusBarUtil.setDarkStatusBar(this)
        }
    }

    @CallSuper
    override fun onStart() {
        super.onStart()

    }

    @CallSuper
    override fun onStop() {
        super.onStop()

    }

    abstract override fun onClick(view: View?)


    @MainThread
    fun <T : ViewModel> getApplicationViewModel(modelClass: Class<T>): T {
        return applicationProvider.get(modelClass)
    }

    @MainThread
    fun <T : ViewModel> getActivityViewModel(modelClass: Class<T>): T {
        return activityProvider.get(modelClass)
    }
}
