/*
 * Lists all stored turntables and lets the user pick, edit, delete or add one. The observed query
 * result is handed straight to the adapter, so the list follows the stored data. Tapping a row's
 * edit icon opens the editor for that id. Tapping anywhere else on the row saves the id as the
 * current choice, posts a change event carrying it, and closes the screen. A long press asks for
 * confirmation before deleting, and the title-bar right button opens the editor with no id.
 */
package com.evraria.turntable.activity

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.hjq.bar.TitleBar
import com.evraria.lib_base.entity.EventEntity
import com.evraria.lib_base.model.BaseRvAdapter
import com.evraria.lib_base.model.BaseViewModelActivity
import com.evraria.lib_base.utils.MmkvUtils
import com.evraria.turntable.R
import com.evraria.turntable.adapter.FjTurntableListAdapter
import com.evraria.turntable.databinding.ActivityFjTurntableListBinding
import com.evraria.turntable.entity.FjTurntableEntity
import com.evraria.turntable.model.FjTurntableViewModel
import com.evraria.turntable.room.FjTurntableDataBase
import com.evraria.turntable.room.FjTurntableViewModelFactory
import com.kongzue.dialogx.dialogs.MessageDialog
import com.pangolin.lib_gromore_ad.config.CSJAdMangeHolder
import org.greenrobot.eventbus.EventBus

class FjTurntableListActivity : BaseViewModelActivity<ActivityFjTurntableListBinding, FjTurntableViewModel>() {

    private val listAdapter by lazy { FjTurntableListAdapter(this) }

    override fun createViewBinding() = ActivityFjTurntableListBinding.inflate(layoutInflater)

    override fun createViewModel(): FjTurntableViewModel {
       return ViewModelProvider(this, FjTurntableViewModelFactory(FjTurntableDataBase.dataBase.dao()))[FjTurntableViewModel::class.java]
    }

    override fun initView() {
        binding.rvList.adapter = listAdapter
        binding.rvList.layoutManager = LinearLayoutManager(this)
        model.queryTurntable().observe(this) {
            listAdapter.refreshData(it as MutableList<FjTurntableEntity>)
        }
        listAdapter.setOnListClickListener(object : BaseRvAdapter.OnListClickListener<FjTurntableEntity> {
            override fun itemClick(view: View, position: Int, data: FjTurntableEntity) {
                CSJAdMangeHolder.getInstance().loadInterstitialFullAd(this@FjTurntableListActivity, true)
                // Only the edit icon opens the editor, and every other click target in a row
                // counts as choosing that turntable.
                if (view.id == R.id.ivCompile) {
                    FjTurntableAddActivity.start(this@FjTurntableListActivity, data.id)
                } else {
                    // The chosen id is written to MMKV before the event is posted, so the stored
                    // choice already matches the id the event carries.
                    MmkvUtils.save("TURNTABLE_DECISION_KEY", data.id)
                    EventBus.getDefault().post(EventEntity(model.EVENT_CHANGE_DATA, data.id))
                    finish()
                }
            }

            // The row is deleted only from the dialog's OK button, and the long press is always
            // reported as handled.
            override fun onItemLongClick(itemView: View, position: Int, data: FjTurntableEntity): Boolean {
                MessageDialog.show("是否删除", data.title, "确定").setOkButton { _, _ ->
                    model.deleteTurntable(data)
                    false
                }
                return true
            }
        })
    }

    override fun onRightClick(view: TitleBar) {
        CSJAdMangeHolder.getInstance().loadInterstitialFullAd(this, true)
        // Without an id the editor gets its default of 0, and it starts a blank turntable when the
        // lookup for that id finds no record.
        FjTurntableAddActivity.start(this)
    }


}
