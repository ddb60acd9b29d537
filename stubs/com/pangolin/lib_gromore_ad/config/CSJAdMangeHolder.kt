/*
 * Stand-in for the GroMore (CSJ) ad service's holder, which is not rebuilt here: it takes the
 * screens' interstitial ad requests, counts them and shows no ad.
 */
package com.pangolin.lib_gromore_ad.config

import android.app.Activity

class CSJAdMangeHolder private constructor() {

    /** How many interstitial ads were requested. */
    var requests = 0
        private set

    fun loadInterstitialFullAd(activity: Activity, show: Boolean = false) {
        requests++
    }

    companion object {
        private val instance = CSJAdMangeHolder()

        fun getInstance() = instance
    }
}
