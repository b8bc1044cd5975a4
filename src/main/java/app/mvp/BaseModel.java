/*
 * Models keep no fields here; getApi returns the shared ServiceManager singleton.
 */
package app.mvp;

import service.ServiceManager;

/**
 * Base of the live models; getApi gives the Retrofit services.
 */
public abstract class BaseModel {

    public ServiceManager getApi() {
        return ServiceManager.getInstance();
    }
}
