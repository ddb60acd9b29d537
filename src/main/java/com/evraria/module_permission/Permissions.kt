package com.evraria.module_permission

import androidx.fragment.app.Fragment
import com.permissionx.guolindev.PermissionX

/** Runs granted once all the group's permissions are granted; nothing when one is refused. */
fun Fragment.requestPermission(group: PermissionGroup, granted: () -> Unit) {
    PermissionX.init(this).permissions(group.permissions).request { allGranted, _, _ ->
        if (allGranted) granted()
    }
}
