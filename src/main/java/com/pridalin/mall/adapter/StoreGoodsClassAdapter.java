/*
 * Shows a store's goods classes in a sticky-header grid: each parent class becomes a header, and
 * its child classes become the grid cells under it. setGoodsClasses flattens the parent list into
 * child items and links each child back to its parent. getHeaderId groups consecutive items by
 * that parent's id. A parent without a child list gets one placeholder item with id 0, which
 * getView draws at zero size so only its header shows. Tapping a header's more view reports that
 * parent class to GoodsClassClickListener.
 */
package com.pridalin.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;
import com.pridalin.mall.R;
import com.pridalin.mall.model.SPStoreGoodsClass;

import java.util.ArrayList;
import java.util.List;

public class StoreGoodsClassAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

	private String tag = "SPStoreGoodsClassAdapter";
	private Context context;
	private List<SPStoreGoodsClass> goodsClasses;
	GoodsClassClickListener listener;

	public interface GoodsClassClickListener {
		void onParentClassClick(SPStoreGoodsClass goodsClass);
	}

	public StoreGoodsClassAdapter(Context context, GoodsClassClickListener listener) {
		this.context = context;
		this.listener = listener;
	}

	/**
	 * A null list is ignored. Otherwise the list is rebuilt from scratch. For example, parent P1
	 * with children [a, b] and parent P2 with no child list give [a, b, empty], where a and b
	 * point to P1 and empty has id 0 and points to P2.
	 */
	public void setGoodsClasses(List<SPStoreGoodsClass> classList) {
		if (classList != null) {
			goodsClasses = new ArrayList<SPStoreGoodsClass>();
			List<SPStoreGoodsClass> children;
			SPStoreGoodsClass parent;
			for (int i = 0, count = classList.size(); i < count; i++) {
				parent = classList.get(i);

				children = parent.getChildrenGoodsClasses();
				if (children != null) {

					for (int j = 0, subCount = children.size(); j < subCount; j++) {

						// This sets the parent on the child objects taken from the caller's list.
						// getHeaderId and getHeaderView read that parent later.
						children.get(j).setParentGoodsClass(parent);
						goodsClasses.add(children.get(j));
					}
				} else {
					// placeholder item (id 0) so a parent without children still gets a header
					SPStoreGoodsClass empty = new SPStoreGoodsClass();
					empty.setId(0);
					empty.setParentGoodsClass(parent);
					goodsClasses.add(empty);
				}
			}
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return goodsClasses == null ? 0 : goodsClasses.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsClasses == null ? null : goodsClasses.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Placeholder items report id 0 here.
		return goodsClasses == null ? -1 : goodsClasses.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		GoodsClassViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.store_goods_class_item, parent, false);
			holder = new GoodsClassViewHolder();
			holder.layout = (LinearLayout) convertView.findViewById(R.id.class_layout);
			holder.titleView = (TextView) convertView.findViewById(R.id.title_txtv);

			convertView.setTag(holder);
		} else {
			holder = (GoodsClassViewHolder) convertView.getTag();
		}
		SPStoreGoodsClass goodsClass = goodsClasses.get(position);
		if (goodsClass.getId() == 0) {
			// collapse placeholder items
			convertView.setLayoutParams(new AbsListView.LayoutParams(0, 0));
		} else {
			// a row collapsed for a placeholder may be recycled here, so its size is restored
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
			holder.titleView.setText(goodsClass.getName());
		}
		return convertView;
	}

	class GoodsClassViewHolder {
		LinearLayout layout;
		TextView titleView;

	}

	@Override
	public long getHeaderId(int position) {
		// Items of one parent share that parent's id, so the grid places them under a single
		// header.
		return goodsClasses.get(position).getParentGoodsClass().getId();
	}

	class GridTitleViewHolder {
		TextView titleView;
		TextView lookMoreView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		GridTitleViewHolder holder;
		if (convertView == null) {
			holder = new GridTitleViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.store_goods_class_grid_title_item, parent, false);
			holder.titleView = (TextView) convertView.findViewById(R.id.store_goods_class_title_txtv);
			holder.lookMoreView = (TextView) convertView.findViewById(R.id.look_more_txtv);
			convertView.setTag(holder);
		} else {
			holder = (GridTitleViewHolder) convertView.getTag();
		}
		// The header shows the parent of the item at this position. A new listener capturing that
		// parent is set on each bind, so a recycled header reports the parent it now shows.
		final SPStoreGoodsClass parentClass = goodsClasses.get(position).getParentGoodsClass();

		holder.titleView.setText(parentClass.getName());

		holder.lookMoreView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {

					listener.onParentClassClick(parentClass);
				}

			}
		});

		return convertView;
	}

}
