package com.app.charge.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * The one activity base: sets the layout, then calls the init hooks in order; each subclass
 * overrides the hooks it uses.
 */
abstract class BaseActivity : AppCompatActivity() {
    open fun getLayoutId() = 0
    open fun getLayoutResId() = getLayoutId()
    open fun onAfterCreate() {}
    open fun initViews() {}
    open fun initView(savedInstanceState: Bundle?) {}
    open fun initData() {}
    open fun initData(savedInstanceState: Bundle?) {}
    open fun onLoaded() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getLayoutId defaults to 0. A subclass must override it or getLayoutResId, or
        // setContentView fails.
        setContentView(getLayoutResId())
        onAfterCreate()
        initViews()
        // Both forms of initView and of initData run, in this order, so an override of either form
        // gets called.
        initView(savedInstanceState)
        initData()
        initData(savedInstanceState)
        onLoaded()
    }
}
