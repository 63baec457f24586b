package com.quariNex.meltevo.base.utils;

/**
 * The art client's name for com.meltevo.base.utils.LogUtils (e, i inherited).
 */
public class LogUtils extends com.meltevo.base.utils.LogUtils {
}
