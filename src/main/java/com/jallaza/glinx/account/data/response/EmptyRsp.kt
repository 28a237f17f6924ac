/*
 * A class with no members, standing for a response that holds no values.
 */
package com.jallaza.glinx.account.data.response

class EmptyRsp {
}
