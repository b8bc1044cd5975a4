/*
 * Pages through a fixed list of ready-made views, one per position. instantiateItem adds the view
 * at that index to the pager and returns it as the page key, destroyItem removes the same view,
 * and isViewFromObject matches by identity.
 */
package com.pridalin.mall.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 控件集合形式的分页适配器
 */
public class ViewListPagerAdapter extends PagerAdapter {

  private List<View> views = new ArrayList<View>();
  
  public ViewListPagerAdapter(List<View> views) {
    // Replaces the default empty list with the caller's list, which must not be null.
    this.views = views;
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  @Override
  public int getCount() {
    return this.views.size();
  }
  
  @Override
  public void destroyItem(ViewGroup container, int position, 
                Object object) {
    container.removeView(this.views.get(position));
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    container.addView(this.views.get(position));
    return this.views.get(position);
  }
}
