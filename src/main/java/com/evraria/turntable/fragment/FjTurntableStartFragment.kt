/*
 * Shows a decision turntable: it loads a saved turntable by id from the Room-backed view model,
 * fills the wheel with that turntable's option texts and spins when the pointer is tapped. The
 * first id is read from MMKV under TURNTABLE_DECISION_KEY, with 1 passed as the default. Later ids
 * arrive through EventBus events that carry the view model's EVENT_CHANGE_DATA code. EventBus
 * registration happens in initView and is undone in onDestroyView. turntableDecisionList is
 * shared: the query observer rewrites it and the spin-end listener reads from it by index.
 */
package com.evraria.turntable.fragment

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import com.evraria.lib_base.entity.EventEntity
import com.evraria.lib_base.model.BaseViewModelFragment
import com.evraria.lib_base.utils.MmkvUtils
import com.evraria.turntable.activity.FjTurntableListActivity
import com.evraria.turntable.databinding.FragmentFjTurntableStartBinding
import com.evraria.turntable.entity.FjTurntableEntity
import com.evraria.turntable.model.FjTurntableViewModel
import com.evraria.turntable.room.FjTurntableDataBase
import com.evraria.turntable.room.FjTurntableViewModelFactory
import com.pangolin.lib_gromore_ad.config.CSJAdMangeHolder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FjTurntableStartFragment :
    BaseViewModelFragment<FragmentFjTurntableStartBinding, FjTurntableViewModel>() {

    /**
     * Option texts on the wheel now, indexed by the spin-end callback; it starts as a built-in
     * menu until a query result replaces it.
     */
    private var turntableDecisionList = mutableListOf(
        "酸辣鸡杂",
        "辣椒炒蛋",
        "红烧猪蹄",
        "清炒莴苣",
        "爆炒鱿鱼"
    )

    /** The query of the turntable shown now; only it is observed. */
    private var turntableQuery: LiveData<FjTurntableEntity?>? = null

    override fun createViewBinding(): FragmentFjTurntableStartBinding =
        FragmentFjTurntableStartBinding.inflate(layoutInflater)


    override fun createViewModel(): FjTurntableViewModel {
        return ViewModelProvider(
            this,
            FjTurntableViewModelFactory(FjTurntableDataBase.dataBase.dao())
        )[FjTurntableViewModel::class.java]
    }

    override fun initView(view: View) {
        EventBus.getDefault().register(this);

        val defaultId = MmkvUtils.get("TURNTABLE_DECISION_KEY", 1)

        queryEntity(defaultId)

        // Receives the index where the spin stopped and shows the option text at that index.
        binding.luckpanLayout.setAnimationEndListener {
            binding.tvResult.visibility=View.VISIBLE
            binding.tvResult.text=turntableDecisionList[it];
        }
        binding.ivPointer.setOnClickListener {
            CSJAdMangeHolder.getInstance().loadInterstitialFullAd(requireActivity(), true)
            binding.luckpanLayout.rotate(-1,500);
        }
        binding.tvSetting.setOnClickListener {
            CSJAdMangeHolder.getInstance().loadInterstitialFullAd(requireActivity(), true)
           startOrdinaryJump(FjTurntableListActivity::class.java)
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveMsg(eventBusEntity: EventEntity) {
        if (eventBusEntity.code == model.EVENT_CHANGE_DATA) {
            // The event data is turned into an Int through its string form, so data that is not
            // numeric throws NumberFormatException here.
            queryEntity(eventBusEntity.data.toString().toInt())
        }
    }

    /**
     * Removes the observers of the old LiveData before swapping in the new query, so a late
     * emission for the previous turntable cannot overwrite the wheel.
     */
    private fun queryEntity(id: Int) {
        turntableQuery?.removeObservers(this@FjTurntableStartFragment)
        turntableQuery = model.queryTurntable(id)
        turntableQuery!!.observe(this@FjTurntableStartFragment) {
            if (it != null) {
                // Cleared first so options from the previously shown turntable do not remain.
                turntableDecisionList.clear()
                binding.tvTitle.text = it.title
                it.contentList.forEach { pair ->
                    turntableDecisionList.add(pair.first)
                }
            } else if (turntableDecisionList.size <= 0) {
                binding.tvTitle.text = "今天吃什么"
                turntableDecisionList = mutableListOf(
                    "酸辣鸡杂",
                    "辣椒炒蛋",
                    "红烧猪蹄",
                    "清炒莴苣",
                    "爆炒鱿鱼"
                )
            }
            // The wheel is redrawn on every emission, including null ones that left the list
            // unchanged.
            binding.rotatePan.setNames(turntableDecisionList)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this);
    }
}
