/*
 * Base for view-binding fragments. onCreateView inflates the binding without attaching it, calls
 * initView and returns the root, and onDestroyView drops the binding. onViewCreated hooks the
 * activity's back dispatcher and asks onBackPressed whether to pass each press on. onResume sets
 * the status-bar style. ViewModels come from the fragment's store, the activity's store or the
 * shared SdkStoreOwner store, using either lazily built providers or a factory the caller passes
 * in.
 */
package com.fenririx.play.ui.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.annotation.CallSuper
import androidx.annotation.MainThread
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import gamesdk.SdkStoreOwner
import gamesdk.StatusBarUtil

abstract class BaseFragment<VB : ViewBinding>(private val layoutRes: Int) : Fragment(),
    View.OnClickListener {
    private var _binding: VB? = null
    private var _context: Context? = null
    abstract val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> VB
    /**
     * Throws NullPointerException outside the span from onCreateView to onDestroyView, for example
     * in a callback that fires after the view is gone.
     */
    internal val binding: VB get() = _binding!!
    fun isBindingValid() = this._binding != null

    protected open fun isLightStatusBar(): Boolean = !StatusBarUtil.isDarkMode()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = bindingInflater.invoke(inflater, container, false)
        val root = requireNotNull(_binding).root
        // initView runs before the root is returned, so it can already use binding but still runs
        // before onViewCreated.
        initView()
        return root
    }


    /**
     * Return true to pass the press on to the activity, or false to consume it here.
     */
    open fun onBackPressed(): Boolean = true


    protected open fun initView() {}
    protected open fun addStatusBarMarginByToolBar(): Boolean = false
    protected open fun shouldShowTabBar() = true
    protected open fun shouldShowToolBar() = true

    @CallSuper
    @MainThread
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to viewLifecycleOwner, so the callback is removed when the view is destroyed and
        // added again for each new view.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (onBackPressed()) {
                        // Disabling first keeps the re-dispatched press from landing back in this
                        // callback and looping. The callback then stays disabled for the rest of
                        // this view's life.
                        this.isEnabled = false
                        requireActivity().onBackPressed()
                    }
                }
            })
    }


    @CallSuper
    override fun onAttach(context: Context) {
        super.onAttach(context)
        this._context = context
    }


    @CallSuper
    override fun onDestroyView() {
        super.onDestroyView()
        this._binding = null
    }

    @CallSuper
    override fun onResume() {
        super.onResume()
        if (isLightStatusBar()) {
            StatusBarUtil.setLightStatusBar(activity)
        } else {
            StatusBarUtil.setDarkStatusBar(activity)
        }
    }

    @CallSuper
    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    @CallSuper
    override fun onStart() {
        super.onStart()
    }

    @CallSuper
    override fun onStop() {
        super.onStop()
    }

    private val fragmentProvider: ViewModelProvider by lazy {
        ViewModelProvider(this@BaseFragment)
    }

    private val activityProvider: ViewModelProvider by lazy {
        ViewModelProvider(requireActivity())
    }

    private val applicationProvider: ViewModelProvider by lazy {
        // Uses the same SdkStoreOwner store as BaseActivity, so one class yields one
        // shared instance. requireActivity throws if first used while detached.
        ViewModelProvider(
            SdkStoreOwner,
            ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application)
        )
    }

    @MainThread
    fun <T : ViewModel> getActivityViewModel(
        factory: ViewModelProvider.NewInstanceFactory,
        modelClass: Class<T>
    ): T {
        // Builds a new provider on each call. The factory matters only when the ViewModel is first
        // created in the store, and later calls return the existing instance.
        return ViewModelProvider(requireActivity(), factory).get(modelClass)
    }

    @MainThread
    fun <T : ViewModel> getFragmentViewModel(
        factory: ViewModelProvider.NewInstanceFactory,
        modelClass: Class<T>
    ): T {
        return ViewModelProvider(this, factory).get(modelClass)
    }

    @MainThread
    fun <T : ViewModel> getActivityViewModel(modelClass: Class<T>): T {
        return activityProvider.get(modelClass)
    }

    @MainThread
    fun <T : ViewModel> getFragmentViewModel(modelClass: Class<T>): T {
        return fragmentProvider.get(modelClass)
    }

    @MainThread
    fun <T : ViewModel> getApplicationScopeViewModel(modelClass: Class<T>): T {
        return applicationProvider.get(modelClass)
    }

    /**
     * parentFragmentManager throws when the fragment is not attached, and childFragmentManager is
     * then tried. That also throws without a host, so null comes back when both fail.
     */
    fun safelyFragmentManager(): FragmentManager? {
        var fragmentManager: FragmentManager? = null
        try {
            fragmentManager = parentFragmentManager
        } catch (e: Exception) {
        }

        if (fragmentManager == null) {
            try {
                fragmentManager = childFragmentManager
            } catch (e: Exception) {
            }
        }
        return fragmentManager
    }


    fun startActivityWithTransition(intent: Intent) {
        super.startActivity(intent)
    }

    override fun onClick(view: View) {
    }
}
