/*
 * Robolectric tests of the home menu and of MainFragmentActivity's choice of page from the
 * TITLE_KEY extra. They check three things: each entry's intent carries the entry's label and
 * opens the matching fragment, a missing or unmatched title falls back to MainMineFragment, and
 * recreating the activity keeps a single fragment in the container.
 */
package com.evraria

import android.content.Intent
import android.widget.TextView
import com.evraria.function_fj_simulation.fragment.FjSimulationCallFragment
import com.evraria.function_fj_simulation.fragment.FjSimulationShutdownFragment
import com.evraria.module_main.MainFragmentActivity
import com.evraria.module_main.R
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeMenuTest {

    @Test
    fun eachEntryRequestsAnAdAndOpensItsPage() {
        val home = Robolectric.buildActivity(SplaceMainActivity::class.java).setup()
        val binding = home.get().binding
        // This count is read before the clicks, so the asserts below measure only the requests
        // this test makes.
        val ads = CSJAdMangeHolder.getInstance().requests
        mapOf(
            binding.llCall to FjSimulationCallFragment::class.java,
            binding.llOff to FjSimulationShutdownFragment::class.java,
            binding.llTurnTable to FjTurntableStartFragment::class.java,
            binding.llMine to MainMineFragment::class.java,
        ).forEach { (entry, page) ->
            entry.performClick()
            // The entry's first child is its label, and the label must match the title sent.
            val title = (entry.getChildAt(0) as TextView).text.toString()
            // nextStartedActivity takes the intent off Robolectric's queue, so each loop reads
            // only its own click's intent.
            val intent = shadowOf(home.get()).nextStartedActivity
            assertEquals(title, intent.getStringExtra("TITLE_KEY"))
            val fragment = openPage(intent)
            assertEquals(page, fragment.javaClass)
            assertTrue(fragment.requireView().isShown)
        }
        // Each entry click makes one ad request, four in all, and the pause and resume adds a
        // fifth.
        assertEquals(ads + 4, CSJAdMangeHolder.getInstance().requests)
        home.pause().resume()
        assertEquals(ads + 5, CSJAdMangeHolder.getInstance().requests)
    }

    @Test
    fun missingEmptyOrUnknownTitleShowsThePersonalPage() {
        listOf(null, "", "未知").forEach { title ->
            val intent = Intent(RuntimeEnvironment.getApplication(), MainFragmentActivity::class.java)
            // For null no extra is put at all, which differs from putting an empty one.
            title?.let { intent.putExtra("TITLE_KEY", it) }
            assertEquals(MainMineFragment::class.java, openPage(intent).javaClass)
        }
    }

    @Test
    fun recreatedPageHoldsOneCopyOfItsFragment() {
        val intent = Intent(RuntimeEnvironment.getApplication(), MainFragmentActivity::class.java).putExtra("TITLE_KEY", "模拟关机")
        val page = Robolectric.buildActivity(MainFragmentActivity::class.java, intent).setup().recreate().get()
        // Lets the recreated activity's pending fragment transactions run before the count.
        idle()
        // Counts the fragments in the container: a restored one plus a newly added one would make
        // two.
        assertEquals(1, page.supportFragmentManager.fragments.count { it.id == R.id.fragment_container_view })
    }
}
