/*
 * Shows a product's spec groups, one row per key of a JSON object, with the key as the title and
 * the group's options as tags in a TagListView. setSpecs copies the object's keys into a list
 * whose order fixes the row order. getView looks up each key's value, builds its tags and sizes
 * the row to fit. Tags start checked when their item ID is in the collection passed to the
 * constructor, and every tag list reports clicks to the one listener given there.
 */
package com.pridalin.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridalin.mall.R;
import com.pridalin.mall.model.shop.SPProductSpec;
import com.pridalin.mall.view.tagview.Tag;
import com.pridalin.mall.view.tagview.TagListView;
import com.pridalin.mall.view.tagview.TagListView.OnTagClickListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import app.storage.DateUtil;

public class SpecListAdapter extends BaseAdapter {

	private String tag = "SPProductSpecListAdapter";
	JSONObject specs;
	private Collection<String> checkedIds;
	private Context context;
	private OnTagClickListener tagClickListener;
	private List<String> keys;

	public SpecListAdapter(Context context, OnTagClickListener tagClickListener, Collection<String> checkedIds) {
		this.context = context;
		this.tagClickListener = tagClickListener;
		keys = new ArrayList<String>();
		this.checkedIds = checkedIds;
	}

	/**
	 * A null object is ignored. The adapter is not notified here, so the rows show the new keys
	 * only after the list is next notified or redrawn.
	 */
	public void setSpecs(JSONObject specs) {
		if (specs != null) {
			this.specs = specs;
			keys.clear();
			Iterator<String> iter = specs.keys();
			while (iter.hasNext()) {
				keys.add(iter.next());
			}
		}
	}

	@Override
	public int getCount() {
		return keys == null ? 0 : keys.size();
	}

	@Override
	public Object getItem(int position) {
		return keys == null ? null : keys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SpecItemHolder holder;
		// Extra height added to the tag list's height: 20dp converted to pixels when the row is
		// inflated here, and 0 for recycled rows.
		float plus = Float.valueOf(0);
		if (convertView == null) {
			holder = new SpecItemHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.fragment_spproduct_list_filter_item, parent, false);
			holder.tagList = (TagListView) convertView.findViewById(R.id.filter_taglstv);
			holder.tagList.setTagViewBackgroundRes(R.drawable.tag_button_bg_unchecked);
			holder.tagList.setTagViewTextColorRes(R.color.color_font_gray);
			holder.tagList.setOnTagClickListener(tagClickListener);
			holder.title = (TextView) convertView.findViewById(R.id.filter_title_txtv);
			plus = DateUtil.dipToPx(context, 20.0F);
			convertView.setTag(holder);
		} else {
			holder = (SpecItemHolder) convertView.getTag();
		}
		try {
			String key = keys.get(position);
			// The value under each key is cast to a list of specs. A value of another type, or any
			// other failure in this block, is printed, and the row is returned with whatever it
			// showed before.
			List<Tag> tags = buildTags((List<SPProductSpec>) specs.get(key));
			holder.tagList.setTags(tags);
			holder.title.setText(key);
			convertView.setMinimumHeight(Float.valueOf(holder.tagList.getTagListViewHeight() + plus).intValue());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	private List<Tag> buildTags(List<SPProductSpec> productSpecs) {
		List<Tag> tags = productSpecs == null ? null : new ArrayList<Tag>();
		if (tags != null) {
			int size = productSpecs.size();
			for (int i = 0; i < size; i++) {
				SPProductSpec productSpec = productSpecs.get(i);
				Tag tag = new Tag();
				tag.setId(i);
				// A null id collection leaves every tag unchecked. Each tag carries the spec name
				// as its key and the item ID as its value, so the click listener can tell which
				// group and option was tapped.
				if (checkedIds != null && checkedIds.contains(productSpec.getItemID())) {
					tag.setChecked(true);
				} else {
					tag.setChecked(false);
				}
				tag.setKey(productSpec.getSpecName());
				tag.setValue(productSpec.getItemID());
				tag.setTitle(productSpec.getItem());
				tags.add(tag);
			}
		}
		return tags;
	}

	class SpecItemHolder {
		TagListView tagList;
		TextView title;
	}
}
