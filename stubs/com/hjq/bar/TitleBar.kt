/*
 * Stand-in for the com.hjq title bar widget, which no registry here serves: a row with a back button,
 * the title (app:title) and a right button (app:rightTitle); a tap on each reaches the listener.
 */
package com.hjq.bar

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

class TitleBar(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private var listener: OnTitleBarListener? = null

    init {
        gravity = Gravity.CENTER_VERTICAL
        val app = "http://schemas.android.com/apk/res-auto"
        listOf("返回", attrs?.getAttributeValue(app, "title"), attrs?.getAttributeValue(app, "rightTitle")).forEachIndexed { index, text ->
            addView(TextView(context).apply {
                this.text = text
                gravity = Gravity.CENTER
                setPadding(32, 32, 32, 32)
                setOnClickListener {
                    when (index) {
                        0 -> listener?.onLeftClick(this@TitleBar)
                        1 -> listener?.onTitleClick(this@TitleBar)
                        else -> listener?.onRightClick(this@TitleBar)
                    }
                }
            }, LayoutParams(if (index == 1) 0 else LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, if (index == 1) 1f else 0f))
        }
    }

    fun setOnTitleBarListener(listener: OnTitleBarListener): TitleBar {
        this.listener = listener
        return this
    }
}
