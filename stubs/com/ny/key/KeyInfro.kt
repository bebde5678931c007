// Stand-in for the com.ny.key SDK (not served): hands back the APP_KEY setting (manifest meta-data).
package com.ny.key

import common.net.api.appSetting

object KeyInfro {
    fun getAcccount(appId: String, debug: Boolean, accountId: String?, callBack: AccountCallBack) {
        val key = appSetting("APP_KEY")
        callBack.callshowInfro(key ?: "")
        callBack.jishuInfro(key)
    }
}
