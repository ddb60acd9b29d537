/*
 * Base RecyclerView adapter: subclasses supply a ViewBinding per row and fill it in bindView,
 * while the adapter maps each position to a data row or to the optional footer. Data rows take
 * positions 0 to dataList.size - 1 and view type 0. A footer set through setFooterView adds one
 * last position of type FOOTER, which is never bound. Each mutator changes dataList first and then
 * sends the matching notify call.
 */
package com.evraria.lib_base.model

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.ToastUtils

/**
 * A list of rows bound through ViewBinding, with an optional footer row after the data.
 */
abstract class BaseRvAdapter<T, VB : ViewBinding>(
    private val context: Context,
    var dataList: MutableList<T> = mutableListOf(),
) : RecyclerView.Adapter<BaseRvAdapter.Holder>() {

    /**
     * Reading this before setOnListClickListener has run throws, as with any lateinit property.
     */
    lateinit var mItemClickListener: OnListClickListener<T>

    /** The row that shows its mark, -1 for none. */
    var sSelectPosition = -1

    private var footer: ViewBinding? = null

    abstract fun getViewBinding(viewType: Int, from: LayoutInflater, parent: ViewGroup): VB

    abstract fun bindView(binding: VB, entity: T, position: Int)

    /**
     * Example: three items and a footer give four positions, and the fourth one is the footer.
     */
    override fun getItemCount() = dataList.size + if (footer == null) 0 else 1

    override fun getItemViewType(position: Int) = if (position < dataList.size) 0 else FOOTER

    /**
     * The footer holder reuses the binding passed to setFooterView, while each data holder gets a
     * fresh binding from getViewBinding.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(if (viewType == FOOTER) footer!! else getViewBinding(viewType, LayoutInflater.from(context), parent))

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Footer positions are skipped. The cast to VB holds because data holders come from
        // getViewBinding.
        if (position < dataList.size) bindView(holder.binding as VB, dataList[position], position)
    }

    fun refreshData(list: MutableList<T>) {
        // The adapter keeps the caller's list itself, so later changes made through either
        // reference are shared.
        dataList = list
        notifyDataSetChanged()
    }

    fun addItem(item: T) {
        dataList.add(item)
        notifyItemInserted(dataList.size - 1)
    }

    /** The data rows from position on rebind, so the positions that bindView captured stay right. */
    fun removeItem(position: Int) {
        dataList.removeAt(position)
        notifyItemRemoved(position)
        notifyItemRangeChanged(position, dataList.size - position)
    }

    fun setFooterView(binding: ViewBinding) {
        footer = binding
        notifyDataSetChanged()
    }

    fun setOnListClickListener(listener: OnListClickListener<T>) {
        mItemClickListener = listener
    }

    fun setSelectPosition(position: Int) {
        sSelectPosition = position
        notifyDataSetChanged()
    }

    fun toastShort(text: String) = ToastUtils.showShort(text)

    class Holder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)

    interface OnListClickListener<T> {
        fun itemClick(view: View, position: Int, data: T)

        fun onItemLongClick(itemView: View, position: Int, data: T) = false
    }

    private companion object {
        const val FOOTER = 1
    }
}
