/*
 * Adapts a list of favourites for a ListView, reusing rows through a view holder kept in each
 * row's tag. Each bound row shows the name, the price and a thumbnail loaded by Glide. Its cancel
 * button reports that row's SPCollect to the CancelListener given at construction; the adapter
 * itself does not remove the item.
 */
package com.pridalin.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pridalin.mall.R;
import com.pridalin.mall.common.SPMobileConstants;
import com.pridalin.mall.model.shop.SPCollect;

import app.storage.DateUtil;

import java.util.List;

/**
 * 商品收藏: picture, name and price of each favourite, with a button that cancels it through the
 * CancelListener.
 */
public class CollectAdapter extends BaseAdapter {

    private Context context;
    private List<SPCollect> collects;
    private CancelListener listener;

    public interface CancelListener {
        void cancelCollect(SPCollect collect);
    }

    public CollectAdapter(Context context, CancelListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Keeps the caller's list and redraws; a null list shows no rows.
     */
    public void setData(List<SPCollect> collects) {
        this.collects = collects;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return collects == null ? 0 : collects.size();
    }

    @Override
    public Object getItem(int position) {
        return collects == null ? null : collects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CollectViewHolder holder;
        // A new row inflates the layout and caches its views in the holder; a recycled row reads
        // them back from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.collect_list_item, parent, false);
            holder = new CollectViewHolder();
            holder.picImgv = (ImageView) convertView.findViewById(R.id.product_pic_imgv);
            holder.nameTxtv = (TextView) convertView.findViewById(R.id.product_name_txtv);
            holder.priceTxtv = (TextView) convertView.findViewById(R.id.product_price_txtv);
            holder.cancelBtn = (Button) convertView.findViewById(R.id.cancel_collect_btn);
            convertView.setTag(holder);
        } else {
            holder = (CollectViewHolder) convertView.getTag();
        }
        final SPCollect collect = collects.get(position);
        holder.nameTxtv.setText(collect.getGoodsName());
        holder.priceTxtv.setText("\u00a5" + collect.getShopPrice());
        // The thumbnail address is the base URL plus the goodsThumImages query, filled in by
        // DateUtil.formatUrl with the goods id, then passed through ServerRedirect.rewrite before
        // loading.
        String imageUrl = DateUtil.formatUrl(SPMobileConstants.BASE_URL
                + "&c=Goods&a=goodsThumImages&width=%d&height=%d&goods_id=%s", collect.getGoodsID());
        // The placeholder shows until the image arrives; SOURCE caches the downloaded original on
        // disk.
        Glide.with(context).load(network.ServerRedirect.rewrite(imageUrl)).placeholder(R.drawable.icon_product_null)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.picImgv);
        // The listener is set again on every bind, so a recycled row cancels the item it now shows
        // rather than the one it was built for.
        holder.cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.cancelCollect(collect);
                }
            }
        });
        return convertView;
    }

    class CollectViewHolder {
        ImageView picImgv;
        TextView nameTxtv;
        TextView priceTxtv;
        Button cancelBtn;
    }
}
