/*
 * Hosts one feature screen, chosen by a title string. start() launches this activity with the
 * title as an Intent extra under TITLE_KEY. initView looks the title up by that same key and adds
 * the matching fragment to the single container view.
 */
package com.evraria.module_main

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.evraria.function_fj_simulation.fragment.FjSimulationCallFragment
import com.evraria.function_fj_simulation.fragment.FjSimulationShutdownFragment
import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelActivity
import com.evraria.module_main.databinding.ActivityMainFragmentBinding
import com.evraria.module_main.fragment.MainMineFragment
import com.evraria.turntable.fragment.FjTurntableStartFragment

class MainFragmentActivity : BaseViewModelActivity<ActivityMainFragmentBinding, BaseViewModel>() {
    override fun createViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    override fun createViewBinding(): ActivityMainFragmentBinding {
        return ActivityMainFragmentBinding.inflate(layoutInflater)
    }

    override fun initView() {
        var title=getString(TITLE_KEY)
        // A missing or empty title falls back to the personal center label. Like any unmatched
        // title, that label ends in the else branch with MainMineFragment.
        if (title.isNullOrEmpty()){
            title="个人中心"
        }
        // These labels must match, character for character, the strings the splash screen passes
        // to start().
        when(title){
            "模拟来电"->addFragment(FjSimulationCallFragment())
            "模拟关机"->addFragment(FjSimulationShutdownFragment())
            "转盘抽签"->addFragment(FjTurntableStartFragment())
            else->addFragment(MainMineFragment())

        }

    }

    /**
     * The fragment is added, not replaced, into the container, unless the container already holds
     * one restored after recreation. commit() runs the transaction later, not before this method returns.
     */
    private fun addFragment(fragment:Fragment) {
        if (supportFragmentManager.findFragmentById(R.id.fragment_container_view) != null) return
        supportFragmentManager.beginTransaction().setReorderingAllowed(true).add(R.id.fragment_container_view, fragment).commit()
    }

    companion object{
        private const val TITLE_KEY = "TITLE_KEY"
        fun start(context: Context,title:String){
            context.startActivity(Intent(context, MainFragmentActivity::class.java).putExtra(TITLE_KEY,title))
        }
    }
}
