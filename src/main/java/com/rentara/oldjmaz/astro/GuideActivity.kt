package com.rentara.oldjmaz.astro

import android.content.Intent
import android.os.Bundle
import com.gyf.immersionbar.ImmersionBar
import com.app.charge.base.BaseActivity
import com.xy.power.charge.pro.R

class GuideActivity : BaseActivity() {

    var fragment: AstroFortuneFragment? = null

    override fun initView(savedInstanceState: Bundle?) {
        val ib20 = ImmersionBar.with(this)
        ib20.statusBarDarkFont(false)
        ib20.init()
        // Same pattern as HomeActivity: a page restored after a recreation is kept, else one is added.
        if (fragment == null) fragment = supportFragmentManager.findFragmentById(R.id.fcv) as AstroFortuneFragment? ?: AstroFortuneFragment()
        if (!fragment!!.isAdded) supportFragmentManager.beginTransaction()
            .add(R.id.fcv, fragment!!).commit()
    }

    // navigation(activity, 999) starts the star list from this activity: hand its result to the fragment.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        fragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun initData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_guide
    }

}
