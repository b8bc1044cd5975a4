/*
 * Feeds a ListView with flash-sale goods. setData replaces the list and redraws, and getView fills
 * a new or recycled row with the name, the sale price, the shop price and a thumbnail loaded by
 * Glide. The shop price view gets its strike-through paint only when the row is inflated. Recycled
 * rows keep that paint because the same view is reused.
 */
package com.pridalin.mall.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pridalin.mall.R;
import com.pridalin.mall.common.SPMobileConstants;
import com.pridalin.mall.model.shop.SPFlashSale;
import com.pridalin.mall.model.shop.SPFlashTime;

import app.storage.DateUtil;

import java.util.List;

/**
 * 抢购列表: the goods on flash sale in one flash time, with the sale price and the shop price
 * struck through.
 */
public class FlashSaleAdapter extends BaseAdapter {

    private Context context;
    private SPFlashTime flashTime;
    /**
     * Null until setData, which getCount then reports as zero rows.
     */
    private List<SPFlashSale> sales;

    public FlashSaleAdapter(Context context, SPFlashTime flashTime) {
        this.context = context;
        this.flashTime = flashTime;
    }

    public void setData(List<SPFlashSale> sales) {
        this.sales = sales;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return sales == null ? 0 : sales.size();
    }

    @Override
    public Object getItem(int position) {
        return sales == null ? null : sales.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SaleViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.flash_sale_item, parent, false);
            holder = new SaleViewHolder();
            holder.picImgv = (ImageView) convertView.findViewById(R.id.product_pic_imgv);
            holder.nameTxtv = (TextView) convertView.findViewById(R.id.product_name_txtv);
            holder.priceTxtv = (TextView) convertView.findViewById(R.id.product_price_txtv);
            holder.shopPriceTxtv = (TextView) convertView.findViewById(R.id.shop_price_txtv);
            // Paint.setFlags replaces all the paint's flags with strike-through alone. This runs
            // once per inflated row, and the flag stays with the view through recycling.
            holder.shopPriceTxtv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            convertView.setTag(holder);
        } else {
            holder = (SaleViewHolder) convertView.getTag();
        }
        SPFlashSale sale = sales.get(position);
        holder.nameTxtv.setText(sale.getGoodsName());
        // The ¥ sign is put before the price exactly as the model gives it, with no formatting.
        holder.priceTxtv.setText("\u00a5" + sale.getPrice());
        holder.shopPriceTxtv.setText("\u00a5" + sale.getShopPrice());
        // The thumbnail URL starts from the API base with the Goods controller and the
        // goodsThumImages action. It is handed with the goods id to DateUtil.formatUrl, and the
        // template carries width, height and goods id placeholders.
        String imageUrl = DateUtil.formatUrl(SPMobileConstants.BASE_URL
                + "&c=Goods&a=goodsThumImages&width=%d&height=%d&goods_id=%s", sale.getGoodsId());
        // The URL passes through ServerRedirect.rewrite before loading. The placeholder drawable
        // shows until the image arrives, and SOURCE disk caching keeps the downloaded original
        // image.
        Glide.with(context).load(network.ServerRedirect.rewrite(imageUrl)).placeholder(R.drawable.icon_product_null)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.picImgv);
        return convertView;
    }

    class SaleViewHolder {
        ImageView picImgv;
        TextView nameTxtv;
        TextView priceTxtv;
        TextView shopPriceTxtv;
    }
}
