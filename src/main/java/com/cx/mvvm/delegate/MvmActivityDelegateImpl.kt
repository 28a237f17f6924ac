/*
 * Extends the base activity delegate by filling BindViewModel-annotated fields of the activity
 * with view models before normal setup, then calling dataObserver once setup has run.
 */
package com.cx.mvvm.delegate

import android.app.Activity
import android.os.Bundle

import com.cx.mvvm.annotation.BindViewModel
import com.cx.mvvm.common.ViewModelFactory
import com.cx.mvvm.mvvm.IMvmActivity

import java.lang.reflect.Field

class MvmActivityDelegateImpl(activity: Activity?) : ActivityDelegateImpl(activity),IMvmActivity{

    /**
     * A separate reference because the superclass fields are private; both copies are cleared in
     * onDestroy.
     */
    private var activity: Activity? = null
    private var iMvmActivity: IMvmActivity? = null

    init {
        iMvmActivity = activity as IMvmActivity
        this.activity = activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so initView, initListener and initData can already
        // use the view models.
        initViewModel()
        super.onCreate(savedInstanceState)
        // dataObserver runs even when initArgs returned false and the activity is finishing.
        iMvmActivity?.let { it1 ->
            it1.dataObserver()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        this.activity=null;
        this.iMvmActivity=null;
    }

    override fun getLayoutId(): Int {
        // Returns 0; the layout set at create time comes from the activity's own getLayoutId, not
        // from this delegate.
        return 0
    }

    private fun initViewModel() {
        val list = ArrayList<Field>()
        this.activity?.let {
            // javaClass.fields lists only public fields, inherited ones included, so annotated
            // non-public fields are never injected.
            val fields = it.javaClass.fields
            for (field in fields) {
                if (field.isAnnotationPresent(BindViewModel::class.java)) {
                    list.add(field)
                }
            }
            for (field in list) {
                injectViewModel(field, it)
            }
        }
    }

    private fun injectViewModel(field: Field?, activity: Activity) {
        field?.let {
            it.isAccessible = true
            field.set(activity, ViewModelFactory.createViewModel(field, activity))
        }
    }
}
