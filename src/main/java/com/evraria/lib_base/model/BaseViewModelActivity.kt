/*
 * Base screen that builds its ViewBinding and ViewModel in onCreate, links any TitleBar in the
 * layout to back navigation, and may request an interstitial ad when finishing. onCreate runs in a
 * fixed order: binding, window fitting, content view, title bar listener, model, then initView.
 * Because of that order, initView can rely on both binding and model.
 */
package com.evraria.lib_base.model

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.ToastUtils
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.pangolin.lib_gromore_ad.config.CSJAdMangeHolder

abstract class BaseViewModelActivity<VB : ViewBinding, VM : BaseViewModel> : FragmentActivity(), OnTitleBarListener {

    lateinit var binding: VB

    lateinit var model: VM

    abstract fun createViewBinding(): VB

    abstract fun createViewModel(): VM

    abstract fun initView()

    /** Whether the content view fits the system windows. */
    open fun initFitsSystemWindows() = true

    /** Whether leaving this screen requests an interstitial ad. */
    open fun initExitLoadAd() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = createViewBinding()
        binding.root.fitsSystemWindows = initFitsSystemWindows()
        setContentView(binding.root)
        findTitleBar(binding.root)?.setOnTitleBarListener(this)
        model = createViewModel()
        initView()
    }

    /**
     * Depth-first search: it returns the view itself if it is a TitleBar, otherwise the first one
     * found among the children in order, or null when there is none.
     */
    private fun findTitleBar(view: View): TitleBar? = view as? TitleBar
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findTitleBar(group.getChildAt(it)) } }

    override fun onLeftClick(view: TitleBar) = onBackPressed()

    override fun finish() {
        // Subclasses return false from initExitLoadAd to close without an ad request.
        if (initExitLoadAd()) {
            CSJAdMangeHolder.getInstance().loadInterstitialFullAd(this)
        }
        super.finish()
    }

    /**
     * These read extras from the launching intent, and a missing key gives null or the default.
     */
    fun getString(key: String): String? = intent.getStringExtra(key)

    fun getInt(key: String, default: Int = 0) = intent.getIntExtra(key, default)

    fun getStringArrayList(key: String): ArrayList<String>? = intent.getStringArrayListExtra(key)

    fun toastShort(text: String) = ToastUtils.showShort(text)
}
