/*
 * Home menu with four entries. Each entry requests an interstitial ad through CSJAdMangeHolder and
 * then opens MainFragmentActivity with the title of one feature. onResume requests an interstitial
 * ad again each time the screen comes back to the front.
 */
package com.evraria.module_splash

import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelActivity
import com.evraria.module_main.MainFragmentActivity
import com.evraria.module_splash.databinding.ActivitySplaceMainBinding
import com.pangolin.lib_gromore_ad.config.CSJAdMangeHolder

class SplaceMainActivity : BaseViewModelActivity<ActivitySplaceMainBinding, BaseViewModel>() {
    override fun createViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    override fun createViewBinding(): ActivitySplaceMainBinding {
        return ActivitySplaceMainBinding.inflate(layoutInflater)
    }

    override fun initView() {
        binding.llCall.setOnClickListener {
            // The ad request is made before navigation. Each title string must equal a branch in
            // MainFragmentActivity.initView, or the personal center screen is shown instead.
            CSJAdMangeHolder.getInstance().loadInterstitialFullAd(this, true)
            MainFragmentActivity.start(this,"模拟来电")
        }
        binding.llOff.setOnClickListener {
            CSJAdMangeHolder.getInstance().loadInterstitialFullAd(this, true)
            MainFragmentActivity.start(this,"模拟关机")
        }
        binding.llTurnTable.setOnClickListener {
            CSJAdMangeHolder.getInstance().loadInterstitialFullAd(this, true)
            MainFragmentActivity.start(this,"转盘抽签")
        }
        binding.llMine.setOnClickListener {
            CSJAdMangeHolder.getInstance().loadInterstitialFullAd(this, true)
            MainFragmentActivity.start(this,"个人中心")
        }
    }

    override fun onResume() {
        super.onResume()
        // Called without the true flag that the click handlers pass.
        CSJAdMangeHolder.getInstance().loadInterstitialFullAd(this)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun initFitsSystemWindows(): Boolean {
        return false
    }

    override fun initExitLoadAd(): Boolean {
        return false
    }
}
