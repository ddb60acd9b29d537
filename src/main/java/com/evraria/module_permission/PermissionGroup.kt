package com.evraria.module_permission

import android.Manifest
import android.os.Build

/** The permissions that a kind of access needs on the running SDK. */
enum class PermissionGroup(val permissions: List<String>) {
    STORAGE_IMAGE(storage(Manifest.permission.READ_MEDIA_IMAGES)),
    STORAGE_AUDIO(storage(Manifest.permission.READ_MEDIA_AUDIO)),
}

private fun storage(media: String) =
    listOf(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) media else Manifest.permission.READ_EXTERNAL_STORAGE)
