/*
 * Feeds a list of shipping ways from a JSONArray. setData replaces the array and redraws, and
 * getView shows each entry's name with a checked or unchecked icon. The selected code is fixed at
 * construction and has no setter, so moving the check to another row takes a new adapter.
 */
package com.pridalin.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridalin.mall.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 配送方式: one row per shipping way of the store; the one whose shipping_code is the selected
 * code is checked.
 */
public class ShippingListAdapter extends BaseAdapter {

    private Context context;
    private String selectedCode;
    private JSONArray shippings;

    public ShippingListAdapter(Context context, String selectedCode) {
        this.context = context;
        this.selectedCode = selectedCode;
    }

    public void setData(JSONArray shippings) {
        this.shippings = shippings;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shippings == null ? 0 : shippings.length();
    }

    @Override
    public Object getItem(int position) {
        // optJSONObject gives null for an entry that is not an object, rather than throwing.
        return shippings == null ? null : shippings.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShippingViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.shipping_list_item, parent, false);
            holder = new ShippingViewHolder();
            holder.nameTxtv = (TextView) convertView.findViewById(R.id.shipping_name_txtv);
            holder.checkImgv = (ImageView) convertView.findViewById(R.id.shipping_check_imgv);
            convertView.setTag(holder);
        } else {
            holder = (ShippingViewHolder) convertView.getTag();
        }
        // An entry that is not an object shows an empty name and stays unchecked.
        JSONObject shipping = shippings.optJSONObject(position);
        holder.nameTxtv.setText(shipping == null ? "" : shipping.optString("name"));
        // The comparison is exact and case-sensitive. For example, selected code "sf" checks only
        // the row whose shipping_code is exactly "sf", and a null selected code matches no row.
        boolean checked = shipping != null && shipping.optString("shipping_code").equals(selectedCode);
        holder.checkImgv.setImageResource(checked ? R.drawable.icon_checked : R.drawable.icon_checkno);
        return convertView;
    }

    class ShippingViewHolder {
        TextView nameTxtv;
        ImageView checkImgv;
    }
}
