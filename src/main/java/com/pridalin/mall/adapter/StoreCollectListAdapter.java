/*
 * Shows collected stores, one row each with logo, name and grade name, plus a delete button that
 * hands that row's store to StoreDeleteListener. setStores replaces the list and refreshes the
 * view, ignoring null. Rows are recycled through a holder kept as the row's tag.
 */
package com.pridalin.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pridalin.mall.R;
import com.pridalin.mall.common.SPMobileConstants;
import com.pridalin.mall.model.shop.SPStore;

import app.storage.StringUtils;

import java.util.List;

public class StoreCollectListAdapter extends BaseAdapter {

	private String tag = "SPStoreCollectListAdapter";
	private Context context;
	private StoreDeleteListener listener;
	private List<SPStore> stores;

	public interface StoreDeleteListener {
		void onStoreDelete(SPStore store);
	}

	public StoreCollectListAdapter(Context context, StoreDeleteListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void setStores(List<SPStore> list) {
		if (list != null) {
			stores = list;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return stores == null ? 0 : stores.size();
	}

	@Override
	public Object getItem(int position) {
		return stores == null ? null : stores.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is the store's id.
		return stores == null ? -1 : stores.get(position).getStoreId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StoreCollectViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.person_store_collect_list_item, parent, false);

			holder = new StoreCollectViewHolder();
			holder.logoView = (ImageView) convertView.findViewById(R.id.brand_imgv);
			holder.nameView = (TextView) convertView.findViewById(R.id.store_name_txtv);
			holder.levelIconView = (ImageView) convertView.findViewById(R.id.store_level_icon_imgv);
			holder.levelNameView = (TextView) convertView.findViewById(R.id.store_level_name_txtv);
			holder.deleteBtn = (Button) convertView.findViewById(R.id.delete_btn);

			convertView.setTag(holder);
		} else {
			holder = (StoreCollectViewHolder) convertView.getTag();
		}
		final SPStore store = stores.get(position);
		// The logo path is appended to SPMobileConstants.BASE_HOST to build the image URL. When
		// the logo, name or grade name is empty, the matching view is left untouched on this bind.
		if (!StringUtils.isEmpty(store.getStoreLogo())) {
			String url = SPMobileConstants.BASE_HOST + store.getStoreLogo();
			Glide.with(context).load(url).placeholder(R.drawable.icon_brand_null).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.logoView);
		}
		if (!StringUtils.isEmpty(store.getStoreName())) {
			holder.nameView.setText(store.getStoreName());
		}
		if (!StringUtils.isEmpty(store.getGradeName())) {
			holder.levelNameView.setText(store.getGradeName());
		}
		// A new listener capturing this position's store is set on every bind. It replaces the one
		// from the row's earlier store, so a recycled button deletes the store the row now shows.
		holder.deleteBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onStoreDelete(store);
				}
			}
		});

		return convertView;
	}

	class StoreCollectViewHolder {

		ImageView logoView;
		TextView nameView;
		TextView levelNameView;
		ImageView levelIconView;
		Button deleteBtn;

	}
}
