/*
 * Feeds a sticky-header list with orders: getHeaderView gives one header per order and getView
 * gives its body. The body reuses SPConfirmOrderAdapter.showProducts for the goods, shows the paid
 * amount and rebuilds the action buttons from the order's four flags in a fixed order. Buttons do
 * not call back directly. Each one sends a message to the Handler given at construction, so the
 * handling runs on that handler's thread, with the order carried in obj. A null order list shows
 * no rows.
 */
package com.pridalin.mall.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridalin.mall.R;
import com.pridalin.mall.model.order.SPOrder;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * 订单列表: each order under a header with its store and status, its goods, its amount and the
 * buttons its flags allow. A button posts its code to the handler with the order in obj:
 * 669 pay, 668 cancel, 666 confirm receipt, 667 logistics.
 */
public class SPOrderListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private Context context;
    private Handler handler;
    /**
     * Kept by reference; getView and getHeaderView both index into it with the same position.
     */
    private List<SPOrder> orders;

    public SPOrderListAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void setOrders(List<SPOrder> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return orders == null ? 0 : orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders == null ? null : orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.order_list_item, parent, false);
            // The buttons stay clickable while a tap elsewhere on the row reaches the list.
            ((ViewGroup) convertView).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            holder = new OrderViewHolder();
            holder.productLayout = (LinearLayout) convertView.findViewById(R.id.product_lyaout);
            holder.amountTxtv = (TextView) convertView.findViewById(R.id.order_amount_txtv);
            holder.buttonLayout = (LinearLayout) convertView.findViewById(R.id.order_button_lyaout);
            convertView.setTag(holder);
        } else {
            holder = (OrderViewHolder) convertView.getTag();
        }
        final SPOrder order = orders.get(position);

        SPConfirmOrderAdapter.showProducts(context, holder.productLayout, order.getProducts());
        holder.amountTxtv.setText("实付款:\u00a5" + order.getOrderAmount());

        // Buttons left from the order this row showed before are removed first; otherwise a
        // recycled row would stack old and new buttons.
        holder.buttonLayout.removeAllViews();
        // Each flag equal to 1 adds its button, and any other value leaves it out. The order is
        // always pay, cancel, confirm receipt, logistics. For example, pay 1, cancel 1, receive 0
        // and shipping 0 give 支付 then 取消订单.
        if (order.getPayBtn() == 1) {
            addButton(holder.buttonLayout, "支付", 669, order);
        }
        if (order.getCancelBtn() == 1) {
            addButton(holder.buttonLayout, "取消订单", 668, order);
        }
        if (order.getReceiveBtn() == 1) {
            addButton(holder.buttonLayout, "确认收货", 666, order);
        }
        if (order.getShippingBtn() == 1) {
            addButton(holder.buttonLayout, "查看物流", 667, order);
        }
        return convertView;
    }

    /**
     * Inflates one button item into the layout. Its click obtains a message with the code as what
     * and the order as obj, then sends it; a null handler would throw at that tap.
     */
    private void addButton(LinearLayout layout, String text, final int code, final SPOrder order) {
        View item = LayoutInflater.from(context).inflate(R.layout.order_button_gallery_item, layout, false);
        Button button = (Button) item.findViewById(R.id.id_index_gallery_item_button);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = handler.obtainMessage(code);
                msg.obj = order;
                handler.sendMessage(msg);
            }
        });
        layout.addView(item);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.order_list_header, parent, false);
            holder = new HeaderViewHolder();
            holder.storeNameTxtv = (TextView) convertView.findViewById(R.id.store_name_txtv);
            holder.statusTxtv = (TextView) convertView.findViewById(R.id.order_status_txtv);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        // Uses the same position as the body, so a header always belongs to the order below it.
        SPOrder order = orders.get(position);
        holder.storeNameTxtv.setText(order.getStoreName());
        holder.statusTxtv.setText(order.getOrderStatusDesc());
        return convertView;
    }

    /**
     * Every order has its own header.
     */
    @Override
    public long getHeaderId(int position) {
        return position;
    }

    class OrderViewHolder {
        LinearLayout productLayout;
        TextView amountTxtv;
        LinearLayout buttonLayout;
    }

    class HeaderViewHolder {
        TextView storeNameTxtv;
        TextView statusTxtv;
    }
}
