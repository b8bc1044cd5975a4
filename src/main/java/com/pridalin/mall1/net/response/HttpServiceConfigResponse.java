/*
 * Response wrapper for a list of ServiceConfig entries in config.
 */
package com.pridalin.mall1.net.response;

import app.filter.ParamFilter;
import com.pridalin.mall1.model.plugin.ServiceConfig;

import java.io.Serializable;
import java.util.List;

public class HttpServiceConfigResponse implements ParamFilter, Serializable {
    public List<ServiceConfig> config;

    @Override
    public String[] ignore(String[] params) {
        return new String[0];
    }

    @Override
    public String[] convert(String[] params) {
        // No pairs, so config keeps its name; incType inside each entry is renamed by
        // ServiceConfig.
        return new String[0];
    }
}
