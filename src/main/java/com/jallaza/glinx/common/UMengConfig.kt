/*
 * Declares an empty singleton object with no members or behavior.
 */
package com.jallaza.glinx.common

object UMengConfig {

}
