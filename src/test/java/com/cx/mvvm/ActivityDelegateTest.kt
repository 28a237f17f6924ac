/*
 * Checks under Robolectric how BaseActivity and the IMvm interfaces drive screens. StepsActivity
 * records each init hook into a list, so a test can compare the order of calls. initArgs can stop
 * setup early through an intent extra. HostActivity and ChildFragment carry @BindViewModel fields
 * and read them in dataObserver. This shows whether injection ran before observation, and whether
 * the fragment got the activity's SharedViewModel instance next to its own OwnViewModel.
 */
package com.cx.mvvm

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import org.robolectric.RuntimeEnvironment
import com.cx.mvvm.annotation.BindViewModel
import com.cx.mvvm.base.BaseActivity
import com.cx.mvvm.mvvm.BaseViewModel
import com.cx.mvvm.mvvm.IMvmActivity
import com.cx.mvvm.mvvm.IMvmFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ActivityDelegateTest {

    class StepsActivity : BaseActivity() {
        val steps = mutableListOf<String>()
        override fun getLayoutId() = R.layout.dialog_common
        override fun initWidows() { steps += "widows" }
        /**
         * With no intent extra the bundle is null and the hook returns true. An extra "ok" of
         * false makes it return false, and the second test expects that to finish the activity.
         */
        override fun initArgs(bundle: Bundle?): Boolean { steps += "args"; return bundle?.getBoolean("ok") ?: true }
        /**
         * Records whether the layout's title view can already be found, so "before:true" shows the
         * layout from getLayoutId was set before this hook ran.
         */
        override fun initBefore() { steps += "before:" + (findViewById<TextView>(R.id.dialog_title) != null) }
        override fun initView() { steps += "view" }
        override fun initListener() { steps += "listener" }
        override fun initData() { steps += "data" }
    }

    class Repo
    class SharedViewModel : BaseViewModel<Repo>()
    class OwnViewModel : BaseViewModel<Repo>()

    class HostActivity : BaseActivity(), IMvmActivity {
        @BindViewModel
        lateinit var shared: SharedViewModel
        var observed = false
        override fun getLayoutId() = R.layout.dialog_common
        override fun initView() {
            // Swaps the content view for a bare container with id CONTAINER, so the fragment
            // transaction below has a host view to add into.
            val container = FrameLayout(this).apply { id = CONTAINER }
            setContentView(container)
            supportFragmentManager.beginTransaction().add(CONTAINER, ChildFragment()).commit()
        }
        override fun dataObserver() { observed = ::shared.isInitialized }
    }

    class ChildFragment : Fragment(), IMvmFragment {
        @BindViewModel
        lateinit var shared: SharedViewModel
        @BindViewModel
        lateinit var own: OwnViewModel
        val steps = mutableListOf<String>()
        override fun getLayoutId() = R.layout.dialog_terms
        override fun initView() { steps += "view:" + (view?.findViewById<TextView>(R.id.submit) != null) }
        override fun initData() { steps += "data" }
        /**
         * Records whether the fragment's own view model was injected by the time dataObserver
         * runs.
         */
        override fun dataObserver() { steps += "observer:" + ::own.isInitialized }
    }


    @Test
    fun delegateSetsLayoutThenRunsInitStepsInOrder() {
        val activity = Robolectric.buildActivity(StepsActivity::class.java).setup().get()
        assertEquals(listOf("widows", "args", "before:true", "view", "listener", "data"), activity.steps)
    }

    @Test
    fun initArgsFalseFinishesBeforeLayout() {
        val intent = Intent(RuntimeEnvironment.getApplication(), StepsActivity::class.java).putExtra("ok", false)
        val activity = Robolectric.buildActivity(StepsActivity::class.java, intent).create().get()
        // Only two steps ran. A false initArgs stops before initBefore, so no layout check or
        // later hook appears, and the activity is finishing.
        assertEquals(listOf("widows", "args"), activity.steps)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun viewModelsAreInjectedAndFragmentSharesTheActivityOne() {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        assertTrue(activity.observed)
        val fragment = activity.supportFragmentManager.fragments.single() as ChildFragment
        assertEquals(listOf("view:true", "data", "observer:true"), fragment.steps)
        // One SharedViewModel instance serves both screens, while OwnViewModel comes from the
        // fragment's own store, which is a different object from the activity's.
        assertSame(activity.shared, fragment.shared)
        assertNotNull(fragment.own)
        assertNotSame(activity.viewModelStore, fragment.viewModelStore)
    }

    companion object {
        const val CONTAINER = 0x7f0f0001
    }
}
