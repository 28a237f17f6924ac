/*
 * Sets up fragments that implement IFragment and ignores all others. On attach, the layout id is
 * written into Fragment's private content-layout field and @BindViewModel fields are filled. Once
 * the view exists, the init steps and dataObserver run.
 */
package com.cx.mvvm.delegate

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.cx.mvvm.annotation.BindViewModel
import com.cx.mvvm.base.IFragment
import com.cx.mvvm.common.ViewModelFactory
import com.cx.mvvm.mvvm.IMvmFragment

/**
 * 由 [ActivityLifecycle] 注册：给实现 [IFragment] 的 Fragment 设置 getLayoutId 的布局，
 * 注入 @BindViewModel 字段（宿主 Activity 也持有的同类 ViewModel 取自 Activity），视图创建后执行初始化
 */
object FragmentLifecycle : FragmentManager.FragmentLifecycleCallbacks() {

    /**
     * Fragment 默认的 onCreateView 会加载 mContentLayoutId
     */
    private val contentLayoutId by lazy {
        // This is looked up once by reflection and works only while Fragment has a field by this
        // name.
        Fragment::class.java.getDeclaredField("mContentLayoutId").apply { isAccessible = true }
    }

    override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
        if (f !is IFragment) return
        // Attach comes before onCreateView, so the default onCreateView inflates this layout.
        contentLayoutId.setInt(f, f.getLayoutId())
        if (f is IMvmFragment) initViewModel(f)
    }

    override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
        if (f !is IFragment) return
        f.initArgs(f.arguments)
        f.initView()
        f.initListener()
        f.initData()
        if (f is IMvmFragment) f.dataObserver()
    }

    private fun initViewModel(fragment: Fragment) {
        val activity = fragment.requireActivity()
        // Class.fields lists public fields only, inherited ones included, so private annotated
        // fields are neither injected nor matched.
        val activityTypes = activity.javaClass.fields
            .filter { it.isAnnotationPresent(BindViewModel::class.java) }
            .map { it.type }
        for (field in fragment.javaClass.fields) {
            if (!field.isAnnotationPresent(BindViewModel::class.java)) continue
            field.isAccessible = true
            // Example: the activity has a @BindViewModel field of type A, and the fragment has
            // fields of types A and B. The fragment gets the activity's own A instance, while B is
            // scoped to the fragment.
            val owner: Any = if (field.type in activityTypes) activity else fragment
            field.set(fragment, ViewModelFactory.createViewModel(field, owner))
        }
    }
}
