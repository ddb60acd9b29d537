/*
 * Binds each turntable entity to a list row that shows its title. A tap on the row or on
 * ivCompile, or a long press on the row, goes to the base adapter's item click listener along with
 * the row position and the entity.
 */
package com.evraria.turntable.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.evraria.lib_base.model.BaseRvAdapter
import com.evraria.turntable.databinding.AdapterFjTurntableContentBinding
import com.evraria.turntable.entity.FjTurntableEntity

class FjTurntableListAdapter(context: Context) :
    BaseRvAdapter<FjTurntableEntity, AdapterFjTurntableContentBinding>(context) {
    override fun bindView(
        binding: AdapterFjTurntableContentBinding,
        entity: FjTurntableEntity,
        position: Int
    ) {
        binding.tvTitle.text=entity.title
        binding.root.setOnClickListener { mItemClickListener.itemClick(it,position,entity) }
        binding.ivCompile.setOnClickListener { mItemClickListener.itemClick(it,position,entity) }
        // Returns whatever onItemLongClick returns, which tells Android whether the long press was
        // consumed.
        binding.root.setOnLongClickListener {
            mItemClickListener.onItemLongClick(it, position, entity)
        }
    }

    override fun getViewBinding(
        viewType: Int,
        from: LayoutInflater,
        parent: ViewGroup
    ): AdapterFjTurntableContentBinding =
        AdapterFjTurntableContentBinding.inflate(from, parent, false)
}
