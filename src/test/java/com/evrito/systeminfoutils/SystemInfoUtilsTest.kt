/*
 * Robolectric tests check that SystemInfoUtils reads the device code name from a system property,
 * the API level, a cpufreq file and the current WebView package. Each test sets state through
 * shadows or reflection before reading the property.
 */
package com.evrito.systeminfoutils

import android.content.pm.PackageInfo
import android.os.Build
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemProperties
import org.robolectric.shadows.ShadowWebView
import org.robolectric.util.ReflectionHelpers
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SystemInfoUtilsTest {
    @Test
    fun deviceCodeNameReadsBuildProduct() {
        ShadowSystemProperties.override("ro.build.product", "alpha")
        assertEquals("alpha", SystemInfoUtils.deviceCodeName)
        // A second override with a new value checks that the property is read again on each access
        // rather than kept from the first read.
        ShadowSystemProperties.override("ro.build.product", "beta")
        assertEquals("beta", SystemInfoUtils.deviceCodeName)
    }

    @Test
    fun apiLevelIsHostLevel() = assertEquals(35, SystemInfoUtils.apiLevel)

    @Test
    fun maxCpuFreqReadsCpufreqFileOrEmpty() {
        // No cpu 4096 exists, so an empty string is expected.
        assertEquals("", SystemInfoUtils.getDeviceMaxCpuFreq(4096))
        val file = File("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq")
        // The expected value comes from the host file, and an unreadable file or an empty first
        // line gives "".
        val expected = if (file.canRead()) file.bufferedReader().use { it.readLine() ?: "" } else ""
        assertEquals(expected, SystemInfoUtils.deviceMaxCpu0Freq)
    }

    @Test
    fun webViewPackageInfoIsCurrentPackage() {
        // No WebView package has been set yet, so null is expected.
        assertNull(SystemInfoUtils.webViewPackageInfo)
        val info = PackageInfo().apply { packageName = "com.example.webview"; versionName = "1.2" }
        ShadowWebView.setCurrentWebViewPackage(info)
        val result = SystemInfoUtils.webViewPackageInfo!!
        assertEquals("com.example.webview", result.packageName)
        assertEquals("1.2", result.versionName)
    }

    @Test
    fun webViewPackageInfoBelowOreoIsNull() {
        for (level in listOf(Build.VERSION_CODES.N, Build.VERSION_CODES.KITKAT)) {
            // SDK_INT is overwritten by reflection so that levels N and KITKAT, both below Oreo,
            // are each checked.
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", level)
            assertNull(SystemInfoUtils.webViewPackageInfo)
        }
    }
}
