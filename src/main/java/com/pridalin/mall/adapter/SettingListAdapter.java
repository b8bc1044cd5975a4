/*
 * Shows a list of strings as settings rows, each row an SPArrowRowView whose text is the string at
 * that position. setItems replaces the list and refreshes the view, ignoring null. Rows are
 * recycled through a holder kept as the row's tag.
 */
package com.pridalin.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pridalin.mall.R;
import com.pridalin.mall.view.SPArrowRowView;

import java.util.List;

public class SettingListAdapter extends BaseAdapter {

	private String tag = "SPSettingListAdapter";
	private Context context;
	private List<String> items;

	public SettingListAdapter(Context context) {
		this.context = context;
	}

	public void setItems(List<String> list) {
		if (list != null) {
			items = list;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id -1, so ids never tell rows apart.
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SettingViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.person_settings_list_item, parent, false);

			holder = new SettingViewHolder();
			holder.rowView = (SPArrowRowView) convertView.findViewById(R.id.person_setting_item);

			convertView.setTag(holder);
		} else {

			holder = (SettingViewHolder) convertView.getTag();
		}

		String text = items.get(position);
		holder.rowView.setText(text);

		return convertView;
	}

	class SettingViewHolder {

		SPArrowRowView rowView;

	}
}
