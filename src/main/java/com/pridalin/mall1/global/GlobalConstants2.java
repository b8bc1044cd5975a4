package com.pridalin.mall1.global;

/**
 * 全局常量集合
 */
public class GlobalConstants2{

    /**
     * Changing this string makes values stored under the old key unreachable.
     */
    public static final String FIRST_RUN_KEY = "first_run";
}
