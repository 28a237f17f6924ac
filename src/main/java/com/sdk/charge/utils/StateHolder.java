/*
 * Keeps one public static int, starting at -1, that any caller can read and overwrite.
 */
package com.sdk.charge.utils;

public class StateHolder {

    /**
     * 共享的状态值，初始为 -1
     */
    public static int unset = -1;

}
