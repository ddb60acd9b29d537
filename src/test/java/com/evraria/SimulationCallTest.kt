/*
 * Robolectric tests of the simulated call feature. They cover the setup page's disclaimer
 * agreement, its permission-gated pickers for pictures and tones, and the checks Start makes
 * before launching the call. They also cover the incoming call screen's ringing, answering and
 * hang-up. The setup page passes its inputs as a six-item string list under CALL_INCOMING_KEY, in
 * this order: head, contact, address, ring tone, talk tone, background.
 */
package com.evraria

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.SystemClock
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import com.evraria.function_fj_simulation.R
import com.evraria.function_fj_simulation.activity.FjSimulationCallIncomingActivity
import com.evraria.function_fj_simulation.fragment.FjSimulationCallFragment
import com.evraria.function_fj_simulation.utils.MediaPlayerUtils
import com.evraria.module_main.MainFragmentActivity
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SimulationCallTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun openCallPage(): FjSimulationCallFragment {
        val intent = android.content.Intent(app, MainFragmentActivity::class.java).putExtra("TITLE_KEY", "模拟来电")
        return openPage(intent) as FjSimulationCallFragment
    }

    @Test
    fun disclaimerLinkOpensTheDialogWhoseConfirmTicksTheAgreement() {
        val page = openCallPage()
        val tick = page.binding.ivSelect
        tick.performClick()
        // The ticked state is read from the drawable's current frame, so the second click must
        // both clear isSelected and change what is drawn.
        val ticked = tick.drawable.current
        tick.performClick()
        assertFalse(tick.isSelected)
        assertNotEquals(ticked, tick.drawable.current)

        val text = page.binding.tvSimulation.text as Spanned
        // single throws unless the text holds exactly one clickable span, and that span must cover
        // the bracketed disclaimer title.
        val link = text.getSpans(0, text.length, ClickableSpan::class.java).single()
        assertEquals("《免责声明》", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString())
        link.onClick(page.binding.tvSimulation)
        idle()
        val decor = page.requireActivity().window.decorView
        // The confirm button is found in the activity window's decor view, so the dialog's views
        // are expected inside that window.
        decor.findViewById<TextView>(R.id.tvSure).performClick()
        assertTrue(tick.isSelected)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertNull(decor.findViewById(R.id.tvSure))
    }

    @Test
    fun picturesAndTonesNeedPermissionThenFillThePageAndTheCall() {
        val page = openCallPage()
        SystemClock.sleep(1000) // PictureSelector ignores a call within 600 ms of the clock's start
        val activity = shadowOf(page.requireActivity())
        // Without permission, the first click must start only the system permission request, which
        // Robolectric records as a started activity.
        page.binding.include.ivHead.performClick()
        idle()
        val request = activity.nextStartedActivity
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.action) // no picker yet
        // After a denial is returned, the page must open nothing.
        activity.receiveResult(request, android.app.Activity.RESULT_OK, android.content.Intent()
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, arrayOf(Manifest.permission.READ_MEDIA_IMAGES))
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, intArrayOf(PackageManager.PERMISSION_DENIED)))
        idle()
        assertNull(activity.nextStartedActivity) // refused: no picker

        // These are the names PermissionGroup asks for on TIRAMISU and later. Granting both up
        // front lets each later click go straight to the picker.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO)
        fun pick(view: android.view.View, media: LocalMedia) {
            view.performClick()
            idle()
            assertEquals(PictureSelectorSupporterActivity::class.java.name, activity.nextStartedActivity.component!!.className)
            // Feeds the result straight to the listener that PictureSelector keeps in its shared
            // config, which is the one set by the click just made, without driving the picker
            // screen.
            SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(arrayListOf(media))
            // Keeps a second between opens, like the wait before the first click.
            SystemClock.sleep(1000)
        }
        // Pictures report their cropped cutPath and tones report their realPath, as
        // PictureSelectUtils hands them out.
        pick(page.binding.include.ivHead, LocalMedia().apply { cutPath = "/head.jpg" })
        pick(page.binding.include.llBg, LocalMedia().apply { cutPath = "/bg.jpg" })
        pick(page.binding.include.etTelephone, LocalMedia().apply { realPath = "/ring.mp3" })
        pick(page.binding.include.etTinkle, LocalMedia().apply { realPath = "/talk.mp3" })
        assertEquals("/ring.mp3", page.binding.include.etTelephone.text.toString())
        assertEquals("/talk.mp3", page.binding.include.etTinkle.text.toString())

        page.binding.ivSelect.performClick()
        page.binding.include.etContacts.setText("妈妈")
        page.binding.include.etAddress.setText("北京")
        page.binding.tvStart.performClick()
        // Start launches only after the agreement tick, and the list then carries each picked path
        // and typed text.
        assertEquals(listOf("/head.jpg", "妈妈", "北京", "/ring.mp3", "/talk.mp3", "/bg.jpg"),
            activity.nextStartedActivity.getStringArrayListExtra("CALL_INCOMING_KEY"))
    }

    @Test
    fun startRefusesUntilAgreedWithContactAndAddress() {
        val page = openCallPage()
        val activity = shadowOf(page.requireActivity())
        // Each pair is a refusal toast and the input that clears it. The checks run in this order,
        // so each Start stops at the first unmet one.
        listOf(
            "请阅读免责声明" to { page.binding.ivSelect.performClick() },
            "请输入联系人名称或号码" to { page.binding.include.etContacts.setText("10086") },
            "请输入归属地" to { page.binding.include.etAddress.setText("上海") },
        ).forEach { (refusal, mend) ->
            page.binding.tvStart.performClick()
            assertEquals(refusal, latestToast())
            assertNull(activity.nextStartedActivity)
            mend()
        }
        page.binding.tvStart.performClick()
        // Unset pictures and tones come through as empty strings, so the list stays six long.
        assertEquals(listOf("", "10086", "上海", "", "", ""),
            activity.nextStartedActivity.getStringArrayListExtra("CALL_INCOMING_KEY"))
    }

    @Test
    fun answeringAfterTheRingEndedSwapsTheViewsAndPlaysTheConnectedTone() {
        listOf("/ring.mp3", "/talk.mp3").forEach {
            // Each tone gets a 1000 ms duration and a 10 ms preparation delay, so the ring has
            // ended well within the two seconds idled below.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(it), ShadowMediaPlayer.MediaInfo(1000, 10))
        }
        val intent = android.content.Intent(app, FjSimulationCallIncomingActivity::class.java)
            .putExtra("CALL_INCOMING_KEY", arrayListOf("", "10086", "上海", "/ring.mp3", "/talk.mp3", ""))
        val controller = Robolectric.buildActivity(FjSimulationCallIncomingActivity::class.java, intent).setup()
        val call = controller.get()
        assertEquals("10086", call.binding.tvNumber.text.toString())
        assertEquals("上海", call.binding.tvAddress.text.toString())
        assertEquals(R.drawable.ic_fj_simulation_shutdown_head, shadowOf(call.binding.ivCallHead.drawable).createdFromResId)
        assertEquals(Color.parseColor("#162131"), (call.binding.root.background as ColorDrawable).color)

        // 100 ms covers the preparation delay, so the ring tone is playing.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertTrue(MediaPlayerUtils.isPlaying(""))
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertFalse(MediaPlayerUtils.isPlaying("")) // the ring tone ended

        // Answering swaps the incoming view for the call view and starts the talk tone.
        call.binding.include.ivWaveInner.performClick()
        assertFalse(call.binding.llIncoming.isShown)
        assertTrue(call.binding.clCommunicate.isShown)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertTrue(MediaPlayerUtils.isPlaying(""))

        call.binding.ivCallHangUp.performClick()
        assertTrue(call.isFinishing)
        controller.destroy()
        assertFalse(MediaPlayerUtils.isPlaying(""))
    }
}
