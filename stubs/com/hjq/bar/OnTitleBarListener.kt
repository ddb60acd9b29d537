/*
 * Stand-in for the com.hjq title bar's listener (see TitleBar).
 */
package com.hjq.bar

interface OnTitleBarListener {
    fun onLeftClick(titleBar: TitleBar) {}

    fun onTitleClick(titleBar: TitleBar) {}

    fun onRightClick(titleBar: TitleBar) {}
}
