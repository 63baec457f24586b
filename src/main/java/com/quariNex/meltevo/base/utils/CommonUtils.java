/*
 * One click timestamp, shared by every caller in the process, backs a double-click check.
 */
package com.quariNex.meltevo.base.utils;

/**
 * 通用工具
 */
public class CommonUtils {
    private static long lastClickTime;

    /**
     * 防止重复点击：距上次调用不足 500 毫秒时返回 true
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        boolean fast = time - lastClickTime < 500;
        // Updated even on a fast call, so calls 400 ms apart keep returning true.
        lastClickTime = time;
        return fast;
    }
}
