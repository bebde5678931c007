package com.app.main.cookbook

import android.os.Bundle
import com.gyf.immersionbar.ImmersionBar
import com.app.charge.base.BaseActivity
import com.xy.power.charge.pro.R

class HomeActivity : BaseActivity() {

    var fragment: CookbookFragment? = null

    override fun initView(savedInstanceState: Bundle?) {
        val ib20 = ImmersionBar.with(this)
        // Light status bar icons, so the top of this screen is expected to be dark.
        ib20.statusBarDarkFont(false)
        ib20.init()
        // Adding unconditionally puts a fragment into R.id.fcv on every initView call; the null
        // check only reuses this activity's own instance.
        if (fragment == null) fragment = CookbookFragment()
        supportFragmentManager.beginTransaction()
            .add(R.id.fcv, fragment!!).commit()
    }

    override fun initData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_home
    }

}
