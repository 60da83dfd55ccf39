/*
 * Exposes device facts to Kotlin and Java callers as static members: build product code name, API
 * level, per-core maximum CPU frequency, and the active WebView package. Nothing is cached; each
 * read queries the platform again. Failures are swallowed into a fallback value (Build.DEVICE, an
 * empty string, or null) rather than thrown. Reflection into hidden platform classes covers cases
 * with no public API.
 */
package com.evrito.systeminfoutils

import android.content.pm.PackageInfo
import android.os.Build
import android.util.Log
import android.webkit.WebView
import java.io.RandomAccessFile
import java.lang.reflect.Method
import kotlin.jvm.JvmStatic

class SystemInfoUtils {
    companion object {
        /**
         * Used only for the warning logged below Lollipop.
         */
        private const val Tag: String = "SystemInfoUtils"

        // Reads ro.build.product through the hidden SystemProperties API, falling back to Build.DEVICE
        @JvmStatic
        val deviceCodeName: String
            get() {
                val defaultName = Build.DEVICE
                try {
                    val systemPropertiesClass: Class<*> = Class.forName("android.os.SystemProperties")
                    val getMethod = systemPropertiesClass.getMethod("get", String::class.java)
                    // getMethod is static, so invoke takes a null receiver; an unset property or any
                    // reflection failure falls through to Build.DEVICE.
                    return (getMethod.invoke(null, "ro.build.product") as String).ifEmpty { defaultName }
                } catch (e: Exception) { }
                return defaultName
            }

        @JvmStatic
        val apiLevel: Int
            get() = Build.VERSION.SDK_INT

        @JvmStatic
        val deviceMaxCpu0Freq: String
            get() = getDeviceMaxCpuFreq(0)

        @JvmStatic
        fun getDeviceMaxCpuFreq(cpuIndex: Int): String {
            try {
                val frequencyFile = "/sys/devices/system/cpu/cpu" + cpuIndex + "/cpufreq/cpuinfo_max_freq"
                val reader = RandomAccessFile(frequencyFile, "r")
                val value: String = try {
                    reader.readLine()
                } finally {
                    try {
                        reader.close()
                    } catch (e: Exception) { }
                }
                return value
            } catch (e: Exception) { }
            return ""
        }

        @JvmStatic
        val webViewPackageInfo: PackageInfo?
            get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                WebView.getCurrentWebViewPackage()
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                /**
                 * Between Lollipop and Oreo the loaded package comes from WebViewFactory by
                 * reflection; any failure, including a null result failing the cast, yields null.
                 */
                try {
                    val webviewFactoryClass: Class<*> = Class.forName("android.webkit.WebViewFactory")
                    val getLoadedPackageInfo: Method = webviewFactoryClass.getMethod("getLoadedPackageInfo")
                    getLoadedPackageInfo.invoke(null) as PackageInfo
                } catch (e: Exception) {
                    null
                }
            else {
                Log.w(Tag, "WebView package info is not available")
                null
            }
    }
}
