/*
 * Category node that can hold child categories in subCategory, forming a tree; its convert pairs
 * give three camelCase fields snake_case names.
 */
package com.pridalin.mall1.model;

import app.filter.ParamFilter;

import java.io.Serializable;
import java.util.List;

public class CategoryModel implements ParamFilter, Serializable {

    public int id;
    public String name;
    public String image;
    public int level;
    public String mobileName;
    public String parentID;
    public List<CategoryModel> subCategory;

    @Override
    public String[] ignore(String[] params) {
        return new String[0];
    }

    @Override
    public String[] convert(String[] params) {
        // Flat {field, name} pairs: with KeyValueMapper.mapForward, parentID gives parent_id,
        // while fields not listed, such as level, come back as they are.
        return new String[]{"mobileName", "mobile_name", "parentID", "parent_id", "subCategory", "sub_category"};
    }

}
