/*
 * Flattens a two-level category tree into a sticky-header grid that is three columns wide.
 * setCategories walks each parent's sub-categories, links each one back to its parent, pads each
 * group with blank entries to a multiple of three, and caches the total. getHeaderId and
 * getHeaderView then group consecutive entries by parent, and getView hides the text and icon of
 * blank entries while they keep their cell's space.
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
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;
import com.pridalin.mall.R;
import com.pridalin.mall.model.SPCategory;

import app.storage.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 右侧分组列表适配器
 */
public class CategoryRightAdapter extends BaseAdapter 
          implements StickyGridHeadersSimpleAdapter {

  private String logTag = "SPCategoryRightAdapter";
  
  private Context context;                      // 上下文对象
  private List<SPCategory> categories;          // 分类数据
  /**
   * Size of the flattened list including the blank padding; set only in setCategories.
   */
  private int count = 0;                        // 数量
  
  public CategoryRightAdapter(Context context) {
    this.context = context;
  }
  
  
  @Override
  public long getHeaderId(int position) {
    // Entries of one parent sit next to each other, so the parent id makes each run of cells share
    // one header. setCategories must have run first, because categories is null before that.
    return this.categories.get(position)
            .getParentCategory().getId();
  }
  
  @Override
  public int getCount() {
    // Returns the cached count rather than categories.size(); the two are equal after
    // setCategories.
    return this.categories == null ? 0 : this.count;
  }

  /**
   * 设置分类
   * @param units
   */
  public void setCategories(List<SPCategory> units) {
    if (units != null) {
      // A fresh list on each call, so earlier data is dropped and the caller's parent list is left
      // unchanged; the sub-category objects themselves do get their parent set.
      this.categories = new ArrayList<SPCategory>();
      int size;
      List<SPCategory> subs;
      for (SPCategory parent : units) {
        subs = parent.getSubCategory();
        // A parent without sub-categories adds nothing, not even a header.
        if (subs != null) {
          size = subs.size();
          // 子分类
          for (SPCategory subCategory : subs) {
            if (subCategory != null) {
              subCategory.setParentCategory(parent);
              this.categories.add(subCategory);
            }
          }
          // 由于每一行只有3个子项，不满3个时刻添加空白项
          int rest = size % 3;
          // Example: 7 sub-categories give rest 1 and appendNum 2, making 9 cells in three full
          // rows; 6 give rest 0 and no padding.
          int appendNum = rest == 0 ? 0 : 3 - rest;
          if(appendNum >= 0) {
            for(int i = 0; i < appendNum; i++) {
              // Blank entries carry the parent so that getHeaderId and getHeaderView still work at
              // their positions.
              SPCategory subCategory = new SPCategory();
              subCategory.setParentCategory(parent);
              subCategory.setIsBlank(true);
              this.categories.add(subCategory);
            }
          }
        }
      }
      this.count = this.categories.size();
      this.notifyDataSetChanged();
    }
  }

  @Override
  public Object getItem(int position) {
    return this.categories == null ? null : this.categories.get(position);
  }

  @Override
  public long getItemId(int position) {
    return this.categories == null ? -1 : this.categories.get(position).getId();
  }
  
  @Override
  public View getView(int position, View convertView, 
                  ViewGroup parent) {
    CategoryRightViewHolder viewHolder;
    if (convertView == null) {
      convertView = LayoutInflater.from(this.context)
            .inflate(R.layout.category_right_item, parent, false);
      viewHolder = new CategoryRightViewHolder();
      // 第一行布局
      viewHolder.itemLayout = convertView.findViewById(R.id.category_item_r1_layout);
      // 第一行图标
      viewHolder.itemImage = (ImageView) convertView.findViewById(R.id.category_item_r1_imgv);
      // 第一行文字
      viewHolder.itemNameView = (TextView) convertView.findViewById(R.id.category_item_r1_txtv);
      // 绑定
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (CategoryRightViewHolder) convertView.getTag();
    }
    if (this.categories == null) {
      return null;
    }
    // A position past the list skips binding and returns the cell unchanged.
    if(position < this.categories.size()) {
      SPCategory category = this.categories.get(position);
      if(category.isBlank()) {
        // INVISIBLE rather than GONE keeps the cell's size, so padded rows line up with full ones.
        viewHolder.itemNameView.setVisibility(View.INVISIBLE);
        viewHolder.itemImage.setVisibility(View.INVISIBLE);
      } else {
        viewHolder.itemNameView.setVisibility(View.VISIBLE);
        viewHolder.itemImage.setVisibility(View.VISIBLE);
        viewHolder.itemNameView.setText(category.getName());
      }
      // 显示图标
      if (!StringUtils.isEmpty(category.getImage())) {
        // 构造图片地址
        String url = "http://www.shop.example/" +
                  category.getImage();
        // The relative image path is appended to a fixed site address and passed through
        // ServerRedirect.rewrite before Glide loads it.
        Glide.with(this.context).load(network.ServerRedirect.rewrite(url)).placeholder(R.drawable.category_default)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(viewHolder.itemImage);
      } else {
        // With no image path the default icon is set directly, which replaces any icon left on a
        // recycled cell.
        viewHolder.itemImage.setImageResource(R.drawable.category_default);
      }
    }
    return convertView;
  }

  @Override
  public View getHeaderView(int position, View convertView,
          ViewGroup parent) {
    CategoryRightTitleHolder titleViewHolder;
    if (convertView == null) {
      titleViewHolder = new CategoryRightTitleHolder();
      convertView = LayoutInflater.from(this.context)
            .inflate(R.layout.category_grid_title_item, parent, false);
      titleViewHolder.titleView = (TextView)
            convertView.findViewById(R.id.catelogy_right_title_txtv);
      convertView.setTag(titleViewHolder);
    } else {
      titleViewHolder = (CategoryRightTitleHolder) convertView.getTag();
    }
    // The header shows the parent's name; blank padding entries carry the parent too, so every
    // position in a group gives the same title.
    SPCategory category = this.categories.get(position).getParentCategory();
    titleViewHolder.titleView.setText(category.getName());
    return convertView;
  }
  
  /**
   * 右侧分类视图
   */
  class CategoryRightViewHolder {
    // 第一行
    View itemLayout;           // 布局
    ImageView itemImage;    // 图标
    TextView itemNameView;  // 文字
    // 第二行
    View row2Layout;           // 布局
    ImageView row2Image;    // 图标
    TextView row2NameView;  // 文字
    // 第三行
    View row3Layout;           // 布局
    ImageView row3Image;    // 图标
    TextView row3NameView;  // 文字
  }
  
  /**
   * 第一级分类视图
   */
  class CategoryRightTitleHolder {
    TextView titleView;
  }
}
