/*
 * Backs a popup list of plain strings. getView inflates one label per row, sets its gravity once
 * from the alignment mode chosen at construction, and on every bind writes the string at that
 * position. getItem and getItemText both return that string.
 */
package com.pridalin.mall.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridalin.mall.R;

import java.util.ArrayList;

/**
 * 弹出框的适配器
 */
public class PopupAdapter extends BaseAdapter {
  private Context context;              // 上下文
  private ArrayList<String> items;      // 显示的项
  private LayoutInflater inflater;      // 布局解析器
  private int alignMode;                // 对齐方式

  public PopupAdapter(Context context, ArrayList<String> items, int alignMode) {
    this.context = context;
    this.items = items;
    this.alignMode = alignMode;
    inflater = LayoutInflater.from(this.context);
  }

  @Override
  public int getCount() {
    // items must not be null; the list is held as given, so changes to it show after a refresh.
    return items.size();
  }

  @Override
  public Object getItem(int position) {
      return getItemText(position);
  }
  
  /**
   * 获取项的文本
   * @param position
   * @return
   */
  public String getItemText(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Every row reports id 0, so ids cannot tell rows apart.
    return 0;
  }

  @Override
  public View getView(int position, View convertView,
      ViewGroup parent) {
    PopupViewHolder holder;
    if (convertView == null) {
      holder = new PopupViewHolder();
      convertView = inflater.inflate(
              R.layout.top_popup_item, null);
      holder.label = (TextView) convertView
          .findViewById(R.id.popup_tv);
      // Modes 0 and 2 center the text, 1 aligns it left, and any other value keeps the gravity
      // from the layout. Gravity is set only when a row is first inflated, which is enough because
      // the mode is fixed at construction.
      if(alignMode == 0) {
        holder.label.setGravity(Gravity.CENTER);
      } else if(alignMode == 1){
        holder.label.setGravity(Gravity.LEFT);
      } else if(alignMode == 2) {
        holder.label.setGravity(Gravity.CENTER);
      }
      convertView.setTag(holder);
    } else {
      holder = (PopupViewHolder) convertView.getTag();
    }

    String label = getItemText(position);
    holder.label.setText(label);
    return convertView;
  }

  /**
   * 弹出框
   */
  private class PopupViewHolder {
    TextView label;    // 显示标签
  }
  
}
