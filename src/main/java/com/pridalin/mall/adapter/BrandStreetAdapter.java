/*
 * Feeds a sticky-header grid with brand logos. setBrands swaps in the list and refreshes the grid.
 * getView inflates or reuses a cell through the view holder kept in its tag, then has Glide load
 * the logo from the base URL plus the brand's relative path. Every item reports the same header
 * id, so the grid shows a single header titled 热门品牌 above all the brands.
 */
package com.pridalin.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;
import com.pridalin.mall.R;
import com.pridalin.mall.common.SPMobileConstants;
import com.pridalin.mall.model.shop.SPBrand;
import com.pridalin.mall.view.SPBorderImageView;

import java.util.List;

/**
 * 品牌街页面品牌适配器
 */
public class BrandStreetAdapter extends BaseAdapter 
      implements StickyGridHeadersSimpleAdapter{

  private String logTag = "SPBrandStreetAdapter";
  
  private Context context;                // 上下文对象
  
  private List<SPBrand> brands;           // 品牌数据
  
  public BrandStreetAdapter(Context context) {
    this.context = context;
  }
  
  @Override
  public int getCount() {
    return this.brands == null ? 0 : this.brands.size();
  }

  /**
   * A null list is ignored, which keeps the previous brands and skips the refresh.
   */
  public void setBrands(List<SPBrand> data) {
    if (data != null) {
      this.brands = data;
      this.notifyDataSetChanged();
    }
  }
  
  @Override
  public Object getItem(int position) {
    return this.brands == null ? null : this.brands.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The brand id serves as the item id, so ids follow the data rather than the position.
    return this.brands == null ? -1 
                    : this.brands.get(position).getBrandId();
  }

  @Override
  public View getView(int position, View convertView, 
                          ViewGroup parent) {
    BrandViewHolder viewHolder;
    // On its first use a cell inflates the layout and caches the logo view in its tag; recycled
    // cells reuse that holder instead of searching the view tree again.
    if (convertView == null) {
      convertView = LayoutInflater.from(this.context)
              .inflate(R.layout.brand_street_item, parent, false);
      viewHolder = new BrandViewHolder();
      // 品牌图片
      viewHolder.logoView = (SPBorderImageView) 
            convertView.findViewById(R.id.brand_imgv);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (BrandViewHolder) convertView.getTag();
    }
    SPBrand brand = this.brands.get(position);
    // 品牌logo
    String logoUrl = SPMobileConstants.BASE_URL + brand.getLogo();
    Glide.with(this.context).load(logoUrl).placeholder(R.drawable.icon_brand_null)
          .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(viewHolder.logoView);
    return convertView;
  }

  @Override
  public long getHeaderId(int position) {
    // The same id for every position puts all brands in one group under one header.
    return 1;
  }

  @Override
  public View getHeaderView(int position, View convertView,
          ViewGroup parent) {
    BrandTitleViewHolder titleViewHolder;
    if (convertView == null) {
      titleViewHolder = new BrandTitleViewHolder();
      convertView = LayoutInflater.from(this.context)
            .inflate(R.layout.category_grid_title_item, parent, false);
      titleViewHolder.titleView = (TextView)
            convertView.findViewById(R.id.catelogy_right_title_txtv);
      convertView.setTag(titleViewHolder);
    } else {
      titleViewHolder = (BrandTitleViewHolder) convertView.getTag();
    }
    // The title is fixed and does not depend on the position.
    titleViewHolder.titleView.setText("热门品牌");
    return convertView;
  }
  
  /**
   * 品牌视图持有者
   */
  class BrandViewHolder {
    SPBorderImageView logoView;     // 品牌图片
  }
  
  /**
   * 分组标题视图持有者
   */
  class BrandTitleViewHolder {
    TextView titleView;             // 标题
  }
}
