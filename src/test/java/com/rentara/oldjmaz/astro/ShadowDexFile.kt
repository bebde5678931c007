// Stands in for the host's dex reading (ARouter.init scans the APK's dex): lists the ARouter route classes on the classpath.
package com.rentara.oldjmaz.astro

import dalvik.system.DexFile
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.File
import java.util.Collections
import java.util.Enumeration

private const val ROUTES = "com/alibaba/android/arouter/routes"

@Implements(DexFile::class)
class ShadowDexFile {
    /**
     * No file is opened here, because the entries come from the classpath.
     */
    @Implementation
    fun __constructor__(fileName: String) {}

    /**
     * Only file: resources are listed, so routes inside jars are skipped. Each .class file gives
     * one dotted class name.
     */
    @Implementation
    fun entries(): Enumeration<String> = Collections.enumeration(
        javaClass.classLoader.getResources(ROUTES).toList().filter { it.protocol == "file" }.flatMap { url ->
            File(url.toURI()).list().orEmpty().map { ROUTES.replace('/', '.') + "." + it.removeSuffix(".class") }
        })

    @Implementation
    fun close() {}
}
