package com.evraria

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.evraria.module_main.MainFragmentActivity
import com.evraria.module_main.R
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Runs what the main looper has due, then waits (up to 2 s) until condition holds, for background work. */
fun idle(condition: () -> Boolean = { true }) {
    repeat(200) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(10)
    }
    fail("condition not met")
}

fun latestToast(): String? {
    idle()
    return ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()
}

/** Opens MainFragmentActivity for the intent, as the home menu does, and returns its page. */
fun openPage(intent: Intent): Fragment {
    val activity = Robolectric.buildActivity(MainFragmentActivity::class.java, intent).setup().get()
    idle()
    return activity.supportFragmentManager.findFragmentById(R.id.fragment_container_view)!!
}

/** The activity that the given one started last, created and shown. */
fun <T : android.app.Activity> startedBy(activity: android.app.Activity, type: Class<T>): T {
    val intent = shadowOf(activity).nextStartedActivity
    require(intent.component!!.className == type.name) { "started ${intent.component}" }
    return Robolectric.buildActivity(type, intent).setup().get().also { idle() }
}
