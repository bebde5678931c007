package com.appcore.holder

import android.app.Application
import android.content.Context
import app.di.modules.ModuleRegistry
import com.alibaba.android.arouter.launcher.ARouter
import core.util.base.helper.AppManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

/** The Application: starts Koin and ARouter and tracks the open activities. */
class AppHolder : Application() {
    override fun onCreate() {
        super.onCreate()
        // This is set first, so code that reads instance during startup, such as Storage, finds
        // it.
        instance = this
        registerActivityLifecycleCallbacks(AppManager)
        // Stopping first means startKoin does not throw when Koin was already started in this
        // process.
        stopKoin()
        startKoin {
            androidContext(this@AppHolder)
            modules(ModuleRegistry.modules)
        }
        ARouter.init(this)
    }

    fun currentContext(): Context = this

    /** Runs what waits for the user's consent; the SDKs that would wait here are stand-ins, so nothing does. */
    fun showAgreement() {}

    companion object {
        lateinit var instance: AppHolder
    }
}
