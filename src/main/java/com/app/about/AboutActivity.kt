/*
 * About screen: the version view shows "V " before the text VersionUtil.getVersionName returns,
 * and the back icon finishes the screen.
 */
package com.app.about

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.app.charge.base.BaseActivity
import com.xy.power.charge.pro.R
import core.util.base.helper.VersionUtil

/** 关于我们：应用名称与版本。 */
class AboutActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_about

    override fun initView(savedInstanceState: Bundle?) {
        // For example, a returned "2.1.0" shows as "V 2.1.0".
        findViewById<TextView>(R.id.tv_about_version).text = "V " + VersionUtil.getVersionName()
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
    }
}
