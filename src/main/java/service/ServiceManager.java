/*
 * Holds one instance of each API interface, all created from NetworkManager's shared Retrofit, so
 * they share its client, interceptors and cache. getInstance builds them lazily with
 * double-checked locking on a volatile field.
 */
package service;

import api.CommonApi;
import api.LiveApi;
import api.LoginApi;
import network.NetworkManager;

import retrofit2.Retrofit;

/**
 * API请求统一管理类
 */

public class ServiceManager {
    private static volatile ServiceManager instance;

    //base service
    private Retrofit retrofit;
    private CommonApi commonApi;

    //biz service
    private LoginApi loginApi;
    private LiveApi liveApi;

    /**
     * The first use here triggers NetworkManager's construction. Retrofit.create returns proxies,
     * so nothing is sent until an Observable is subscribed.
     */
    private ServiceManager() {
        retrofit = NetworkManager.getInstance().getRetrofit();
        commonApi = retrofit.create(CommonApi.class);
        loginApi = retrofit.create(LoginApi.class);
        liveApi = retrofit.create(LiveApi.class);
    }

    /**
     * 获取服务管理器单例对象
     * @return ServiceManager
     */
    public static ServiceManager getInstance() {
        if (instance == null) {
            synchronized (ServiceManager.class) {
                if (instance == null) {
                    instance = new ServiceManager();
                }
            }
        }
        return instance;
    }

    /**
     * 通用请求接口，例如：文件上传、版本检测等
     * @return CommonApi
     */
    public CommonApi getCommonApi() {
        return commonApi;
    }

    /**
     * 用户登录
     * @return LoginApi
     */
    public LoginApi getLoginApi() {
        return loginApi;
    }

    public LiveApi getLiveApi() {
        return liveApi;
    }
}
