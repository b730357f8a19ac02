package com.pelvonor.chat.refactor.constants

import android.Manifest

/** The runtime permissions that a feature asks for together (see PermissionUtil). */
enum class ActivityPermissionRequest(val permissions: Array<String>) {
    PHOTO_ALBUM(arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)),
    START_VIDEO(arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)),
    SEND_VOICE(arrayOf(Manifest.permission.RECORD_AUDIO))
}
