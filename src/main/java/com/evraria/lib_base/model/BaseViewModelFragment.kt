/*
 * Base page that creates its ViewBinding in onCreateView and its ViewModel in onViewCreated, then
 * calls initView, so the model is not set before the view exists.
 */
package com.evraria.lib_base.model

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.ToastUtils

abstract class BaseViewModelFragment<VB : ViewBinding, VM : BaseViewModel> : Fragment() {

    lateinit var binding: VB

    lateinit var model: VM

    abstract fun createViewBinding(): VB

    abstract fun createViewModel(): VM

    abstract fun initView(view: View)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The inflater and container go unused, because createViewBinding does its own inflating.
        binding = createViewBinding()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        model = createViewModel()
        initView(view)
    }

    /**
     * Starts the given activity class with no extras. requireContext throws if the fragment is not
     * attached.
     */
    fun startOrdinaryJump(activity: Class<*>) = startActivity(Intent(requireContext(), activity))

    fun toastShort(text: String) = ToastUtils.showShort(text)
}
