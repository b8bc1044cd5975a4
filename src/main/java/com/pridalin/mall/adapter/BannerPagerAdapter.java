/*
 * Supplies a ViewPager with an endlessly repeating banner carousel. populatePages builds one
 * full-size ImageView per banner and starts a Glide load of its ad code into it. getCount then
 * reports a huge count whenever any banner exists, and instantiateItem folds each pager position
 * back onto those few views with a modulo, so one view object serves many positions.
 */
package com.pridalin.mall.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pridalin.mall.R;
import com.pridalin.mall.model.SPHomeBanners;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner图片分页适配器
 */
public class BannerPagerAdapter extends PagerAdapter{

  private List<SPHomeBanners> banners; // banner数据
  private Context context;        // 上下文
  /**
   * One ImageView per banner, in list order, rebuilt from scratch by each populatePages call.
   */
  private List<View> pageViews = new ArrayList<View>();
  
  /**
   * Leaves banners null, so getCount is 0 until setBanners is called.
   */
  public BannerPagerAdapter(Context context) {
    this.context = context;
  }
  
  public BannerPagerAdapter(Context context, List<SPHomeBanners> data) {
    this.context = context;
    this.banners = data;
    this.populatePages();
  }
  
  /**
   * Rebuilds the page views but does not call notifyDataSetChanged itself.
   */
  public void setBanners(List<SPHomeBanners> data) {
    this.banners = data;
    this.populatePages();
  }
  
  private void populatePages() {
    this.pageViews.clear();
    SPHomeBanners banner;
    for (int i = 0; i < this.banners.size(); i++) {
      banner = this.banners.get(i);
      ImageView imageView = new ImageView(this.context);
      ViewPager.LayoutParams params = new ViewPager.LayoutParams();
      params.width = ViewPager.LayoutParams.MATCH_PARENT;
      params.height = ViewPager.LayoutParams.MATCH_PARENT;
      imageView.setLayoutParams(params);
      // 加载广告图
      Glide.with(this.context).load(banner.getAdCode()).placeholder(R.drawable.icon_banner_null)
        .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
      this.pageViews.add(imageView);
    }
  }
  
  /**
   * This is the real number of banners, unlike getCount; 0 before they are set.
   */
  public int getBannerCount() {
    return this.banners == null ? 0 : this.banners.size();
  }

  @Override
  public int getCount() {
    // Any non-empty list yields the same large count, so the user can swipe a long way in either
    // direction; a null or empty list gives 0 pages.
    return this.banners == null 
          || this.banners.size() == 0 ? 
          0 : 99999999;
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }
  
  @Override  
  public Object instantiateItem(ViewGroup container, int position) {  
      // Example: with 3 banners, position 7 maps to 7 % 3 = 1, the second view. Positions 1, 4 and
      // 7 share that view, so it may still be attached, and Android throws when a child that has a
      // parent is added again; this is why it is removed first.
      View v = pageViews.get(position % this.banners.size());  
      if(v.getParent() == container) {
        container.removeView(v);
      }
      container.addView(v);
      return v;  
  }  
    
  @Override  
  public void destroyItem(ViewGroup container, int position, Object object) { 
    container.removeView((View)object);  
  }  
}
