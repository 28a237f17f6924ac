/*
 * Application-wide callback that adds every created activity to ActivityManager, removes it on
 * destroy, and forwards each lifecycle event to a per-activity delegate. Delegates exist only for
 * IActivity instances: one is built on the first onActivityCreated, stored in an LRU cache under a
 * class-name-plus-hash key, and fetched again by that key for each later callback. IMvmActivity
 * instances get the view-model-injecting delegate, other IActivity instances the plain one.
 * FragmentActivity instances also get FragmentLifecycle registered on their fragment manager.
 */
package com.cx.mvvm.delegate

import android.app.Activity
import android.app.Application
import android.os.Bundle

import androidx.collection.LruCache
import androidx.fragment.app.FragmentActivity

import com.cx.mvvm.base.IActivity
import com.cx.mvvm.common.ActivityManager
import com.cx.mvvm.mvvm.IMvmActivity

object ActivityLifecycle : Application.ActivityLifecycleCallbacks {

    /**
     * Holds at most 100 delegates; once full, the least recently used one is evicted, and later
     * callbacks for its activity find nothing and are skipped.
     */
    private val cache by lazy {
        LruCache<String, ActivityDelegate>(100)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        ActivityManager.add(activity)
        // Non-IActivity activities are still tracked above but never get a delegate, so all their
        // later callbacks are no-ops.
        if (activity !is IActivity) return
        var activityDelegate = fetchActivityDelegate(activity)
        if (null == activityDelegate) {
            activityDelegate = newDelegate(activity)
            cache.put(getKey(activity), activityDelegate)
        }
        activityDelegate?.let {
            it.onCreate(savedInstanceState)
        }
        //注册Fragment生命周期
        registerFragmentCallback(activity)
    }

    private fun registerFragmentCallback(activity: Activity) {
        if (activity !is FragmentActivity) return
        // The true flag registers the callbacks recursively, so nested child fragments are
        // reported as well.
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(FragmentLifecycle,true)
    }

    override fun onActivityStarted(activity: Activity) {
        val activityDelegate = fetchActivityDelegate(activity)
        activityDelegate?.let {
            it.onStart()
        }
    }

    override fun onActivityResumed(activity: Activity) {
        val activityDelegate = fetchActivityDelegate(activity)
        activityDelegate?.let {
            it.onResume()
        }
    }

    override fun onActivityPaused(activity: Activity) {
        val activityDelegate = fetchActivityDelegate(activity)
        activityDelegate?.let {
            it.onPause()
        }
    }

    override fun onActivityStopped(activity: Activity) {
        val activityDelegate = fetchActivityDelegate(activity)
        activityDelegate?.let {
            it.onStop()
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        ActivityManager.remove(activity)
        val activityDelegate = fetchActivityDelegate(activity)
        activityDelegate?.let {
            it.onDestroy()
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        val activityDelegate = fetchActivityDelegate(activity)
        activityDelegate?.let {
            it.onSaveInstanceState(activity, outState)
        }
    }

    private fun fetchActivityDelegate(activity: Activity): ActivityDelegate? {
        // Needed because the key alone could match for any activity; this guard keeps
        // non-IActivity instances out.
        if (activity !is IActivity) return null
        return cache.get(getKey(activity))
    }

    private fun newDelegate(activity: Activity): ActivityDelegate {
        val delegate: ActivityDelegate
        if (activity is IMvmActivity){
            // The subclass check comes first, since an IMvmActivity would otherwise fall to the
            // plain delegate and miss view-model injection.
            delegate = MvmActivityDelegateImpl(activity)
        }else {
            delegate = ActivityDelegateImpl(activity)
        }
        return delegate
    }

    private fun getKey(activity: Activity): String {
        // Example: class "com.a.MainActivity" with hash code 12345 gives the key
        // "com.a.MainActivity12345".
        return activity.javaClass.name + activity.hashCode()
    }
}
