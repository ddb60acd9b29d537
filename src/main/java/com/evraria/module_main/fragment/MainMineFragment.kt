/*
 * Page with no behaviour of its own: it inflates its layout, uses the plain BaseViewModel and
 * leaves initView empty.
 */
package com.evraria.module_main.fragment

import android.view.View
import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelFragment
import com.evraria.module_main.databinding.FragmentMainMineBinding

/**
 * 个人中心页面
 */
class MainMineFragment : BaseViewModelFragment<FragmentMainMineBinding, BaseViewModel>() {
    override fun createViewModel() = BaseViewModel()

    override fun createViewBinding() = FragmentMainMineBinding.inflate(layoutInflater)

    override fun initView(view: View) {}
}
