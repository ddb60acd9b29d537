package com.evraria.turntable.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * The wheel: one sector per option, sector 0 starting at the top and the others following
 * clockwise, each with its option's text.
 */
class RotatePan(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    var names: List<String> = emptyList()
        private set

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }

    fun setNames(list: List<String>) {
        names = list.toList()
        invalidate()
    }

    private val sweep get() = 360f / names.size

    /** The sector under the pointer at the top, for the pan's current rotation. */
    fun sectorUnderPointer() = (((360 - rotation % 360) % 360) / sweep).toInt() % names.size

    /** The rotation, at least turns whole turns past the current one, that puts sector's middle under the pointer. */
    fun rotationFor(sector: Int, turns: Int) = rotation - rotation % 360 + 360 * turns + 360 - (sector + 0.5f) * sweep

    override fun onDraw(canvas: Canvas) {
        val radius = minOf(width, height) / 2f
        val oval = RectF(width / 2f - radius, height / 2f - radius, width / 2f + radius, height / 2f + radius)
        paint.textSize = radius / 8
        names.forEachIndexed { index, name ->
            // The last sector takes another colour than the first, its neighbour.
            val last = index == names.size - 1 && index % SECTOR_COLORS.size == 0
            paint.color = SECTOR_COLORS[if (last) 1 else index % SECTOR_COLORS.size]
            canvas.drawArc(oval, -90 + index * sweep, sweep, true, paint)
            val middle = Math.toRadians((-90 + (index + 0.5) * sweep).toDouble())
            paint.color = Color.BLACK
            canvas.drawText(name, oval.centerX() + (radius * 0.65f * Math.cos(middle)).toFloat(),
                oval.centerY() + (radius * 0.65f * Math.sin(middle)).toFloat(), paint)
        }
    }

    private companion object {
        val SECTOR_COLORS = intArrayOf(0xFFFFD54F.toInt(), 0xFFFF8A65.toInt(), 0xFF81C784.toInt(), 0xFF64B5F6.toInt())
    }
}
