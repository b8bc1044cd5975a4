/*
 * App-wide constants; PERMISSIONS and guideImages are read from SPMobileApplication once, when
 * this class is first initialized.
 */
package com.pridalin.mall1.global;

import com.pridalin.mall.global.SPMobileApplication;

/**
 * 全局常量集合
 */
public class GlobalConstants{

    public static final String FIRST_RUN_KEY = "first_run";

    /** 运行时申请的权限 (应用的权限表) */
    public static final String[] PERMISSIONS = SPMobileApplication.getInstance().permissions;

    /** 引导页图片 */
    public static final int[] guideImages = SPMobileApplication.guideImages;
}
