/*
 * Shows the shopping layout with two image buttons: one starts an intent whose target class is
 * SurpriseFragment, the other sends a user without a stored id to login and otherwise shows a
 * toast. The id is read when the fragment is built and read again in onStart, so a login made
 * while stopped is seen.
 */
package com.jallaza.glinx.home.ui.fragment

import android.content.Intent
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.SPUtils
import com.cx.mvvm.base.IFragment
import com.jallaza.glinx.R
import com.jallaza.glinx.account.ui.LoginActivity
import com.jallaza.glinx.common.unit.StringUtils
import com.jallaza.glinx.utils.MyToasts

class ShoppingFragment : Fragment(), IFragment {
    /**
     * An empty default means no stored id counts as logged out for the boutique button.
     */
    private var userUid: String = SPUtils.getInstance().getString("userUUID", "")
    override fun initView() {
        requireView().findViewById<ImageView>(R.id.car_shopping_btn).setOnClickListener {
            val intent = Intent();
            intent.setClass(requireContext(), SurpriseFragment::class.java);
            startActivity(intent)
        }

        requireView().findViewById<ImageView>(R.id.boutique_shopping_btn).setOnClickListener {
            if (StringUtils.isEmpty(userUid)) {
                val intent = Intent(context, LoginActivity::class.java)
                activity?.startActivity(intent)
            } else {
                MyToasts.show("精品商城")
            }
        }
    }

    override fun onStart() {
        userUid = SPUtils.getInstance().getString("userUUID", "")
        super.onStart()

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_shopping
    }
}
