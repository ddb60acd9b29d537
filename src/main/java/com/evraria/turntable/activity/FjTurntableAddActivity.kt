/*
 * Edits one turntable (a title plus a list of option pairs) or creates a new one, depending on
 * whether the id passed in through the intent matches a stored record. initView looks up the
 * record by id through the view model and observes the result; the observer fills in the title and
 * options and decides between update mode and insert mode. The footer button appends empty options
 * to the adapter, up to a cap. The title-bar right button checks the title and the options, copies
 * them into the entity, saves it as an update or an insert, and closes the screen.
 */
package com.evraria.turntable.activity

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.hjq.bar.TitleBar
import com.evraria.lib_base.model.BaseViewModelActivity
import com.evraria.turntable.adapter.FjTurntableOptionAdapter
import com.evraria.turntable.databinding.ActivityFjTurntableAddBinding
import com.evraria.turntable.databinding.AdapterFjTuretableAddFootBtnBinding
import com.evraria.turntable.entity.FjTurntableEntity
import com.evraria.turntable.model.FjTurntableViewModel
import com.evraria.turntable.room.FjTurntableDataBase
import com.evraria.turntable.room.FjTurntableViewModelFactory
import com.pangolin.lib_gromore_ad.config.CSJAdMangeHolder

class FjTurntableAddActivity : BaseViewModelActivity<ActivityFjTurntableAddBinding, FjTurntableViewModel>() {

    /**
     * Set only inside the query observer, so it stays uninitialized until the lookup for the id
     * has delivered its first result.
     */
    private lateinit var turntableEntity: FjTurntableEntity

    /**
     * Picks the save path in onRightClick: true when the lookup found a stored record, so the
     * entity is updated rather than inserted.
     */
    private var sIsUpdate = false

    private val optionAdapter by lazy { FjTurntableOptionAdapter(this) }

    override fun createViewBinding() = ActivityFjTurntableAddBinding.inflate(layoutInflater)

    override fun createViewModel(): FjTurntableViewModel {
        return ViewModelProvider(this, FjTurntableViewModelFactory(FjTurntableDataBase.dataBase.dao()))[FjTurntableViewModel::class.java]
    }

    override fun initView() {
        // start() puts 0 under this key when no id is given, and the lookup for that id decides
        // whether this is a new turntable.
        val id = getInt("TURNTABLE_ID_KEY")

        binding.rvList.adapter = optionAdapter
        binding.rvList.layoutManager = LinearLayoutManager(this)


        // Each result from the lookup resets the mode and the entity; a null result starts a blank
        // entity with an empty title and an empty option list.
        model.queryTurntable(id).observe(this) {
            if (it != null) {
                sIsUpdate = true
                turntableEntity = it
                binding.etTitle.setText(turntableEntity.title)
                optionAdapter.refreshData(it.contentList)
            } else {
                sIsUpdate = false
                turntableEntity = FjTurntableEntity("", arrayListOf())
            }
        }
        //添加尾部View
        AdapterFjTuretableAddFootBtnBinding.inflate(layoutInflater, binding.rvList, false).let {
            optionAdapter.setFooterView(it)
            it.root.setOnClickListener {
                // Checks the size the list would have after adding, so 9 options can become 10,
                // but with 10 the toast is shown and nothing is added.
                if (optionAdapter.dataList.size + 1 > 10) {
                    toastShort("最多十个选项")
                    return@setOnClickListener
                }
                // A new option starts as two empty strings, for the user to fill in through the
                // adapter's rows.
                optionAdapter.addItem(Pair("", ""))
            }
        }
    }

    override fun onRightClick(view: TitleBar) {
        // Nothing to save until the query has delivered the entity.
        if (!::turntableEntity.isInitialized) return
        CSJAdMangeHolder.getInstance().loadInterstitialFullAd(this, true)
        // The title is written into the entity before it is checked, so a blank title is stored on
        // the entity even when saving stops here.
        turntableEntity.title = binding.etTitle.text.toString()
        if (turntableEntity.title.isEmpty()) {
            toastShort("请输入标题")
            return
        }
        // An empty list gets its own message here; exactly one option fails the next check.
        if (optionAdapter.dataList.size <= 0) {
            toastShort("请添加选项")
            return
        }
        if (optionAdapter.dataList.size < 2) {
            toastShort("请输入大于或等于两个选项")
            return
        }
        // The entity takes the adapter's list as it stands at the moment of saving.
        turntableEntity.contentList = optionAdapter.dataList
        if (sIsUpdate)
            model.updateTurntable(turntableEntity)
        else
            model.insertTurntable(turntableEntity)
        finish()
    }

    companion object {
        fun start(context: Context, id: Int = 0) {
            context.startActivity(
                Intent(context, FjTurntableAddActivity::class.java).putExtra("TURNTABLE_ID_KEY",id)
            )
        }
    }


}
