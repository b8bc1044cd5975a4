/*
 * Base type for request beans. Each subclass sets url in its constructor, may switch get on, and
 * declares public fields that the request factory turns into parameters. prepare decides whether a
 * request is built at all.
 */
package com.pridalin.mall.http1.base;

import com.pridalin.mall.common.SPMobileConstants;

/**
 * 请求实体的抽象父类
 */
public abstract class RequestBean {

    public String url;

    public boolean get=false;//当前请求是否是GET请求，默认不是

    public int route=0;
    /**
     *
     * @return false :prepare 没有准备好正确的data
     */
    public abstract boolean prepare();

    //clone bean
    public RequestBean cloneBean(){
        return null;
    }

    /**
     * 获取对应请求完整接口url
     */
    public String getUrl(){
        return url;
    }

    /**
     *
     * @param controller 控制器
     * @param action 方法
     */
    public static String getBaseUrl(String controller,String action){
        // Example: getBaseUrl("Goods","goodsCategoryList") gives BASE_URL followed by
        // "&a=goodsCategoryList&c=Goods".
        return SPMobileConstants.BASE_URL + "&a="+action+"&c="+controller;
    }

    public static String getBaseUrl(String module,String controller,String action){
        return SPMobileConstants.MODULE_BASE_URL+module+"&c="+controller+"&a="+action;
    }
}
