/*
 * Payment plugin entry with display fields and a settings object held in value.
 */
package com.pridalin.mall1.model.plugin;

import app.filter.ParamFilter;

import java.io.Serializable;

public class ALPayPlugin implements ParamFilter, Serializable {
    public String name;
    public String status;
    public String type;
    public String code;
    public String icon;
    public ALPayPluginValue value;

    @Override
    public String[] ignore(String[] params) {
        return new String[0];
    }

    @Override
    public String[] convert(String[] params) {
        // A single pair renames value to config_value; the other fields, such as icon, have no
        // entry and keep their names.
        return new String[]{"value", "config_value"};
    }
}
