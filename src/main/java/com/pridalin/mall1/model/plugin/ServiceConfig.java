/*
 * One named configuration entry with an id, a value and an incType category.
 */
package com.pridalin.mall1.model.plugin;

import app.filter.ParamFilter;

import java.io.Serializable;

public class ServiceConfig implements ParamFilter, Serializable {
    public int id;
    public String name;
    public String value;
    public String incType;

    @Override
    public String[] ignore(String[] params) {
        return new String[0];
    }

    @Override
    public String[] convert(String[] params) {
        // Only incType is renamed, to inc_type; id, name and value keep their names.
        return new String[]{"incType", "inc_type"};
    }
}
