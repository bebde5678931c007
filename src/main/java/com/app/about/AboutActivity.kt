package com.app.about

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.xy.power.charge.pro.R
import core.util.base.helper.VersionUtil

/** 关于我们：应用名称与版本。 */
class AboutActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        findViewById<TextView>(R.id.tv_about_version).text = "V " + VersionUtil.getVersionName()
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
    }
}
