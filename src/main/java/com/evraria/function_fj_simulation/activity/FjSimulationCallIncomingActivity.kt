/*
 * Shows a simulated incoming call screen built from six strings passed through start, in the order
 * given by the comment inside initView. initView reads the list and starts the ringing audio. It
 * loads the background and head images, or falls back to a solid colour and a bundled drawable. It
 * also wires the buttons. Tapping the inner wave hides the incoming panel, shows the in-call panel
 * and swaps the ringing clip for the connected clip. Audio goes only through MediaPlayerUtils,
 * which is called without an instance and is released again in onDestroy.
 */
package com.evraria.function_fj_simulation.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import androidx.core.view.isVisible
import com.blankj.utilcode.util.LogUtils
import com.evraria.function_fj_simulation.R
import com.evraria.function_fj_simulation.databinding.ActivityFjSimlationCallIncomingBinding
import com.evraria.function_fj_simulation.utils.MediaPlayerUtils
import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelActivity
import com.evraria.lib_base.utils.ImageGlideUtils
import java.io.Serializable

class FjSimulationCallIncomingActivity :
    BaseViewModelActivity<ActivityFjSimlationCallIncomingBinding, BaseViewModel>() {

    companion object {
        /**
         * Callers must pass exactly the six-entry layout initView expects. The cast throws
         * ClassCastException if the runtime list is not Serializable.
         */
        fun start(context: Context, list: List<String>) {
            val intent = Intent(context, FjSimulationCallIncomingActivity::class.java)
                .putExtra(
                    "CALL_INCOMING_KEY",
                    list as Serializable
                )
            context.startActivity(intent)
        }
    }

    override fun createViewBinding(): ActivityFjSimlationCallIncomingBinding =
        ActivityFjSimlationCallIncomingBinding.inflate(layoutInflater)

    override fun createViewModel(): BaseViewModel =
        BaseViewModel()

    override fun initFitsSystemWindows(): Boolean = false

    override fun initView() {
        // The !! throws if the extra is absent. The indexed reads below need at least six entries,
        // or they throw IndexOutOfBoundsException.
        val list = getStringArrayList("CALL_INCOMING_KEY")!!
        LogUtils.json(list)
        // The incoming panel is shown first, and the in-call panel stays hidden until the inner
        // wave is tapped.
        binding.llIncoming.isVisible = true
        binding.clCommunicate.isVisible = false
        // Extras order: head image, number, address, ringing audio, connected audio, background
        val head = list[0]
        val name = list[1]
        val address = list[2]
        val accept = list[3]
        val connect = list[4]
        val background = list[5]

        // A blank ring path means the incoming panel shows without sound.
        if (!accept.isNullOrBlank()) {
            MediaPlayerUtils.audioPrepare(accept,true)
        }
        // This check tests only for empty, so a whitespace-only background is still handed to
        // glideLoad rather than getting the fallback colour.
        if (!background.isNullOrEmpty()) {
            ImageGlideUtils.glideLoad(this, background, binding.ivBg)
        } else {
            binding.root.setBackgroundColor(Color.parseColor("#162131"))
        }
        if (head.isNullOrEmpty()) {
            binding.ivCallHead.setImageResource(R.drawable.ic_fj_simulation_shutdown_head)
        } else {
            ImageGlideUtils.glideLoad(this, head, binding.ivCallHead)
        }
        binding.tvNumber.text = name
        binding.tvAddress.text = address
        // Both hang-up controls only finish the activity, and the audio is released in onDestroy.
        binding.include.ivHandUp.setOnClickListener {
            finish()
        }
        binding.ivCallHangUp.setOnClickListener {
            finish()
        }
        // The ring player is released, whatever its state, before the connected audio is
        // prepared, so the two clips do not overlap and audioPrepare creates a new player.
        binding.include.ivWaveInner.setOnClickListener {
            MediaPlayerUtils.onDestroy()
            binding.llIncoming.isVisible = false
            binding.clCommunicate.isVisible = true
            if (!connect.isNullOrBlank()) {
                MediaPlayerUtils.audioPrepare(connect,true)
            }
        }

    }

    /**
     * Releasing here stops whichever clip is playing, however the screen closes, including a back
     * press.
     */
    override fun onDestroy() {
        super.onDestroy()
        MediaPlayerUtils.onDestroy()
    }
}
