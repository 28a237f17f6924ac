/*
 * Event states with integer codes: ended 0, in progress 1, not started 2.
 */
package com.jallaza.glinx.enum_

enum class EventStatus (val status: Int) {
    EVENT_END(0), EVENT_IN_PROGRESS(1), EVENT_NOT_START(2)
}
