/*
 * Verifies how CommonLiveData outcomes reach a screen. ResultActivity registers handlers in
 * dataObserver. The test then sets a value, a failure message and an exception on each live data
 * in turn and reads the recorded events. The handled channel has success and failure handlers, so
 * only its exception falls back to showError. The unhandled channel has just a success handler
 * plus observerError, so its failure goes to showToast and its exception to showError, each before
 * the matching observerError callback.
 */
package com.cx.mvvm

import com.cx.mvvm.annotation.BindViewModel
import com.cx.mvvm.base.BaseActivity
import com.cx.mvvm.mvvm.BaseViewModel
import com.cx.mvvm.mvvm.IMvmActivity
import com.cx.mvvm.mvvm.livedata.CommonLiveData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QuickObserveTest {

    class Repo
    class ResultViewModel : BaseViewModel<Repo>() {
        val handled = CommonLiveData<String>()
        val unhandled = CommonLiveData<String>()
    }

    class ResultActivity : BaseActivity(), IMvmActivity {
        @BindViewModel
        lateinit var viewModel: ResultViewModel
        val events = mutableListOf<String>()
        override fun getLayoutId() = R.layout.dialog_common

        override fun dataObserver() {
            quickObserve(viewModel.handled) {
                onSuccess { events += "success:$it" }
                // Registers through the lambda parameter rather than the receiver. The expected
                // "failure:denied" shows this form attaches the handler too.
                it.onFailure { msg -> events += "failure:$msg" }
            }
            viewModel.unhandled.quickObserve { onSuccessRes { events += "res:$it" } }
            viewModel.unhandled.observerError(this, { events += "error:${it?.message}" }, { events += "failed:$it" })
        }

        override fun showError(msg: String) { events += "showError:$msg" }
        override fun showToast(msg: String) { events += "showToast:$msg" }
    }


    @Test
    fun handlersGetTheirOutcomeAndTheRestFallBackToTheView() {
        val activity = Robolectric.buildActivity(ResultActivity::class.java).setup().get()
        val viewModel = activity.viewModel

        viewModel.handled.value = "done"
        viewModel.handled.failureMessage = "denied"
        viewModel.handled.exception = Throwable("offline")
        assertEquals(listOf("success:done", "failure:denied", "showError:offline"), activity.events)

        activity.events.clear()
        viewModel.unhandled.value = "saved"
        viewModel.unhandled.failureMessage = "full"
        viewModel.unhandled.exception = Throwable("lost")
        // For each outcome the view's default is recorded before the observerError callback for
        // that same outcome, so the list order is fixed.
        assertEquals(listOf("res:saved", "showToast:full", "failed:full", "showError:lost", "error:lost"), activity.events)
    }
}
