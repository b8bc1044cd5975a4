// Stand-in for the jzxiang TimePickerDialog library (not served): which fields the picker asks
// for. ALL is year, month, day, hour and minute.
package com.jzxiang.pickerview.data;

/**
 * Only ALL exists here. The library's Type also has subsets such as YEAR_MONTH_DAY and HOURS_MINS.
 */
public enum Type {
    ALL
}
