/*
 * Shows a full-screen shutdown image picked by drawable id and dims this window to look like a
 * powered-off phone. start passes the id as an extra. initView reads it, falling back to
 * R.drawable.ic_fj_simulation_shutdown_hua when the extra is missing, then lowers the brightness.
 */
package com.evraria.function_fj_simulation.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.annotation.DrawableRes
import com.blankj.utilcode.util.BarUtils
import com.evraria.function_fj_simulation.R
import com.evraria.function_fj_simulation.databinding.ActivityFjSimulationShutdownBinding
import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelActivity

class FjSimulationShutdownActivity :
    BaseViewModelActivity<ActivityFjSimulationShutdownBinding, BaseViewModel>() {

    companion object {

        fun start(context: Context, @DrawableRes imageId: Int) {
            context.startActivity(Intent(context, FjSimulationShutdownActivity::class.java)
                .putExtra("SHUTDOWN_ID_KEY", imageId))
        }
    }

    override fun createViewBinding(): ActivityFjSimulationShutdownBinding =
        ActivityFjSimulationShutdownBinding.inflate(layoutInflater)

    override fun createViewModel(): BaseViewModel =
        BaseViewModel()

    override fun initView() {
        BarUtils.setStatusBarVisibility(this, true)
        val imageId = getInt("SHUTDOWN_ID_KEY", R.drawable.ic_fj_simulation_shutdown_hua)
        binding.ivShutdown.setImageResource(imageId)
        // 0.2f overrides brightness only for this window, and only while it is shown; the system
        // setting is left unchanged.
        setBrightness(this, 0.2f)
    }

    /**
     *
     * @param activity 当前需要改变亮度的activity
     * @param brightness 取值为:0.0~1.0的浮点数
     */
    fun setBrightness(activity: Activity, brightness: Float) {
        val layoutParams = activity.window.attributes
        layoutParams.screenBrightness = brightness

        activity.window.attributes = layoutParams
    }
}
