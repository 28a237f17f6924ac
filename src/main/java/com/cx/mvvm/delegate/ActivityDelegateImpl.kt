/*
 * Runs the IActivity setup sequence when the activity is created and drops its references on
 * destroy; the other lifecycle hooks do nothing here.
 */
package com.cx.mvvm.delegate

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.cx.mvvm.base.IActivity

open class ActivityDelegateImpl(activity: Activity?) : ActivityDelegate {
    private var activity: Activity? = null
    private var iActivity: IActivity? = null

    init {
        // The cast throws for a null activity or one that is not an IActivity; ActivityLifecycle
        // checks for IActivity before building a delegate.
        iActivity = activity as IActivity
        this.activity = activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        var intent:Intent? = null
        iActivity?.let {
            it.initWidows()
            activity?.let {
                intent = it.intent
            }
            // initArgs gets the intent extras, which may be null, and decides whether setup runs;
            // on false the activity is finished without a layout or any init step.
            if (it.initArgs(intent?.extras)) {
                activity?.let {
                    it.setContentView(iActivity?.getLayoutId()!!)
                }
                iActivity?.let {
                    it.initBefore()
                }
                iActivity?.let {
                    it.initView()
                }
                iActivity?.let {
                    it.initListener()
                }
                iActivity?.let {
                    it.initData()
                }
            }else {
                activity?.let { it.finish() }
            }
        }
    }

    override fun onStart() {

    }

    override fun onResume() {
    }

    override fun onPause() {

    }

    override fun onStop() {

    }

    override fun onDestroy() {

        // Clearing both references lets the activity be collected even while this delegate stays
        // in ActivityLifecycle's cache.
        activity=null;
        iActivity=null;
    }

    override fun onSaveInstanceState(activity: Activity?, outState: Bundle?) {

    }
}
