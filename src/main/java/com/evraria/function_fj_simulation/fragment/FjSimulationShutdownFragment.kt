/*
 * Shows a two-column grid of shutdown effects and opens FjSimulationShutdownActivity with the
 * drawable id of the chosen effect. Tapping a grid item stores the Int half of its Pair in imgId.
 * The start button then requests an interstitial ad and passes imgId on. If no item is tapped, the
 * default drawable is used.
 */
package com.evraria.function_fj_simulation.fragment

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.evraria.function_fj_simulation.R
import com.evraria.function_fj_simulation.activity.FjSimulationShutdownActivity
import com.evraria.function_fj_simulation.adapter.FjSimulationShutdownAdapter
import com.evraria.function_fj_simulation.databinding.FragmentFjSimulatedShutdownBinding
import com.evraria.lib_base.model.BaseRvAdapter
import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelFragment
import com.pangolin.lib_gromore_ad.config.CSJAdMangeHolder

/**
 *特效关机页面
 */
class FjSimulationShutdownFragment :
    BaseViewModelFragment<FragmentFjSimulatedShutdownBinding, BaseViewModel>() {

    /**
     * Lazy creation delays requireContext until initView first uses the adapter, when the fragment
     * has a context.
     */
    private val shutdownAdapter by lazy { FjSimulationShutdownAdapter(requireContext()) }
    /**
     * The default effect. Each item tap overwrites it, so the last tap wins.
     */
    private var imgId = R.drawable.ic_fj_simulation_shutdown_hua

    override fun createViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    override fun createViewBinding(): FragmentFjSimulatedShutdownBinding {
        return FragmentFjSimulatedShutdownBinding.inflate(layoutInflater)
    }

    override fun initView(view: View) {
        binding.rvShutdown.run {
            adapter = shutdownAdapter
            layoutManager = GridLayoutManager(requireContext(), 2)
        }
        shutdownAdapter.setOnListClickListener(object :
            BaseRvAdapter.OnListClickListener<Pair<String, Int>> {
            override fun itemClick(view: View, position: Int, data: Pair<String, Int>) {
                // Only the drawable id is kept. The String half of the pair is not used here.
                imgId = data.second
            }
        })

        binding.tvStart.setOnClickListener {
            // An ad is requested on every start tap, before the shutdown screen is launched.
            CSJAdMangeHolder.getInstance().loadInterstitialFullAd(requireActivity(), true)
            FjSimulationShutdownActivity.start(requireContext(),imgId)
        }
    }
}
