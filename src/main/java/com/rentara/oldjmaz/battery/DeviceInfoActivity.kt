/*
 * Device screen: one text view lists the maker, model and Android release, read from Build while
 * the views are set up.
 */
package com.rentara.oldjmaz.battery

import android.os.Build
import android.os.Bundle
import android.widget.TextView
import com.app.charge.base.BaseActivity
import com.xy.power.charge.pro.R

/** Phone information: make, model and Android version. */
class DeviceInfoActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_device_info

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_device_info).text =
            "品牌：${Build.MANUFACTURER}\n型号：${Build.MODEL}\nAndroid 版本：${Build.VERSION.RELEASE}"
    }

    /**
     * Empty: the text set in initView is all this screen shows.
     */
    override fun initData() {}
}
