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
        // After a recreation the fragment manager has restored the page into R.id.fcv: keep that
        // one, and add a new page only when there is none.
        if (fragment == null) fragment = supportFragmentManager.findFragmentById(R.id.fcv) as CookbookFragment? ?: CookbookFragment()
        if (!fragment!!.isAdded) supportFragmentManager.beginTransaction()
            .add(R.id.fcv, fragment!!).commit()
    }

    override fun initData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_home
    }

}
