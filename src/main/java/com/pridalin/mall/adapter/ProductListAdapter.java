/*
 * Shows ordered products as rows with a thumbnail, name, spec, quantity and price, plus return and
 * comment buttons that appear only when the product's flags allow them. setProducts installs the
 * list, and getView fills each reused or inflated row. The thumbnail is loaded asynchronously by
 * Glide from a URL built from the goods ID and passed through the server redirect rewrite. Button
 * taps do no work here: they send a message with what 21 or 22, and the product as obj, to the
 * Handler given to the constructor.
 */
package com.pridalin.mall.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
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
import com.pridalin.mall.model.SPProduct;

import java.util.List;

import app.storage.DateUtil;
import app.storage.StringUtils;

public class ProductListAdapter extends BaseAdapter {

	private String tag = "SPProductShowListAdapter";
	private List<SPProduct> products;
	private Handler handler;
	private Context context;

	public ProductListAdapter(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/**
	 * A null list is ignored and the previous products stay shown.
	 */
	public void setProducts(List<SPProduct> products) {
		if (products != null) {
			this.products = products;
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
		// The row id is the product's goods ID as a long.
		return products == null ? -1 : Long.valueOf(products.get(position).getGoodsID());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProductItemHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.product_show_list_item, parent, false);
			holder = new ProductItemHolder();
			holder.picture = (ImageView) convertView.findViewById(R.id.product_pic_imgv);
			holder.name = (TextView) convertView.findViewById(R.id.product_name_txtv);
			holder.spec = (TextView) convertView.findViewById(R.id.product_spec_txtv);
			holder.count = (TextView) convertView.findViewById(R.id.product_count_txtv);
			holder.price = (TextView) convertView.findViewById(R.id.product_price_txtv);
			holder.returnButton = (Button) convertView.findViewById(R.id.product_apply_return_btn);
			holder.commentButton = (Button) convertView.findViewById(R.id.product_apply_comment_btn);
			convertView.setTag(holder);
		} else {
			holder = (ProductItemHolder) convertView.getTag();
		}
		// Final so the click listeners below capture the product bound to this row.
		final SPProduct product = products.get(position);
		// formatImageUrl fills the template's placeholders, using the goods ID for the product id.
		String picUrl = DateUtil.formatImageUrl("http://www.walhao.com/index.php?m=Api&c=Goods&a=goodsThumImages&width=%d&height=%d&goods_id=%s",
				product.getGoodsID());
		
		Glide.with(context).load(network.ServerRedirect.rewrite(picUrl)).placeholder(R.drawable.icon_product_null)
				.diskCacheStrategy(DiskCacheStrategy.SOURCE)// 设置缓存的策略,SOURCE缓存源文件
				.into(holder.picture);
			
		// Name, spec and price are cleared when missing, so a recycled row never keeps earlier ones.
		if (!StringUtils.isEmpty(product.getGoodsName())) {
			holder.name.setText(product.getGoodsName());
		} else {
			holder.name.setText("");
		}
		if (!StringUtils.isEmpty(product.getSpecKeyName())) {
			holder.spec.setText(product.getSpecKeyName());
		} else {
			holder.spec.setText("");
		}
		// Quantity is always shown, prefixed with x, so 3 items read x3.
		holder.count.setText("x" + product.getGoodsNum());
		if (!StringUtils.isEmpty(product.getGoodsPrice())) {
			holder.price.setText("¥" + product.getGoodsPrice());
		} else {
			holder.price.setText("");
		}
		// Return is offered only when both the return flag and the sent flag equal 1. INVISIBLE
		// rather than GONE keeps the row layout the same either way.
		if (product.getReturnBtn() == 1 && product.getIsSend() == 1) {
			holder.returnButton.setVisibility(View.VISIBLE);
			holder.returnButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (handler != null) {
						// obtainMessage takes a pooled Message already targeted at this Handler;
						// obj hands the whole product to the receiver.
						Message msg = handler.obtainMessage(21);
						msg.obj = product;
						handler.sendMessage(msg);
					}
				}
			});
		} else {
			holder.returnButton.setVisibility(View.INVISIBLE);
		}
		// The comment button needs the comment flag to be the string 0 and the order status code
		// WAITCCOMMENT; calling equals on the literal "0" tolerates a null flag.
		if ("0".equals(product.getIsComment()) && product.getOrderStatusCode().equals("WAITCCOMMENT")) {

			holder.commentButton.setVisibility(View.VISIBLE);
			holder.commentButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (handler != null) {
						Message msg = handler.obtainMessage(22);
						msg.obj = product;
						handler.sendMessage(msg);
					}
				}
			});
		} else {
			holder.commentButton.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	class ProductItemHolder {
		ImageView picture;
		TextView name;
		TextView spec;
		TextView count;
		TextView price;
		Button returnButton;
		Button commentButton;
	}
}
