/*
 * Feeds a list with products. setData installs a non-null list and redraws, and getView fills each
 * new or recycled row with the name, the shop price, the sales count and a Glide-loaded thumbnail.
 * Tapping anywhere on the row passes its goods id to the listener given at construction, or does
 * nothing if that listener is null. The click listener is set on the row itself at every bind, so
 * a recycled row always reports the product it now shows.
 */
package com.pridalin.mall.adapter;

import android.content.Context;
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
import com.pridalin.mall.model.SPProduct;

import app.storage.DateUtil;

import java.util.List;

/**
 * 商品列表: picture, name, price and sales of each product; a tapped row hands its goods id to
 * the ProductClickListener.
 */
public class ProductAdapter extends BaseAdapter {

    private Context context;
    /**
     * Null until the first non-null setData; getCount reports zero rows until then.
     */
    private List<SPProduct> products;
    private ProductClickListener listener;

    public interface ProductClickListener {
        void onProductClick(String goodsID);
    }

    public ProductAdapter(Context context, ProductClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * A null list is ignored and the products already shown stay in place.
     */
    public void setData(List<SPProduct> products) {
        if (products != null) {
            this.products = products;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return products == null ? 0 : products.size();
    }

    @Override
    public Object getItem(int position) {
        return products == null ? null : products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.product_list_item, parent, false);
            holder = new ProductViewHolder();
            holder.picImgv = (ImageView) convertView.findViewById(R.id.product_pic_imgv);
            holder.nameTxtv = (TextView) convertView.findViewById(R.id.product_name_txtv);
            holder.priceTxtv = (TextView) convertView.findViewById(R.id.product_price_txtv);
            holder.saleTxtv = (TextView) convertView.findViewById(R.id.product_sale_txtv);
            convertView.setTag(holder);
        } else {
            holder = (ProductViewHolder) convertView.getTag();
        }
        final SPProduct product = products.get(position);
        holder.nameTxtv.setText(product.getGoodsName());
        // Shows the shop price, not a sale price, after the ¥ sign.
        holder.priceTxtv.setText("\u00a5" + product.getShopPrice());
        // The sales total is appended after its label as the model gives it.
        holder.saleTxtv.setText("销量:" + product.getSalesSum());
        // Uses the same thumbnail template as the flash-sale rows, filled with this product's
        // goods id.
        String imageUrl = DateUtil.formatUrl(SPMobileConstants.BASE_URL
                + "&c=Goods&a=goodsThumImages&width=%d&height=%d&goods_id=%s", product.getGoodsID());
        Glide.with(context).load(network.ServerRedirect.rewrite(imageUrl)).placeholder(R.drawable.icon_product_null)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.picImgv);
        // Set at every bind so the closure holds the current row's product; the older listener on
        // a recycled row is replaced.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onProductClick(product.getGoodsID());
                }
            }
        });
        return convertView;
    }

    class ProductViewHolder {
        ImageView picImgv;
        TextView nameTxtv;
        TextView priceTxtv;
        TextView saleTxtv;
    }
}
