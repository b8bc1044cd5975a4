/*
 * Renders the store street list, where each row shows one store's logo, name, own-shop mark,
 * location, three credit scores, goods count and a strip of its products. setStores swaps in the
 * data and refreshes the list. getView binds a store to a new or recycled row through its view
 * holder and hands the store's products to bindProducts. Clicks on the two contact buttons and on
 * each product image go to the OnStoreActionListener given at construction, if there is one.
 */
package com.pridalin.mall.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pridalin.mall.R;
import com.pridalin.mall.common.SPMobileConstants;
import com.pridalin.mall.global.SPMobileApplication;
import com.pridalin.mall.model.SPProduct;
import com.pridalin.mall.model.shop.SPStore;
import com.pridalin.mall.view.SPPageView;

import app.storage.DateUtil;
import app.storage.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺街页面店铺列表适配器
 */
public class StoreStreetAdapter extends BaseAdapter {
  
  private Context context;                   // 上下文对象
  private List<SPStore> stores;         // 数据
  /**
   * May be null; every click handler checks it before calling.
   */
  private OnStoreActionListener listener;   // 活动监听器
  
  public StoreStreetAdapter(Context context, OnStoreActionListener listener) {
    this.context = context;
    this.listener = listener;
  }
  
  public void setStores(List<SPStore> list) {
    // A null list becomes an empty one, so getCount returns 0 and stores is non-null from then on.
    this.stores = list == null ? new ArrayList<SPStore>() : list;
    this.notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return this.stores == null ? 0 : stores.size();
  }

  @Override
  public Object getItem(int position) {
    return this.stores == null ? null 
                  : this.stores.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The store id serves as the item id, so ids follow the data rather than the position.
    return this.stores == null ? -1 
                  : this.stores.get(position).getStoreId();
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    StoreViewHolder viewHolder;
    // The holder caches every child lookup once per inflated row, so rebinding a recycled row only
    // sets values.
    if(convertView == null) {
      convertView = 
            LayoutInflater.from(context).inflate(R.layout.store_street_item, 
                        parent, false);
      viewHolder = new StoreViewHolder();
      // Logo
      viewHolder.logoView = (ImageView) convertView.findViewById(R.id.brand_imgv);
      // 店铺名
      viewHolder.storeNameView = (TextView) convertView.findViewById(R.id.store_name_txtv);
      // 是否为自营店
      viewHolder.ownShopView = (TextView) convertView.findViewById(R.id.own_shop_txtv);
      // 所在城市
      viewHolder.locationView = (TextView) convertView.findViewById(R.id.location_txtv);
      // 服务评分
      viewHolder.serviceScoreView = (TextView) convertView.findViewById(R.id.service_score_txtv);
      // 描述评分
      viewHolder.descriptionScoreView = (TextView) convertView.findViewById(R.id.description_score_txtv);
      // 物流评分
      viewHolder.expressScoreView = (TextView) convertView.findViewById(R.id.express_score_txtv);
      // 店铺商品数量
      viewHolder.storeCountView = (TextView) convertView.findViewById(R.id.store_count_txtv);
      // 联系客服按钮
      viewHolder.contactCustomerButton = (Button) convertView.findViewById(R.id.contact_customer_btn);
      // 联系卖家按钮
      viewHolder.contactSellerButton = (Button) convertView.findViewById(R.id.contact_store_seller);
      // 商品分页视图
      viewHolder.productPager = (SPPageView) convertView.findViewById(R.id.product_pagev);
      // 商品布局
      viewHolder.productLayout = (LinearLayout) convertView.findViewById(R.id.product_lyaout);
      // 绑定
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (StoreViewHolder) convertView.getTag();
    }
    // Declared final so the click handlers created below can capture this row's store.
    final SPStore store = this.stores.get(position);
    // 设置店铺Logo
    if (!StringUtils.isEmpty(store.getStoreLogo())) {
      // 构造图片地址
      String url = SPMobileConstants.BASE_URL + store.getStoreLogo();
      // The logo path is relative and is appended to BASE_URL; the placeholder shows while the
      // image loads.
      Glide.with(context).load(url).placeholder(R.drawable.icon_brand_null)
      .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(viewHolder.logoView);
    } else {
      // A recycled row drops the previous store's logo and its pending load, as a new row shows none.
      Glide.clear(viewHolder.logoView);
      viewHolder.logoView.setImageDrawable(null);
    }
    // 设置店铺名称
    String storeName = StringUtils.isEmpty(store.getStoreName())  ?
            "demostore" : store.getStoreName();
    // When StringUtils.isEmpty reports the name as empty, demostore is shown after the 卖家: prefix
    // instead.
    viewHolder.storeNameView.setText("卖家:" + storeName);
    // 设置店铺所属城市
    String location = store.getProvinceName() 
                + store.getCityName() 
                + store.getDistrictName();
    // Province, city and district are joined with no separator.
    viewHolder.locationView.setText(location);
    // 设置描述评分
    viewHolder.descriptionScoreView.setText("宝贝描述:" + 
                            store.getDesccredit());
    // 设置服务评分
    viewHolder.serviceScoreView.setText("卖家服务:" + 
                          store.getServicecredit());
    // 设置物流评分
    viewHolder.expressScoreView.setText("物流服务:" + 
                          store.getDeliverycredit());
    // 设置店铺商品数量
    viewHolder.storeCountView.setText("共" + store.getStoreCount() 
            + "件宝贝");
    // 绑定商品
    this.bindProducts(viewHolder.productPager, viewHolder.productLayout, 
            store.getStoreProducts());
    // 设置自营店图标
    if (store.getIsOwnShop() == 1) {
      // Only the value 1 marks an own shop. A drawable passed to setCompoundDrawables is drawn
      // only once its bounds are set, hence the explicit bounds from its minimum size. The else
      // branch clears a mark that a recycled row may still show.
      Drawable dw = this.context.getResources()
            .getDrawable(R.drawable.icon_own_shop);
      dw.setBounds(0, 0, dw.getMinimumWidth(), 
              dw.getMinimumHeight());
      viewHolder.storeNameView.setCompoundDrawables(dw, null, null, null);
    } else {
      viewHolder.storeNameView.setCompoundDrawables(null, null, null, null);
    }
    // 设置联系客服点击监听
    viewHolder.contactCustomerButton.setOnClickListener(new OnClickListener() {
      // A new listener is set on every bind, so a recycled row's button acts on the store it shows
      // now and not the one it was first built for; the same holds for the seller button below.
      @Override
      public void onClick(View view) {
        // 联系客服
        if (StoreStreetAdapter.this.listener != null) {
          StoreStreetAdapter.this.listener.onContactCustomer(store);
        }
      }
    });
    // 设置联系卖家点击监听
    viewHolder.contactSellerButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        // 联系卖家
        if (StoreStreetAdapter.this.listener != null) {
          StoreStreetAdapter.this.listener.onContactSeller(store);
        }
      }
    });
    return convertView;
  }
  
  /**
   * 绑定商品到分页视图
   * @param productPager
   * @param productLayout
   * @param products
   */
  private void bindProducts(SPPageView productPager, 
          LinearLayout productLayout, List<SPProduct> products) {
    // Clears the product views left from a recycled row before building new ones; a null product
    // list leaves the layout empty.
    productLayout.removeAllViews();
    if (products == null) {
      return;
    }
    for (int i = 0; i < products.size(); i++) {
      // Final so that the click listener below reports this product.
      final SPProduct product = products.get(i);
      View itemView = LayoutInflater.from(this.context)
                .inflate(R.layout.store_street_product_item, null, false);
      ImageView imageView = (ImageView) 
                itemView.findViewById(R.id.product_imgv);
      TextView priceView = (TextView) 
                itemView.findViewById(R.id.product_price_txtv);
      TextView nameView = (TextView)
              itemView.findViewById(R.id.product_name_txtv);
      // Made clickable and focusable so the image itself takes the click that becomes
      // onProductClick.
      imageView.setClickable(true);
      imageView.setFocusable(true);
      imageView.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          if (StoreStreetAdapter.this.listener != null) {
            // Each product image reports its own product, not the row's store.
            StoreStreetAdapter.this.listener.onProductClick(product);
          }
        }
      });
      String goodsUrlformat = "http://www.shop.example/index.php?m=Api&c=Goods&a=goodsThumImages&width=%d&height=%d&goods_id=%s";
      String goodsUrl = DateUtil.format(goodsUrlformat, product.getGoodsID());
      Glide.with(this.context).load(goodsUrl).placeholder(R.drawable.icon_product_null)
      .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
      // Each product cell is a quarter of the screen width, so a screen 1080 px wide gives 270 px;
      // the height is the dimen dp_130 resolved to pixels and truncated to an int.
      int width = SPMobileApplication.getInstance().getDisplayMetrics().widthPixels / 4;
      int height = Float.valueOf(this.context.getResources().getDimension(
              R.dimen.dp_130)).intValue();
      // Each product view goes into productPager with this fixed width and height; its price and
      // name are filled in after it is added.
      productPager.addItem(itemView, new LinearLayout.LayoutParams(width, height));
      // The price shows as the raw shop price with a ¥ prefix.
      priceView.setText("¥" + product.getShopPrice());
      nameView.setText(product.getGoodsName());
    }
  }
 
  /**
   * 视图持有者
   */
  class StoreViewHolder {
    
    ImageView logoView;         // logo
    TextView storeNameView;     // 店铺名称
    TextView ownShopView;       // 自营店标志
    TextView locationView;      // 店铺所属地
    TextView serviceScoreView;  // 服务评分
    TextView descriptionScoreView;// 描述评分
    TextView expressScoreView;  // 物流评分
    TextView storeCountView;    // 店铺商品数量
    Button contactCustomerButton;   // 联系客服按钮
    Button contactSellerButton; // 联系卖家按钮
    SPPageView productPager;    // 商品分页视图
    LinearLayout productLayout; // 商品布局
  }
  
  /**
   * 店铺活动监听器
   */
  public interface OnStoreActionListener {
    
    void onProductClick(SPProduct product);  // 商品点击监听
    
    void onContactSeller(SPStore store);     // 联系卖家
    
    void onContactCustomer(SPStore store);   // 联系客服
  }
}
