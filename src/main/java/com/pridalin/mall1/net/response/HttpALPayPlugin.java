/*
 * Response wrapper holding the list of payment plugins in payment.
 */
package com.pridalin.mall1.net.response;

import app.filter.ParamFilter;
import com.pridalin.mall1.model.plugin.ALPayPlugin;

import java.io.Serializable;
import java.util.List;

public class HttpALPayPlugin implements ParamFilter, Serializable {

    public List<ALPayPlugin> payment;

    @Override
    public String[] ignore(String[] params) {
        return new String[0];
    }

    @Override
    public String[] convert(String[] params) {
        // No pairs, so payment keeps its name; each ALPayPlugin element supplies its own rename of
        // value.
        return new String[0];
    }
}
