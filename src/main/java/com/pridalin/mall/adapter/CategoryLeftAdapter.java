/*
 * Lists the top-level categories down the left column and marks one of them as selected by its
 * background color. setCategories stores the list, setSelectedPosition records which row is
 * highlighted, and getView paints that row with bg_activity and every other row with bg_view.
 */
package com.pridalin.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridalin.mall.R;
import com.pridalin.mall.model.SPCategory;

import java.util.List;

/**
 * 商品分类左边适配器实现类
 */
public class CategoryLeftAdapter extends BaseAdapter {
	
	private Context context;							            // 上下文对象
	private List<SPCategory> categories;					  // 实体类集合
	/**
	 * -1 matches no row, so nothing is highlighted until a position is set.
	 */
	private int selectedPosition = -1;

	public CategoryLeftAdapter(Context context) {
		this.context = context;
	}
	
	/**
	 * Only stores the index; the highlight appears the next time getView runs for the rows, for
	 * example after notifyDataSetChanged.
	 */
	public void setSelectedPosition(int selected) {
    this.selectedPosition = selected;
  }

	/**
	 * 设置实体类集合
	 * @param units
	 */
	public void setCategories(List<SPCategory> units) {
		// A null list is ignored, and this method does not call notifyDataSetChanged itself.
		if(units != null) {
			this.categories = units;
		}
	}
	@Override
	public int getCount() {
		return this.categories == null ? 0 : this.categories.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryLeftViewHolder viewHolder;
		if(convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(R.layout.category_left_item, parent, false);
			viewHolder = new CategoryLeftViewHolder();
			// 分类名称
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.catelogy_left_item_name);
			// 绑定
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CategoryLeftViewHolder) convertView.getTag();
		}
		// Both branches set a color because a recycled row keeps the last background it was given.
		if(this.selectedPosition == position) {
		  convertView.setBackgroundColor(this.context.getResources().getColor(R.color.bg_activity));
    } else {
      convertView.setBackgroundColor(this.context.getResources().getColor(R.color.bg_view));
    }
		SPCategory category = this.categories.get(position);
		// 设置分类名称
		viewHolder.nameView.setText(category.getName());
		return convertView;
	}
	
	/**
	 * 左边分类实体视图持有者
	 */
	class CategoryLeftViewHolder {
		TextView nameView;			// 分类的名称
	}
}
