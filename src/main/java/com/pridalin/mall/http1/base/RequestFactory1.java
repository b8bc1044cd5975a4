/*
 * Builds OkHttp requests from varargs in which the first string is the address and the rest
 * alternate key and value, so an even count is rejected with null. It also offers a raw JSON post,
 * a raw file post and a URL helper.
 */
package com.pridalin.mall.http1.base;

import com.pridalin.mall.common.SPMobileConstants;

import java.io.File;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * okhttp 请求工厂类
 */
@Deprecated
public class RequestFactory1 {
    /**
     * 创建GET类型请求
     *
     * @param keysAndValues 请求address以及键值对数据(address,key1,value1,key2,value2等)
     */

    public static Request createGetRequest(String... keysAndValues) {
        int keysAndValuesLenth = keysAndValues.length;
        if (keysAndValuesLenth % 2 == 0) {
            return null;
        }
        StringBuilder str = new StringBuilder();

        str.append(keysAndValues[0]);

        // Odd indexes are keys prefixed with "&" and even ones are values after "=", so
        // ("u?x","a","1","b","2") gives "u?x&a=1&b=2"; nothing is URL-encoded.
        for (int i = 1; i < keysAndValuesLenth; i++) {
            if (i % 2 == 0) {
                str.append("=").append(keysAndValues[i]);
            } else {
                str.append("&").append(keysAndValues[i]);
            }
        }

        Request request = new Request.Builder()
                .url(str.toString())
                .build();

        return request;
    }

    /**
     * 创建表单类型POST请求
     *
     * @param ids_keysAndValues 请求address以及键值对数据(address,key1,value1,key2,value2等)
     */
    public static Request createPostJsonTextRequest(String... ids_keysAndValues) {
        int ids_keysAndValuesLenth = ids_keysAndValues.length;
        if (ids_keysAndValuesLenth % 2 == 0) {
            return null;
        }
        Request.Builder builder = new Request.Builder();

        builder.url(ids_keysAndValues[0]);
        FormBody.Builder paramsBuilder = new FormBody.Builder();
        // The odd-length check keeps i + 1 in range, and with only the address the form body is
        // empty.
        for (int i = 1; i < ids_keysAndValuesLenth; i += 2) {
            paramsBuilder.add(ids_keysAndValues[i], ids_keysAndValues[i + 1]);
        }

        Request request = builder.post(paramsBuilder.build()).build();

        return request;
    }

    /**
     * 创建json类型POST请求
     */

    public static Request createPostJsonApplicationRequest(String url, String json) {
        Request.Builder builder = new Request.Builder();

        builder.url(url);

        // The JSON text is sent exactly as given, with the application/json type.
        Request request = builder.post(RequestBody.create(MediaType.parse("application/json"), json)).build();

        return request;
    }

    /**
     * 创建image类型POST请求
     *
     * @param url      请求address
     * @param fileData 图片数据
     */
    public static Request createPostImageRequest(String url, File fileData) {
        // The whole file becomes the request body rather than one part of a multipart body.
        RequestBody requestBody = RequestBody.create(MediaType.parse("form-data"), fileData);
        Request request = new Request.Builder().url(url).post(requestBody).build();

        return request;
    }

    /**
     * Takes action first, the reverse of RequestBean.getBaseUrl(controller, action), though the
     * URL it builds has the same form.
     */
    public static String getBaseUrl(String action, String controller) {
        return SPMobileConstants.BASE_URL + "&a=" + action + "&c=" + controller;
    }
}
