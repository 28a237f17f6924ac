package com.jallaza.glinx.utils

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.cx.mvvm.constant.Const
import com.cx.mvvm.util.UserInfoUtils
import com.jallaza.glinx.home.data.NoticeRepository
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 未读消息红点：getUnReadNotice 拉取未读数并通过 "unread_notice" 发出，updateNotice 让红点跟随该数量
 */
class NoticeUtils(private val activity: AppCompatActivity?, private val point: View) {

    /**
     * The event is sticky, so the dot shows the last known count at once; it is visible while the
     * count is above zero and invisible otherwise.
     */
    fun updateNotice() {
        // Without an activity there is no lifecycle owner, so nothing is observed.
        val owner = activity ?: return
        // Tied to the activity's lifecycle, so observation ends when it is destroyed.
        LiveEventBus.get<Int>(EventBusKey.UNREAD_NOTICE).observeSticky(owner) { count ->
            point.visibility = if (count != null && count > 0) View.VISIBLE else View.INVISIBLE
        }
    }

    companion object {

        /**
         * Sums the unread counts of every message category. Logged out, 0 is posted without a
         * request; a failed request posts nothing.
         */
        fun getUnReadNotice() {
            if (!UserInfoUtils.isLogined()) {
                LiveEventBus.get<Int>(EventBusKey.UNREAD_NOTICE).post(0)
                return
            }
            // GlobalScope is tied to no screen, so the count is posted even if the caller has
            // gone.
            GlobalScope.launch {
                try {
                    val response = NoticeRepository().getLastestNotice()
                    if (response.kCode == Const.NET_REQUEST_SUCCESS) {
                        // A null list or null counts add 0, e.g. counts 2, null, 3 give 5.
                        val count = response.kData?.sumOf { it.unreadCount ?: 0 } ?: 0
                        LiveEventBus.get<Int>(EventBusKey.UNREAD_NOTICE).post(count)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
