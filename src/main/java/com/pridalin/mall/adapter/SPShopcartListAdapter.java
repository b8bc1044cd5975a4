/*
 * Lays out shopping-cart products in a sticky-header list, grouped under one header per store.
 * setStores sorts the stores, flattens their products into one list in store order and maps each
 * store id to its store. getHeaderId returns a product's store id, so consecutive products of one
 * store share a header, and getHeaderView looks that store up in the map. The adapter handles all
 * button clicks itself: row buttons carry the row position as their tag and the store check button
 * carries the store id, and onClick turns these into ShopcartListener calls or starts
 * WHSPKnowActivity.
 */
package com.pridalin.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pridalin.mall.R;
import com.pridalin.mall.activity.common.WHSPKnowActivity;
import com.pridalin.mall.model.SPProduct;
import com.pridalin.mall.model.shop.SPStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class SPShopcartListAdapter extends BaseAdapter implements View.OnClickListener, SectionIndexer, StickyListHeadersAdapter {

	private String tag = SPShopcartListAdapter.class.getSimpleName();
	private Context context;
	private List<SPProduct> products;
	private Handler handler;
	private ShopcartListener listener;
	/**
	 * Maps store id to store. It is rebuilt by setStores and read by getHeaderView and by the
	 * store check click.
	 */
	private Map<Integer, SPStore> storeMap;
	/**
	 * Store names in sorted store order, returned as the sections.
	 */
	private String[] storeNames;
	private List<SPStore> stores;
	/**
	 * Starts true and is only set to false in getView, when a selected tax-free product without
	 * info status 1 is shown.
	 */
	private boolean allVerified = true;

	public interface ShopcartListener {

		void onCheckChanged(SPProduct product, boolean isSelected);

		void onPlusClicked(SPProduct product);

		void onMinusClicked(SPProduct product);

		void onStoreChecked(SPStore stroe);

		void onDeleteClicked(SPProduct product);

		boolean onAllVerifiedChanged(boolean allVerified);

	}

	public SPShopcartListAdapter(Context context, ShopcartListener listener) {
		this.context = context;
		this.listener = listener;
	}

	/**
	 * A null list is ignored and the earlier data stays. Otherwise the passed list is sorted in
	 * place by SPStore's natural order and then flattened. For example, sorted stores A and B with
	 * two and one products give products [A1, A2, B1], storeNames [A, B] and two storeMap entries.
	 */
	public void setStores(List<SPStore> stores) {
		if (stores != null) {
			this.stores = stores;
			storeMap = new HashMap<Integer, SPStore>();
			products = new ArrayList<SPProduct>();

			Collections.sort(this.stores);
			int count = this.stores.size();
			storeNames = new String[count];
			SPStore store;

			for (int i = 0; i < count; i++) {
				store = this.stores.get(i);
				storeNames[i] = store.getStoreName();
				products.addAll(store.getStoreProducts());
				storeMap.put(store.getStoreId(), store);
			}

			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return products == null ? 0 : products.size();
	}

	@Override
	public Object getItem(int position) {
		return products == null ? null : products.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is the product's goods id parsed as an integer, so a non-numeric goods id
		// throws NumberFormatException.
		return products == null ? -1 : Integer.valueOf(products.get(position).getGoodsID());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder;
		SPProduct p = products.get(position);
		// Product flags are strings where "1" means set, and equals is called on the product's
		// value, so these fields must be non-null.
		boolean freeTax = p.getFreeTax().equals("1");
		if (convertView == null) {
			holder = new ItemViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.shopcart_list_item, parent, false);

			holder.nameView = (TextView) convertView.findViewById(R.id.name_txtv);
			holder.picView = (ImageView) convertView.findViewById(R.id.pic_imgv);
			holder.shopPriceView = (TextView) convertView.findViewById(R.id.shop_price_txtv);
			holder.marketPriceView = (TextView) convertView.findViewById(R.id.market_price_txtv);
			holder.countEdit = (EditText) convertView.findViewById(R.id.cart_count_dtxtv);
			holder.minusBtn = (Button) convertView.findViewById(R.id.cart_minus_btn);
			holder.plusBtn = (Button) convertView.findViewById(R.id.cart_plus_btn);
			holder.checkBtn = (Button) convertView.findViewById(R.id.check_btn);
			holder.deleteBtn = (ImageButton) convertView.findViewById(R.id.del_btn);
			holder.freeTagView = (TextView) convertView.findViewById(R.id.category_is_free);
			holder.knowView = (TextView) convertView.findViewById(R.id.category_is_know);
			holder.categoryLayout = (LinearLayout) convertView.findViewById(R.id.category_lin);
			holder.taxView = (ImageView) convertView.findViewById(R.id.is_tax);
			holder.dateView = (TextView) convertView.findViewById(R.id.cart_v_date);

			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}

		// A recycled row may still show the tax and category views of an earlier tax-free product.
		// They are hidden here and shown again further down only for tax-free products.
		if (!freeTax) {
			holder.categoryLayout.setVisibility(View.GONE);
			holder.taxView.setVisibility(View.INVISIBLE);
		}

		if (p.getIsVp().equals("1")) {
			holder.dateView.setVisibility(View.VISIBLE);

			String begTime = p.getBegintime();
			String endTime = p.getEndtime();

			try {
				// times are in seconds
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
				// Seconds are scaled to milliseconds for Date and formatted in the device's
				// default time zone. For example, 86400 becomes 86400000 ms, which is 1970-01-02
				// in UTC.
				String beg = simpleDateFormat.format(new Date(Long.parseLong(begTime) * 1000));
				String end = simpleDateFormat.format(new Date(Long.parseLong(endTime) * 1000));
				holder.dateView.setText(beg + "  -  " + end);
			} catch (Exception e) {
			}

		} else {
			holder.dateView.setVisibility(View.GONE);
		}

		// Each clickable view carries its row position as its tag, and onClick reads it back to
		// find the product. The tags are set on every bind so a recycled row points at its new
		// position.
		holder.minusBtn.setTag(position);
		holder.plusBtn.setTag(position);
		holder.checkBtn.setTag(position);
		holder.deleteBtn.setTag(position);
		holder.knowView.setTag(position);

		holder.minusBtn.setOnClickListener(this);
		holder.plusBtn.setOnClickListener(this);
		holder.checkBtn.setOnClickListener(this);
		holder.deleteBtn.setOnClickListener(this);
		holder.knowView.setOnClickListener(this);

		holder.nameView.setText(p.getGoodsName());
		holder.shopPriceView.setText("\u00a5" + p.getGoodsPrice());
		holder.marketPriceView.setText("\u00a5" + p.getMarketPrice());
		holder.countEdit.setText(String.valueOf(p.getGoodsNum()));
		holder.marketPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

		if (p.getSelected().equals("1")) {
			holder.checkBtn.setBackgroundResource(R.drawable.icon_checked);
		} else {
			holder.checkBtn.setBackgroundResource(R.drawable.icon_checkno);
		}
		String imgUrl = p.getImageThumlUrl();
		if (p.getFreeTax().equals("1")) {

			// A selected product without info status 1 clears allVerified and reports false to the
			// listener.
			if (p.getInfoStatus().equals("1")) {
				holder.knowView.setText("已认证");
			} else {
				holder.knowView.setText("实名认证");
				if (p.getSelected().equals("1")) {
					allVerified = false;
					listener.onAllVerifiedChanged(allVerified);
				}
			}

			holder.taxView.setVisibility(View.VISIBLE);

			holder.categoryLayout.setVisibility(View.VISIBLE);
		}

		Glide.with(context).load(imgUrl).placeholder(R.drawable.icon_product_null).diskCacheStrategy(DiskCacheStrategy.SOURCE).centerCrop().into(holder.picView);

		convertView.requestLayout();
		return convertView;
	}

	@Override
	public Object[] getSections() {
		return storeNames;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		return sectionIndex;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	class SectionViewHolder {
		Button checkBtn;
		TextView storeNameView;
	}

	class ItemViewHolder {

		TextView nameView;
		ImageView picView;
		TextView shopPriceView;
		TextView marketPriceView;
		EditText countEdit;
		Button minusBtn;
		Button plusBtn;
		Button checkBtn;
		ImageButton deleteBtn;
		TextView freeTagView;
		TextView knowView;
		ImageView taxView;
		LinearLayout categoryLayout;
		TextView dateView;

	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		SectionViewHolder holder;
		if (convertView == null) {
			holder = new SectionViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_store_section_item, parent, false);

			holder.checkBtn = (Button) convertView.findViewById(R.id.store_check_btn);
			holder.storeNameView = (TextView) convertView.findViewById(R.id.store_name_txtv);

			convertView.setTag(holder);
		} else {
			holder = (SectionViewHolder) convertView.getTag();
		}

		// The header comes from the product at this position. Its store id is the key into
		// storeMap and is also stored on the check button for onClick.
		int storeId = products.get(position).getStoreId();
		SPStore store = storeMap.get(storeId);

		holder.checkBtn.setTag(storeId);

		holder.storeNameView.setText(store.getStoreName());
		holder.checkBtn.setOnClickListener(this);

		if ("1".equals(store.getSelected())) {
			holder.checkBtn.setBackgroundResource(R.drawable.icon_checked);
		} else {
			holder.checkBtn.setBackgroundResource(R.drawable.icon_checkno);
		}

		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		return products.get(position).getStoreId();
	}

	@Override
	public void onClick(View v) {
		// The tag is a position for row buttons but a store id for the store check button. Without
		// a tag the position falls back to 0. product stays null when the value lies outside the
		// product list.
		int position = 0;
		if (v.getTag() != null && v.getTag().toString() != null) {
			position = Integer.valueOf(v.getTag().toString());
		}
		SPProduct product = null;
		if (products != null && position < products.size() && position >= 0) {
			product = products.get(position);
		}

		switch (v.getId()) {
		case R.id.store_check_btn: {
			// the tag of the store check button holds the store id
			if (storeMap != null && v.getTag() != null) {
				// An id not found in storeMap passes null to onStoreChecked.
				int storeId = Integer.valueOf(v.getTag().toString());
				SPStore store = storeMap.get(storeId);
				if (listener != null) {
					listener.onStoreChecked(store);
				}
			} else {
				Log.w(tag, "mStoreMap or  v.getTag() is null. mStoreMap(" + storeMap + ") tag:(" + v.getTag() + ")");
			}
		}
			break;

		case R.id.cart_minus_btn:

			if (listener != null) {
				listener.onMinusClicked(product);
			}
			break;

		case R.id.cart_plus_btn:

			if (listener != null) {
				listener.onPlusClicked(product);
			}
			break;

		case R.id.check_btn:

			// The new state is the opposite of the current one: selected "1" gives false, and
			// anything else gives true.
			boolean isSelected = !product.getSelected().equals("1");
			if (listener != null) {
				listener.onCheckChanged(product, isSelected);
			}
			break;

		case R.id.del_btn:

			if (listener != null) {
				listener.onDeleteClicked(product);
			}
			break;

		case R.id.category_is_know: {
			int postion;
			// Both branches open WHSPKnowActivity with the tapped product under "key". "sign" is 1
			// when the label shows the text getView sets for a product lacking info status 1, and
			// 0 otherwise.
			if (((TextView) v).getText().equals("实名认证")) {

				Intent intent = new Intent(context, WHSPKnowActivity.class);
				postion = (Integer) v.getTag();
				intent.putExtra("key", products.get(postion));
				intent.putExtra("sign", 1);
				context.startActivity(intent);
			} else {

				Intent intent2 = new Intent(context, WHSPKnowActivity.class);
				postion = (Integer) v.getTag();
				intent2.putExtra("key", products.get(postion));
				intent2.putExtra("sign", 0);
				context.startActivity(intent2);
			}
		}
			break;
		}

	}
}
