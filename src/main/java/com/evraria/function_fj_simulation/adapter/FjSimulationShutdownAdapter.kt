/*
 * Drives a RecyclerView of four fixed brand entries, each a label paired with a drawable. The base
 * adapter keeps the selected index. bindView marks the row whose position equals it, and a tap
 * stores the new index before forwarding the click to the listener.
 */
package com.evraria.function_fj_simulation.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.evraria.function_fj_simulation.R
import com.evraria.function_fj_simulation.databinding.AdapterFjSimulationShutdownBinding
import com.evraria.lib_base.model.BaseRvAdapter

class FjSimulationShutdownAdapter(context: Context) :
    BaseRvAdapter<Pair<String, Int>, AdapterFjSimulationShutdownBinding>(
        context, mutableListOf(
            "华为" to R.drawable.ic_fj_simulation_shutdown_hua,
            "小米" to R.drawable.ic_fj_simulation_shutdown_mi,
            "OPPO" to R.drawable.ic_fj_simulation_shutdown_oppo,
            "VIVO" to R.drawable.ic_fj_simulation_shutdown_vivo
        )
    ) {

    override fun getViewBinding(
        viewType: Int,
        from: LayoutInflater,
        parent: ViewGroup,
    ): AdapterFjSimulationShutdownBinding =
        AdapterFjSimulationShutdownBinding.inflate(from, parent, false)

    override fun bindView(
        binding: AdapterFjSimulationShutdownBinding,
        entity: Pair<String, Int>,
        position: Int,
    ) {
        binding.tvChannel.text = entity.first
        binding.ivChannel.setImageResource(entity.second)
        // Visibility is set in both branches because recycled rows keep the state from their
        // previous binding.
        if (sSelectPosition == position) {
            binding.ivSelect.isVisible = true
        } else {
            binding.ivSelect.isVisible = false
        }
        binding.root.setOnClickListener {
            // The selection is stored before the listener runs, and the entity passed on is the
            // pair bound to this row.
            setSelectPosition(position)
            mItemClickListener.itemClick(it, position, entity)
        }

    }
}
