package com.evraria

import android.widget.LinearLayout
import android.widget.TextView
import com.evraria.function_fj_simulation.fragment.FjSimulationCallFragment
import com.evraria.function_fj_simulation.fragment.FjSimulationShutdownFragment
import com.evraria.module_main.MainFragmentActivity
import com.evraria.module_main.fragment.MainMineFragment
import com.evraria.module_splash.SplaceMainActivity
import com.evraria.turntable.fragment.FjTurntableStartFragment
import com.pangolin.lib_gromore_ad.config.CSJAdMangeHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeMenuTest {

    @Test
    fun eachEntryOpensItsPage() {
        val home = Robolectric.buildActivity(SplaceMainActivity::class.java).setup()
        val binding = home.get().binding
        val ads = CSJAdMangeHolder.getInstance().requests
        val pages = mapOf(
            binding.llCall to FjSimulationCallFragment::class.java,
            binding.llOff to FjSimulationShutdownFragment::class.java,
            binding.llTurnTable to FjTurntableStartFragment::class.java,
            binding.llMine to MainMineFragment::class.java,
        )
        pages.forEach { (entry, page) ->
            entry.performClick()
            val title = ((entry as LinearLayout).getChildAt(0) as TextView).text.toString()
            val intent = shadowOf(home.get()).nextStartedActivity
            assertEquals(title, intent.getStringExtra("TITLE_KEY"))
            assertEquals(page, openedPage(intent))
        }
        assertEquals(ads + 4, CSJAdMangeHolder.getInstance().requests)
        home.pause().resume()
        assertEquals(ads + 5, CSJAdMangeHolder.getInstance().requests)
    }

    @Test
    fun missingOrUnknownTitleShowsThePersonalPage() {
        listOf(null, "", "未知").forEach { title ->
            val intent = android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), MainFragmentActivity::class.java)
            if (title != null) intent.putExtra("TITLE_KEY", title)
            assertEquals(MainMineFragment::class.java, openedPage(intent))
        }
    }

    private fun openedPage(intent: android.content.Intent): Class<*> {
        val activity = Robolectric.buildActivity(MainFragmentActivity::class.java, intent).setup().get()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.findFragmentById(com.evraria.module_main.R.id.fragment_container_view)!!
        assertTrue(fragment.view!!.isShown)
        return fragment.javaClass
    }
}
