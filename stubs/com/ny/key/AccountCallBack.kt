// Stand-in for the com.ny.key SDK's callback (not served).
package com.ny.key

interface AccountCallBack {
    fun callshowInfro(appkey: String) {}
    fun jishuInfro(jishujson: String?) {}
}
