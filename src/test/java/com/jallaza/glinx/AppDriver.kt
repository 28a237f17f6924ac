package com.jallaza.glinx

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import com.jeremyliao.liveeventbus.core.LiveEventBusCore
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * Drives the app as Android would under Robolectric: starts activities from intents, lets the main looper and the
 * app's background work (network, timers) run, and follows the activities the app starts.
 */
object AppDriver {

    /**
     * Runs the main looper for [millis] of app time; background threads (network, java.util.Timer) get the same
     * real time, so timers keep pace with the looper.
     */
    fun run(millis: Long = 300) {
        // Work in 100 ms slices so background threads and the looper take turns: whatever a
        // network or timer thread posts in one slice is handled in the next. For example, run(250)
        // sleeps and idles 100, 100, then 50 ms.
        var left = millis
        while (left > 0) {
            Thread.sleep(minOf(left, 100))
            // The looper clock moves exactly as far as the real sleep, so delayed messages fall
            // due together with java.util.Timer tasks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(minOf(left, 100)))
            left -= 100
        }
        // Handles what the last slice posted without moving the clock any further.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Runs until [condition] holds, at most [millis] of app time; true if it held. */
    fun until(millis: Long = 5000, condition: () -> Boolean): Boolean {
        var left = millis
        while (left > 0) {
            // Checked before each slice, so a condition that already holds costs no app time. The
            // check after the loop covers work done in the final slice.
            if (condition()) return true
            run(100)
            left -= 100
        }
        return condition()
    }

    /** The permissions a user grants when asked (location, camera, storage). */
    fun grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }

    /** Starts the launcher activity as the home screen does. */
    fun launch(activity: Class<out Activity>): ActivityController<out Activity> {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClass(RuntimeEnvironment.getApplication(), activity)
        return Robolectric.buildActivity(activity, intent).setup()
    }

    /**
     * The next activity the app asked to start, started and resumed; null if none was asked for in time. An [open]
     * activity of that class below the top one takes the intent through onNewIntent instead, as Android does, when its
     * manifest launch mode reuses it (singleTask, singleInstance).
     */
    fun followNext(millis: Long = 5000, open: Activity? = null): Activity? {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var next: Intent? = null
        // Polls rather than reading once, because the app may ask for the start from a callback
        // that runs only after network or timer work.
        until(millis) { next = app.nextStartedActivity; next != null }
        val intent = next ?: return null
        val mode = RuntimeEnvironment.getApplication().packageManager.getActivityInfo(intent.component!!, 0).launchMode
        // Launch modes are ordered constants. Every mode from LAUNCH_SINGLE_TASK up reuses the
        // open instance; standard and singleTop get a new one below.
        if (open?.componentName == intent.component && mode >= ActivityInfo.LAUNCH_SINGLE_TASK) {
            InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(open, intent)
            return open
        }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<out Activity>
        // The new instance is built with the app's own intent, so it sees the extras the app put
        // in.
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The visible texts of a view tree, in drawing order. */
    /**
     * LiveEventBus outlives each test's screens, and earlier tests' login and account screens still observe
     * "auth_wechat": a fresh channel keeps them from spending this test's one-time WeChat code.
     */
    fun freshWechatChannel() {
        // Only this one key is dropped; every other channel keeps its observers.
        channels().remove("auth_wechat")
    }

    /** Every LiveEventBus channel afresh: screens of earlier tests (Homes among them) no longer get this test's events. */
    fun freshEventBus() = channels().clear()

    /** [minutes] ago, but not before today's midnight: a trip said to be today's stays today just after midnight. */
    fun todayAgo(minutes: Int): Long {
        val midnight = java.util.Calendar.getInstance().apply {
            set(java.util.Calendar.HOUR_OF_DAY, 0); set(java.util.Calendar.MINUTE, 0); set(java.util.Calendar.SECOND, 0); set(java.util.Calendar.MILLISECOND, 0)
        }
        // At 00:10, todayAgo(30) gives today's midnight instead of 23:40 the day before.
        return maxOf(System.currentTimeMillis() - minutes * 60_000L, midnight.timeInMillis)
    }

    /**
     * Reads LiveEventBusCore's private field "bus" by reflection, so renaming that field in the
     * library breaks both fresh* helpers.
     */
    private fun channels(): MutableMap<*, *> =
        LiveEventBusCore::class.java.getDeclaredField("bus").apply { isAccessible = true }.get(LiveEventBusCore.get()) as MutableMap<*, *>

    fun texts(root: View): List<String> {
        // A view that is not shown hides its whole subtree, so nothing below it is collected.
        if (!root.isShown) return emptyList()
        val out = mutableListOf<String>()
        // Blank texts are left out, so the list holds only what a user could read.
        if (root is TextView && root.text.isNotBlank()) out += root.text.toString()
        if (root is ViewGroup) for (i in 0 until root.childCount) out += texts(root.getChildAt(i))
        return out
    }

    /** Draws the window's decor view into a PNG. */
    fun screenshot(activity: Activity, file: File) {
        val root = activity.window.decorView
        // A fixed 720x1280 measure and layout makes every shot the same size, whatever the test's
        // display qualifiers.
        root.measure(
            View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY)
        )
        root.layout(0, 0, 720, 1280)
        val bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        // PNG is lossless, so the quality argument of 100 has no effect for it.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
