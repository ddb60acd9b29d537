package com.evraria.turntable.view

import android.content.Context
import android.util.AttributeSet
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import kotlin.random.Random

/** Holds the RotatePan and its pointer, and spins the pan. */
class LuckPanLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private var animationEndListener: (Int) -> Unit = {}

    fun setAnimationEndListener(listener: (Int) -> Unit) {
        animationEndListener = listener
    }

    /**
     * Spins the pan after delay ms to the sector pos, or to a random one for -1; then the listener
     * gets the sector under the pointer.
     */
    fun rotate(pos: Int, delay: Long) {
        val pan = (0 until childCount).map { getChildAt(it) }.filterIsInstance<RotatePan>().first()
        val sector = if (pos < 0) Random.nextInt(pan.names.size) else pos
        pan.animate().rotation(pan.rotationFor(sector, 5)).setStartDelay(delay).setDuration(3000)
            .setInterpolator(DecelerateInterpolator())
            .withEndAction { animationEndListener(pan.sectorUnderPointer()) }
    }
}
