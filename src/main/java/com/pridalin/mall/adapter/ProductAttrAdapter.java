/*
 * Lists product attributes as name and value rows. setData stores the list, and getView fills a
 * new or recycled two-text row from it. A null list shows as no rows. setData only stores the
 * list, so a list already on screen refreshes only after notifyDataSetChanged is called.
 */
package com.pridalin.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridalin.mall.R;
import com.pridalin.mall.model.SPProductAttr;

import java.util.List;

/**
 * 商品属性: one row per attribute of the product, its name and its value.
 */
public class ProductAttrAdapter extends BaseAdapter {

    private Context context;
    /**
     * Kept by reference; it is null until setData, which reads as zero rows.
     */
    private List<SPProductAttr> attrs;

    public ProductAttrAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<SPProductAttr> attrs) {
        this.attrs = attrs;
    }

    @Override
    public int getCount() {
        return attrs == null ? 0 : attrs.size();
    }

    @Override
    public Object getItem(int position) {
        return attrs == null ? null : attrs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AttrViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.product_attr_item, parent, false);
            holder = new AttrViewHolder();
            holder.nameTxtv = (TextView) convertView.findViewById(R.id.attr_name_txtv);
            holder.valueTxtv = (TextView) convertView.findViewById(R.id.attr_value_txtv);
            convertView.setTag(holder);
        } else {
            holder = (AttrViewHolder) convertView.getTag();
        }
        // The name and the value go straight to the two text views, with no formatting.
        SPProductAttr attr = attrs.get(position);
        holder.nameTxtv.setText(attr.getAttrName());
        holder.valueTxtv.setText(attr.getAttrValue());
        return convertView;
    }

    class AttrViewHolder {
        TextView nameTxtv;
        TextView valueTxtv;
    }
}
