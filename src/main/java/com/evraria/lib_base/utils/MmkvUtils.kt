package com.evraria.lib_base.utils

import com.blankj.utilcode.util.SPUtils

/**
 * Key-value storage. MMKV's native library does not load here, so the values stay in
 * SharedPreferences.
 */
object MmkvUtils {
    fun save(key: String, value: Int) = SPUtils.getInstance().put(key, value)

    fun get(key: String, default: Int) = SPUtils.getInstance().getInt(key, default)
}
