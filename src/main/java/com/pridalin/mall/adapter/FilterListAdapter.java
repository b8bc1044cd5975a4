/*
 * Feeds filter groups into list rows that each show a title and a TagListView of clickable tags.
 * setFilters installs the groups and refreshes the list. getView reuses or inflates a row, then
 * buildTags turns the group's items into Tag objects in item order. Every row's tag list reports
 * clicks to the one listener given to the constructor, so the listener can tell tags apart only by
 * what they carry.
 */
package com.pridalin.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridalin.mall.R;
import com.pridalin.mall.model.shop.SPFilter;
import com.pridalin.mall.model.shop.SPFilterItem;
import com.pridalin.mall.view.tagview.Tag;
import com.pridalin.mall.view.tagview.TagListView;
import com.pridalin.mall.view.tagview.TagListView.OnTagClickListener;

import java.util.ArrayList;
import java.util.List;

public class FilterListAdapter extends BaseAdapter {

	private String tag = "SPProductListFilterAdapter";
	private List<SPFilter> filters;
	private Context context;
	private OnTagClickListener tagClickListener;
	/**
	 * Row index drawn with the pressed background; -1 matches no position, so while it keeps that
	 * value every row gets the normal background.
	 */
	private int selectedPosition = -1;

	public FilterListAdapter(Context context, OnTagClickListener tagClickListener) {
		this.context = context;
		this.tagClickListener = tagClickListener;
	}

	/**
	 * A null list is ignored, so the previous groups stay on screen rather than the list being
	 * emptied.
	 */
	public void setFilters(List<SPFilter> filters) {
		if (filters != null) {
			this.filters = filters;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return filters == null ? 0 : filters.size();
	}

	@Override
	public Object getItem(int position) {
		return filters == null ? null : filters.get(position);
	}

	@Override
	public long getItemId(int position) {
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FilterItemHolder holder;
		// Styling and the click listener are set once, when a row is inflated; recycled rows keep
		// them and only get new tags and a new title below.
		if (convertView == null) {
			holder = new FilterItemHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.fragment_spproduct_list_filter_item, parent, false);
			holder.tagList = (TagListView) convertView.findViewById(R.id.filter_taglstv);
			holder.tagList.setTagViewBackgroundRes(R.drawable.tag_button_bg_unchecked);
			holder.tagList.setTagViewTextColorRes(R.color.color_font_gray);
			holder.tagList.setOnTagClickListener(tagClickListener);
			holder.title = (TextView) convertView.findViewById(R.id.filter_title_txtv);
			convertView.setTag(holder);
		} else {
			holder = (FilterItemHolder) convertView.getTag();
		}
		if (selectedPosition == position) {
			convertView.setBackgroundResource(R.drawable.list_row_pressed);
		} else {
			convertView.setBackgroundResource(R.drawable.list_row_normal);
		}
		SPFilter item = filters.get(position);
		List<Tag> tags = buildTags(item);
		holder.tagList.setTags(tags);
		holder.title.setText(item.getName());
		return convertView;
	}

	/**
	 * A null group yields a null tag list rather than an empty one. Each tag's id is its index in
	 * the group, so the third item becomes tag id 2. Its checked state follows the item's
	 * highlight flag, its value carries the item's href and its title the item's name.
	 */
	private List<Tag> buildTags(SPFilter item) {
		List<Tag> tags = item == null ? null : new ArrayList<Tag>();
		if (tags != null) {
			int size = item.getItems().size();
			for (int i = 0; i < size; i++) {
				SPFilterItem filterItem = item.getItems().get(i);
				Tag tag = new Tag();
				tag.setId(i);
				if (filterItem.isHighLight()) {
					tag.setChecked(true);
				} else {
					tag.setChecked(false);
				}
				tag.setValue(filterItem.getHref());
				tag.setTitle(filterItem.getName());
				tags.add(tag);
			}
		}
		return tags;
	}

	class FilterItemHolder {
		TagListView tagList;
		TextView title;
	}
}
