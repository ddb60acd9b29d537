/*
 * Robolectric test of the simulated shutdown page. A grid of four styles marks the tapped one, and
 * Start opens FjSimulationShutdownActivity showing the selected style's drawable on a dimmed
 * window.
 */
package com.evraria

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.evraria.function_fj_simulation.R
import com.evraria.function_fj_simulation.activity.FjSimulationShutdownActivity
import com.evraria.function_fj_simulation.fragment.FjSimulationShutdownFragment
import com.evraria.module_main.MainFragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SimulationShutdownTest {

    @Test
    fun gridMarksTheTappedStyleAndStartShowsItDimmed() {
        val intent = Intent(RuntimeEnvironment.getApplication(), MainFragmentActivity::class.java).putExtra("TITLE_KEY", "模拟关机")
        val page = openPage(intent) as FjSimulationShutdownFragment
        val grid = page.binding.rvShutdown
        // This is a function rather than a list, so each call reads the rows as they are after the
        // latest rebind.
        val rows = { (0 until grid.childCount).map { grid.getChildAt(it) } }
        assertEquals(listOf("华为", "小米", "OPPO", "VIVO"), rows().map { it.findViewById<TextView>(R.id.tvChannel).text.toString() })

        page.binding.tvStart.performClick()
        // Before any tap the first style is selected, so the screen shows that style's drawable.
        val shutdown = startedBy(page.requireActivity(), FjSimulationShutdownActivity::class.java)
        assertEquals(R.drawable.ic_fj_simulation_shutdown_hua, shadowOf(shutdown.binding.ivShutdown.drawable).createdFromResId)
        // The shutdown window runs at a fifth of full brightness.
        assertEquals(0.2f, shutdown.window.attributes.screenBrightness)

        rows()[2].performClick()
        // Lets the grid rebind after the selection change before the marks are read.
        idle()
        assertEquals(listOf(false, false, true, false), rows().map { it.findViewById<ImageView>(R.id.ivSelect).isShown })
        page.binding.tvStart.performClick()
        // SHUTDOWN_ID_KEY carries the drawable resource id of the chosen style, not its row index.
        assertEquals(R.drawable.ic_fj_simulation_shutdown_oppo, shadowOf(page.requireActivity()).nextStartedActivity.getIntExtra("SHUTDOWN_ID_KEY", 0))
    }
}
