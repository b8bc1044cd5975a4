/*
 * Process-wide holder that creates each shared helper on first request and returns the same object
 * afterwards. Each getter uses double-checked locking: it first reads a volatile field without the
 * lock, then checks again inside one shared lock, so concurrent first calls build only one object.
 */
package com.pridalin.mall1.global;

import android.content.Context;

import app.http.HttpSender;
import app.prefs2.PrefsHelper;
import com.pridalin.mall1.utils.CacheImpl;
import com.pridalin.mall1.utils.DeviceInfo;
import permission.RequestHelper;

public class ServiceLocator{

    public static ServiceLocator instance = new ServiceLocator();

    private volatile CacheImpl cache;
    private volatile RequestHelper requestHelper;
    private volatile HttpSender apiService;
    private volatile DeviceInfo deviceInfo;
    private volatile PrefsHelper prefsHelper;

    /**
     * One lock guards the creation of all five helpers.
     */
    private Object lock = new Object();

    public CacheImpl getCache(){
        if (cache == null){
            synchronized(lock){
                // Checked again under the lock because another thread may have created it between
                // the first check and taking the lock.
                if (cache == null){
                    cache = new CacheImpl();
                }
            }
        }
        return cache;
    }

    public RequestHelper getRequestHelper(){
        if (requestHelper == null){
            synchronized(lock){
                if (requestHelper == null){
                    requestHelper = new RequestHelper();
                }
            }
        }
        return requestHelper;
    }

    public HttpSender getApiService(){
        if (apiService == null){
            synchronized(lock){
                if (apiService == null){
                    apiService = new HttpSender();
                }
            }
        }
        return apiService;
    }

    public DeviceInfo getDeviceInfo(){
        if (deviceInfo == null){
            synchronized(lock){
                if (deviceInfo == null){
                    deviceInfo = new DeviceInfo();
                }
            }
        }
        return deviceInfo;
    }

    /**
     * The context is used only by the call that creates the helper; later calls return the same
     * helper whatever context they pass.
     */
    public PrefsHelper getPrefsHelper(Context ctx){
        if (prefsHelper == null){
            synchronized(lock){
                if (prefsHelper == null){
                    prefsHelper = new PrefsHelper(ctx);
                }
            }
        }
        return prefsHelper;
    }
}
