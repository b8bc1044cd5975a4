/*
 * Builds OkHttp requests from RequestBean objects by reflection. creatRequest and
 * createMultiRequest both call prepare first and return null when it fails. They then read the
 * subclass's non-empty fields into a map and add the shared login and device parameters taken from
 * the application singleton. GET beans get every value appended to the query string and other
 * beans get a form body, while createMultiRequest builds a multipart body in which File fields
 * become image parts.
 */
package com.pridalin.mall.http1.base;

import android.net.Uri;

import com.pridalin.mall.global.SPMobileApplication;
import com.pridalin.mall.model.person.SPUser;

import app.storage.StringUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * okhttp 请求工厂类，用来使用bean方式来请求
 */
public class RequestFactory {

    
    /**
     * Adds user_id, plus token only when it is non-empty, while a user is logged in, and unique_id
     * whenever the application has one; the two overloads below follow the same rules for form
     * bodies and URLs.
     */
    private static void obtainBaseData(MultipartBody.Builder builder){
        if(SPMobileApplication.getInstance().loggedIn){
            SPUser user = SPMobileApplication.getInstance().getLoginUser();
            builder.addFormDataPart("user_id",user.getUserID());
            if (!StringUtils.isEmpty(user.getToken())){
                builder.addFormDataPart("token",user.getToken());
            }
        }
        if(SPMobileApplication.getInstance().getUniqueId() != null){
            builder.addFormDataPart("unique_id",SPMobileApplication.getInstance().getUniqueId());
        }
    }

    private static void obtainBaseData(FormBody.Builder builder){
        if(SPMobileApplication.getInstance().loggedIn){
            SPUser user = SPMobileApplication.getInstance().getLoginUser();
            builder.add("user_id",user.getUserID());
            if (!StringUtils.isEmpty(user.getToken())){
                builder.add("token",user.getToken());
            }
        }
        if(SPMobileApplication.getInstance().getUniqueId() != null){
            builder.add("unique_id",SPMobileApplication.getInstance().getUniqueId());
        }
    }

    /**
     * Each parameter starts with "&", so url must already hold a query string. Example:
     * "...&c=Index" becomes "...&c=Index&user_id=7&token=abc&unique_id=123".
     */
    private static String obtainBaseData(String url){
        if(SPMobileApplication.getInstance().loggedIn){
            SPUser user = SPMobileApplication.getInstance().getLoginUser();
            url += "&user_id="+user.getUserID();
            if (!StringUtils.isEmpty(user.getToken())){
                url+="&token="+user.getToken();
            }
        }
        if(SPMobileApplication.getInstance().getUniqueId() != null){
            url += "&unique_id="+SPMobileApplication.getInstance().getUniqueId();
        }
        return url;
    }

    private static Map<String,Object> convertBeanToMap(RequestBean bean){
        Map<String, Object> params = new HashMap<>();
        // getDeclaredFields returns only fields declared by the bean's own class, so url, get and
        // route from RequestBean are never sent as parameters.
        Field[] fs = bean.getClass().getDeclaredFields();
        for (Field f : fs) {
            try {
                f.setAccessible(true); // 设置些属性是可以访问的
                String key =f.getName();
                Object val = f.get(bean);
                // Nulls and empty strings are dropped, while primitive fields are boxed and so
                // always present, which means an unset int goes out as 0.
                if (val != null) {
                    if (val instanceof String) {
                        if(!"".equals(val))
                            params.put(key, val);
                    } else {
                        params.put(key, val);
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return params;
    }

    public static Request creatRequest(RequestBean bean){
        Request.Builder builder = new Request.Builder();
        if(!bean.prepare()){
            return null;
        }

        Map<String,Object> paramsMap = convertBeanToMap(bean);

        // Parameter order follows HashMap iteration, not field declaration order.
        if(bean.get){
            Iterator iter = paramsMap.keySet().iterator();
            StringBuilder str = new StringBuilder(bean.url);
            while (iter.hasNext()){
                String key = (String)iter.next();
                // encoded, so a value such as "H&M" stays one parameter
                str.append("&"+key+"="+Uri.encode(String.valueOf(paramsMap.get(key))));
            }
            // The bean's url is replaced by the full URL, so a second call with the same bean
            // starts from the already extended address.
            bean.url = str.toString();
            bean.url = obtainBaseData(bean.url);
            return builder.url(bean.url).build();
        }else{
            FormBody.Builder formBody = new FormBody.Builder();
            for(String key:paramsMap.keySet()){
                // convertBeanToMap stores no nulls, so toString always has a value to read.
                formBody.add(key,paramsMap.get(key).toString());
            }
            obtainBaseData(formBody);
            return builder.url(bean.url).post(formBody.build()).build();
        }
    }

    public static Request createMultiRequest(RequestBean bean){
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        multipartBuilder.setType(MultipartBody.FORM);
        if(!bean.prepare()){
            return null;
        }

        // Base data goes into the body before the bean fields, whereas the GET path appends it
        // after them.
        obtainBaseData(multipartBuilder);
        Map<String,Object> paramsMap = convertBeanToMap(bean);

        int index = 0;
        for(String key:paramsMap.keySet()){
            Object val = paramsMap.get(key);
            if(val instanceof File){
                // Files are numbered only among themselves. With two files and three other fields
                // the parts are img_file[0] and img_file[1], assigned in HashMap iteration order
                // and each sent as image/png.
                multipartBuilder.addFormDataPart("img_file["+index+"]",((File)val).getName(),RequestBody.create(MediaType.parse("image/png"),(File)val));
                index++;
            }else{
                multipartBuilder.addFormDataPart(key,val.toString());
            }
        }

        Request.Builder builder = new Request.Builder();
        builder.url(bean.url);
        builder.post(multipartBuilder.build());
        return builder.build();
    }
}
