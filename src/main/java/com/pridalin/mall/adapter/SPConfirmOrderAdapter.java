/*
 * Drives a RecyclerView of stores on the order confirmation screen. setData replaces the store
 * list and redraws, and onCreateViewHolder inflates a store card and finds its views once.
 * onBindViewHolder fills the card and wires its shipping, coupon and message rows to the listener.
 * showProducts draws each store's goods by rebuilding a LinearLayout of product rows, and the
 * order list uses it too. The adapter only reads a store's shipping, coupon and message and never
 * writes them.
 */
package com.pridalin.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridalin.mall.R;
import com.pridalin.mall.model.SPProduct;
import com.pridalin.mall.model.shop.SPStore;

import org.json.JSONObject;

import java.util.List;

/**
 * 确认订单的店铺: each store with its goods, its shipping way, its coupon and the message to the
 * seller; the three rows hand the store to the StoreActionListener.
 */
public class SPConfirmOrderAdapter extends RecyclerView.Adapter<SPConfirmOrderAdapter.StoreViewHolder> {

    private Context context;
    private StoreActionListener listener;
    /**
     * Null until setData, and getItemCount reports zero until then.
     */
    private List<SPStore> stores;

    public interface StoreActionListener {
        void chooseShipping(SPStore store);

        void chooseCoupon(SPStore store);

        void editSellerMessage(SPStore store);
    }

    public SPConfirmOrderAdapter(Context context, StoreActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setData(List<SPStore> stores) {
        this.stores = stores;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return stores == null ? 0 : stores.size();
    }

    @Override
    public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.order_confirm_store_item, parent, false);
        return new StoreViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StoreViewHolder holder, int position) {
        final SPStore store = stores.get(position);
        holder.storeNameTxtv.setText(store.getStoreName());

        // The product rows are rebuilt at every bind, since a recycled card may still hold another
        // store's rows.
        showProducts(context, holder.productLayout, store.getStoreProducts());

        // With no shipping chosen the line is empty. Otherwise it shows the name field, and
        // optString gives an empty string if name is absent.
        JSONObject shipping = store.getSelectedShippingJson();
        holder.shippingTxtv.setText(shipping == null ? "" : shipping.optString("name"));
        // Only whether a coupon is chosen is shown, not which coupon.
        holder.couponTxtv.setText(store.getSelectedCoupon() == null ? "不使用优惠券" : "已使用优惠券");
        // A null seller message shows as empty text rather than the word null.
        holder.messageTxtv.setText(store.getSelerMessage() == null ? "" : store.getSelerMessage());

        // New listeners are set at every bind, so a recycled card reports the store it now shows;
        // taps do nothing while the listener is null.
        holder.shippingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.chooseShipping(store);
                }
            }
        });
        holder.couponLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.chooseCoupon(store);
                }
            }
        });
        holder.messageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.editSellerMessage(store);
                }
            }
        });
    }

    /**
     * Puts one order_confirm_product_item row (name, price, count) per product in the layout, in
     * place of the rows it held.
     */
    static void showProducts(Context context, LinearLayout layout, List<SPProduct> products) {
        layout.removeAllViews();
        // A null product list leaves the layout empty after the removal above.
        if (products != null) {
            for (SPProduct product : products) {
                // Each row takes the layout as parent for its layout params but is not attached
                // until addView, so it is added only once. For example, price 12.5 and number 2
                // show ¥12.5 and x2.
                View item = LayoutInflater.from(context).inflate(R.layout.order_confirm_product_item, layout, false);
                ((TextView) item.findViewById(R.id.product_name_txtv)).setText(product.getGoodsName());
                ((TextView) item.findViewById(R.id.product_price_txtv)).setText("\u00a5" + product.getGoodsPrice());
                ((TextView) item.findViewById(R.id.product_count_txtv)).setText("x" + product.getGoodsNum());
                layout.addView(item);
            }
        }
    }

    static class StoreViewHolder extends RecyclerView.ViewHolder {
        TextView storeNameTxtv;
        LinearLayout productLayout;
        View shippingLayout;
        TextView shippingTxtv;
        View couponLayout;
        TextView couponTxtv;
        View messageLayout;
        TextView messageTxtv;

        /**
         * All views are found once per card here. An id missing from order_confirm_store_item
         * leaves its field null.
         */
        StoreViewHolder(View view) {
            super(view);
            storeNameTxtv = (TextView) view.findViewById(R.id.store_name_txtv);
            productLayout = (LinearLayout) view.findViewById(R.id.product_lyaout);
            shippingLayout = view.findViewById(R.id.order_shipping_lyaout);
            shippingTxtv = (TextView) view.findViewById(R.id.order_shipping_txtv);
            couponLayout = view.findViewById(R.id.order_coupon_lyaout);
            couponTxtv = (TextView) view.findViewById(R.id.order_coupon_txtv);
            messageLayout = view.findViewById(R.id.order_message_lyaout);
            messageTxtv = (TextView) view.findViewById(R.id.order_message_txtv);
        }
    }
}
