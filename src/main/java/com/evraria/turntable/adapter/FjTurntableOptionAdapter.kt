/*
 * Shows turntable options as editable rows with a delete button each; the first value of each pair
 * is the option text. A delete is refused with a toast when fewer than two options would remain;
 * otherwise the base adapter removes the row. While a row's text field has focus, a text watcher
 * writes each non-empty edit back into dataList at that row's position, as a pair whose second
 * value is empty.
 */
package com.evraria.turntable.adapter

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import com.blankj.utilcode.util.LogUtils
import com.evraria.lib_base.model.BaseRvAdapter
import com.evraria.turntable.databinding.AdapterFjTurntableAddBinding

class FjTurntableOptionAdapter(context: Context) :
    BaseRvAdapter<Pair<String, String>, AdapterFjTurntableAddBinding>(context) {


    override fun bindView(
        binding: AdapterFjTurntableAddBinding,
        entity: Pair<String, String>,
        position: Int
    ) {
        binding.etContent.setText(entity.first)
        binding.ivDelete.setOnClickListener {
            // Example: with three options, size - 1 is 2, so the row is removed; with two options
            // it is 1, so the toast shows instead.
            if (dataList.size - 1 < 2) {
                toastShort("选项最少两个哦～");
            } else {
                removeItem(position)
                LogUtils.json(dataList)
            }
        }
        // Replaces the whole pair, so any second value the entry had before is dropped in favour
        // of an empty string.
        val editListenText = object : EditListenText{
            override fun editText(content: String) {
                dataList[position] = Pair(content, "")
            }
        }
        // One watcher instance so the one added on focus is the one removed on blur
        val textWatcher = EditListener(editListenText)
        binding.etContent.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus){
                LogUtils.d(position)
                binding.etContent.addTextChangedListener(textWatcher)
            }else{
                binding.etContent.removeTextChangedListener(textWatcher)
            }

        }
    }

    private class EditListener(private val editListener: EditListenText) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        /**
         * Empty text is skipped, so clearing the field leaves the last non-empty text in dataList.
         */
        override fun afterTextChanged(s: Editable) {
            if (s.isNotEmpty())
                editListener.editText(s.toString())
        }
    }

    override fun getViewBinding(
        viewType: Int,
        from: LayoutInflater,
        parent: ViewGroup
    ): AdapterFjTurntableAddBinding {
        return AdapterFjTurntableAddBinding.inflate(from, parent, false)
    }


    /**
     * Callback through which the watcher reports each accepted edit back to the adapter.
     */
    interface EditListenText {
        fun editText(content: String)
    }


}
