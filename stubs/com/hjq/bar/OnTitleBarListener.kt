/*
 * Stand-in for the com.hjq title bar's listener (see TitleBar).
 */
package com.hjq.bar

interface OnTitleBarListener {
    fun onLeftClick(view: TitleBar) {}

    fun onTitleClick(view: TitleBar) {}

    fun onRightClick(view: TitleBar) {}
}
