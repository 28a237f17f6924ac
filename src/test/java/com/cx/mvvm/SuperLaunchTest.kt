/*
 * Exercises BaseViewModel.superLaunch with a repository whose next lambda decides each outcome: a
 * response, a failing code or a thrown exception. launch sets that lambda and starts the request
 * with or without handlers. It then idles the main looper before events or the live data are read.
 * With handlers, each outcome lands in its own callback. Without them, the value, failure message
 * or exception is stored on the CommonLiveData.
 */
package com.cx.mvvm

import android.os.Looper
import com.cx.mvvm.bean.KResponse
import com.cx.mvvm.mvvm.BaseViewModel
import com.cx.mvvm.mvvm.livedata.CommonLiveData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SuperLaunchTest {

    data class Rsp(override val kCode: String, override val kData: String?, override val message: String) : KResponse<String?>

    class Repo {
        /**
         * Defaults to a successful code-200 response carrying "ok". launch replaces it for each
         * case.
         */
        var next: () -> KResponse<String?> = { Rsp("200", "ok", "") }
        suspend fun load(): KResponse<String?> = next()
    }

    class LoadViewModel : BaseViewModel<Repo>() {
        val data = CommonLiveData<String?>()
        val events = mutableListOf<String>()

        fun withHandlers() = data.superLaunch {
            request { repository.load() }
            onSuccess { events += "success:$it" }
            onSuccessRsp { events += "rsp:${it.kCode}" }
            onFailure { events += "failure:$it" }
            onException { events += "exception:${it.message}" }
            onRefreshToken { events += "refresh" }
        }

        fun withDefaults() = superLaunch(data) { request { repository.load() } }
    }

    private fun launch(response: () -> KResponse<String?>, defaults: Boolean = false): LoadViewModel {
        val viewModel = LoadViewModel()
        viewModel.repository.next = response
        if (defaults) viewModel.withDefaults() else viewModel.withHandlers()
        // Drains the main looper so anything superLaunch queued there runs before the caller reads
        // events or data.
        shadowOf(Looper.getMainLooper()).idle()
        return viewModel
    }

    @Test
    fun routesEachOutcomeToItsHandler() {
        assertEquals(listOf("rsp:200", "success:ok"), launch({ Rsp("200", "ok", "") }).events)
        assertEquals(listOf("failure:bad password"), launch({ Rsp("500", null, "bad password") }).events)
        assertEquals(listOf("exception:timeout"), launch({ throw IllegalStateException("timeout") }).events)
        // A 401 code triggers onRefreshToken first, then still reaches onFailure with the response
        // message.
        assertEquals(listOf("refresh", "failure:expired"), launch({ Rsp("401", null, "expired") }).events)
    }

    @Test
    fun withoutHandlersOutcomesReachTheLiveData() {
        val ok = launch({ Rsp("200", "ok", "") }, defaults = true).data
        assertEquals("ok", ok.value)
        assertNull(ok.failureMessage)

        val failed = launch({ Rsp("500", null, "bad password") }, defaults = true).data
        assertNull(failed.value)
        assertEquals("bad password", failed.failureMessage)

        val thrown = launch({ throw IllegalStateException("timeout") }, defaults = true).data
        assertEquals("timeout", thrown.exception?.message)
    }
}
