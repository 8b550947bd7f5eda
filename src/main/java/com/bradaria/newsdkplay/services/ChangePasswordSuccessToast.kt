/*
 * A Runnable that, when run, shows a short "modified successfully" toast on the activity held by
 * the service's initService.
 */
package com.bradaria.newsdkplay.services

import android.widget.Toast

internal class ChangePasswordSuccessToast(private val service: LoginService): Runnable {
    override fun run() {
        Toast.makeText(service.initService.activity, "修改成功", Toast.LENGTH_SHORT).show()
    }
}
