/*
 * Lists the activity tab types, each with the string resource for its tab label.
 */
package com.jallaza.glinx.home.ui.fragment.seek

import com.jallaza.glinx.R

enum class Activity(var textResId: Int) {
    ALL(R.string.activity_type_all),
    VIDEO(R.string.activity_type_video),
    Publicity(R.string.activity_type_pub),
    Vote(R.string.activity_type_vote),
    OTHER(R.string.activity_type_other);
}
