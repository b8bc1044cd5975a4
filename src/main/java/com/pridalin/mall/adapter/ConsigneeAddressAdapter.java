/*
 * Feeds a ListView with consignee addresses. setData swaps in the list and redraws, and getView
 * inflates or reuses a row and fills it. The row's two buttons report its address to the listener
 * given at construction. Each bind looks up the region names through the shared AddressDao and
 * writes the joined full address back onto the address object, so the model carries a full address
 * once its row has been shown. A null list shows as no rows, and a null listener makes the buttons
 * do nothing.
 */
package com.pridalin.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.pridalin.mall.R;
import com.pridalin.mall.dao.AddressDao;
import com.pridalin.mall.model.person.SPConsigneeAddress;

import java.util.List;

/**
 * 收货地址列表: consignee, phone and full address of each address, with edit and delete buttons
 * that hand the address to the AddressListener.
 */
public class ConsigneeAddressAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference and set only through setData; it stays null until then, which getCount
     * reports as zero rows.
     */
    private List<SPConsigneeAddress> addresses;
    private AddressListener listener;

    public interface AddressListener {
        void onEditAddress(SPConsigneeAddress address);

        void onDeleteAddress(SPConsigneeAddress address);
    }

    public ConsigneeAddressAdapter(Context context, AddressListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * The caller's own list is kept, so later changes to it show only after the next
     * notifyDataSetChanged.
     */
    public void setData(List<SPConsigneeAddress> addresses) {
        this.addresses = addresses;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return addresses == null ? 0 : addresses.size();
    }

    @Override
    public Object getItem(int position) {
        return addresses == null ? null : addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids do not follow an address when a new list is
        // set.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AddressViewHolder holder;
        // A fresh row is inflated, its views are found once and stored in the tag; a recycled row
        // gets its holder back from the tag, which spares repeated findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.address_list_item, parent, false);
            // The buttons stay clickable while a tap elsewhere on the row reaches the list.
            ((ViewGroup) convertView).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            holder = new AddressViewHolder();
            holder.consigneeTxtv = (TextView) convertView.findViewById(R.id.order_consignee_txtv);
            holder.addressTxtv = (TextView) convertView.findViewById(R.id.order_address_txtv);
            holder.editBtn = (Button) convertView.findViewById(R.id.address_edit_btn);
            holder.deleteBtn = (Button) convertView.findViewById(R.id.address_delete_btn);
            convertView.setTag(holder);
        } else {
            holder = (AddressViewHolder) convertView.getTag();
        }
        // Final so the click listeners below capture this row's address; each bind sets new
        // listeners, replacing those bound to the address the recycled row showed before.
        final SPConsigneeAddress address = addresses.get(position);
        // Region names come from the local database on every bind. For example, province 1, city
        // 2, district 3 and an empty town give 广东省深圳市南山区, and the street part is then appended.
        String region = AddressDao.getInstance(context).getRegionName(address.getProvince(), address.getCity(),
                address.getDistrict(), address.getTown());
        address.setFullAddress(region + address.getAddress());
        // Two spaces separate the name and the phone on one line.
        holder.consigneeTxtv.setText(address.getConsignee() + "  " + address.getMobile());
        holder.addressTxtv.setText(address.getFullAddress());
        holder.editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEditAddress(address);
                }
            }
        });
        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeleteAddress(address);
                }
            }
        });
        return convertView;
    }

    class AddressViewHolder {
        TextView consigneeTxtv;
        TextView addressTxtv;
        Button editBtn;
        Button deleteBtn;
    }
}
