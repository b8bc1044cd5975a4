/*
 * Shows one product's detail page: it loads the product, store, gallery, spec prices and comments
 * for the id passed as the "goodsID" extra, then fills the banner, price, store and score views.
 * loadProductDetail's success callback runs processLoadedData (banner, spec price map, default
 * spec choice via buildSpecMap) and then renderProductInfo. The chosen specs live in
 * selectedSpecs, are shown through updatePriceBySpec, and are handed to the spec screen through
 * fields on the application object. A cart-change broadcast keeps the cart badge current. For
 * products marked virtual, a start and end usage date are picked and checked by DateValue before
 * the spec screen opens.
 */
package com.pridalin.mall.activity.shop;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pridalin.mall.R;
import com.pridalin.mall.activity.common.SPBaseActivity;
import com.pridalin.mall.adapter.ProductAttrAdapter;
import com.pridalin.mall.global.CartManager;
import com.pridalin.mall.global.SPMobileApplication;
import com.pridalin.mall.model.SPProduct;
import com.pridalin.mall.model.SPSpecPrice;
import com.pridalin.mall.model.shop.SPGoodsComment;
import com.pridalin.mall.model.shop.SPProductSpec;
import com.pridalin.mall.model.shop.SPStore;
import com.pridalin.mall.utils.LogUtil;
import com.pridalin.mall.utils.GoodsSpecUtils;
import com.pridalin.mall.view.SPArrowRowView;
import com.pridalin.mall.view.SPPageView;
import com.pridalin.mall1.activity.MainActivity;
import com.pridalin.mall1.global.ServiceLocator;

import app.storage.StringUtils;

import app.user.api.FavoriteApi;

import request.ProductListParams;

import api.ProductApi;

import callback.FailureCallback;
import callback.SuccessCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.next.slidebottompanel.SlideBottomPanel;

import org.json.JSONArray;
import org.json.JSONObject;

public class WHProductDetailActivity extends SPBaseActivity implements SPPageView.PageListener {

	/**
	 * Static handle returned by getInstance; set to the activity each time onCreate runs.
	 */
	private static WHProductDetailActivity instance;
	SPPageView bannerPager;
	LinearLayout bannerLayout;
	TextView pageIndexTxt;
	TextView noticeTxt;
	TextView nameTxt;
	TextView keywordsTxt;
	TextView originalPriceTxt;
	TextView nowPriceTxt;
	TextView commentCountTxt;
	TextView saleCountTxt;
	TextView sendPointTxt;
	SPArrowRowView specRow;
	SPArrowRowView attrRow;
	SPArrowRowView commentRow;
	SPArrowRowView detailRow;
	ImageView likeImg;
	TextView likeTxt;
	TextView cartCountTxt;
	Button cartBtn;
	Button buyBtn;
	SlideBottomPanel slidePanel;
	ListView attrListView;
	ImageView brandImg;
	TextView storeNameTxt;
	TextView ownShopTxt;
	TextView sellerNameTxt;
	TextView serviceScoreTxt;
	TextView descScoreTxt;
	TextView expressScoreTxt;
	Button contactCustomerBtn;
	Button contactSellerBtn;
	RelativeLayout cartLayout;

	/**
	 * Filled by initDates from the current clock; months are 1-based, as they come from the
	 * formatted text.
	 */
	private int todayDay;
	private int tomorrowYear;
	private int tomorrowMonth;
	private int tomorrowDay;
	private String tomorrowDateText;

	private DateValue startDate;//虚拟商品预计使用日期起始
	private DateValue endDate;//虚拟商品预计使用日期结束
	RelativeLayout virtualLayout;
	TextView virtualStartTxt;
	TextView virtualEndTxt;
	List<String> imageUrls;
	CartChangeReceiver cartReceiver;

	private String goodsId;
	/**
	 * Number of banner images; stays 0 until a gallery with at least one image is rendered, so the
	 * index label reads "1/0" before then.
	 */
	private int imageCount;
	/**
	 * 当前页面索引
	 */
	private int currentImageIndex;
    /**
     * Size of the loaded comment list; shown in the comment row until renderProductInfo replaces
     * it with the product's own count.
     */
    private int commentCount;
	private SPProduct product;
	private SPStore store;
	private JSONArray gallery;
	private List<SPSpecPrice> priceList;
	private List<SPGoodsComment> commentList;

	/**
	 * 弹出框中属性列表的adapter
	 */
	ProductAttrAdapter attrAdapter;
	/**
	 * Maps each spec name to a List of SPProductSpec values, built by buildSpecMap; the values are
	 * Java lists stored as plain objects, not JSONArrays.
	 */
	private JSONObject specJson;
	/**
	 * Maps spec name to the chosen item id; its values feed both the price lookup and the cart's
	 * comma-joined spec ids.
	 */
	private Map<String, String> selectedSpecs;

	private String pendingText;
	/**
	 * Price for the current spec choice, falling back to the shop price; passed on to the spec
	 * screen.
	 */
	private String currentPrice;

	private String todayDateText;
	private int todayYear;
	private int todayMonth;

	private String logTag = "flag";

	private boolean isVirtual = false;//是否是虚拟商品

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTitleBar(true, true, getString(R.string.title_product_detail));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_detail_font);
		Intent intent=getIntent();
		if(null!=intent){
			goodsId=intent.getStringExtra("goodsID");
		}

		//注册购物车变化广播监听器
		IntentFilter cartChangeFilter = new IntentFilter("com.pridalin.mall.shoprcart_change");
		cartReceiver = new CartChangeReceiver();
		// Paired with the unregisterReceiver call in onDestroy, so the badge listener lives
		// exactly as long as the activity.
		registerReceiver(cartReceiver, cartChangeFilter);

		instance=this;

        // Needs slidePanel and attrListView to be bound already, since initTitleBar reads both.
        initTitleBar();
    }
	public static WHProductDetailActivity getInstance(){
		return instance;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(cartReceiver);
	}


	@Override
	public void initTitleBar() {
		super.initTitleBar();

		// Closes the attribute panel if it is open, then resets the spec choice and attaches a
		// fresh attribute adapter.
		if (this.slidePanel.isPanelShowing() == true) {
			this.slidePanel.hide();
		}

		this.selectedSpecs = new HashMap<String, String>();
		this.attrAdapter = new ProductAttrAdapter(this);
		this.attrListView.setAdapter(attrAdapter);

		updateCartBadge();
		refreshFavorites();//刷新商品的收藏状态
	}

	@Override
	public void setupViews() {
		this.bannerPager = (SPPageView)this.findViewById(R.id.banner_slayout);
		this.bannerLayout= (LinearLayout) this.findViewById(R.id.banner_lyaout);
		this.pageIndexTxt = (TextView)this.findViewById(R.id.pageindex_txtv);
		this.noticeTxt = (TextView)this.findViewById(R.id.product_detail_notice);
		this.nameTxt = (TextView)this.findViewById(R.id.details_name_txtv);
		this.keywordsTxt = (TextView)this.findViewById(R.id.details_keywords_txtv);
		this.originalPriceTxt = (TextView)this.findViewById(R.id.details_orignal_price_txtv);
		this.nowPriceTxt = (TextView)this.findViewById(R.id.details_now_price_txtv);
		this.commentCountTxt = (TextView)this.findViewById(R.id.product_comment_count_txtv);
		this.saleCountTxt = (TextView)this.findViewById(R.id.product_sale_count_txtv);
		this.sendPointTxt = (TextView)this.findViewById(R.id.product_send_point_txtv);
		this.specRow = (SPArrowRowView)this.findViewById(R.id.product_spec_aview);
		this.attrRow = (SPArrowRowView)this.findViewById(R.id.product_attr_aview);
		this.commentRow = (SPArrowRowView)this.findViewById(R.id.product_comment_aview);
		this.detailRow = (SPArrowRowView)this.findViewById(R.id.product_detail_aview);
		this.likeImg = (ImageView)this.findViewById(R.id.product_like_imgv);
		this.likeTxt = (TextView)this.findViewById(R.id.product_like_txtv);
		this.cartCountTxt = (TextView)this.findViewById(R.id.productcart_count);
		this.cartBtn = (Button)this.findViewById(R.id.product_cart_btn);
		this.buyBtn = (Button)this.findViewById(R.id.product_buy_btn);
		this.slidePanel = (SlideBottomPanel)this.findViewById(R.id.sbv);
		this.attrListView = (ListView)this.findViewById(R.id.product_attr_lstv);
		this.brandImg = (ImageView)this.findViewById(R.id.brand_imgv);
		this.storeNameTxt = (TextView)this.findViewById(R.id.store_name_txtv);
		this.ownShopTxt = (TextView)this.findViewById(R.id.own_shop_txtv);
		this.sellerNameTxt = (TextView)this.findViewById(R.id.seller_name_txtv);
		this.serviceScoreTxt = (TextView)this.findViewById(R.id.service_score_txtv);
		this.descScoreTxt = (TextView)this.findViewById(R.id.description_score_txtv);
		this.expressScoreTxt = (TextView)this.findViewById(R.id.express_score_txtv);
		this.contactCustomerBtn = (Button)this.findViewById(R.id.contact_customer_btn);
		this.contactSellerBtn=(Button) this.findViewById(R.id.contact_store_seller);
		this.virtualLayout = (RelativeLayout) this.findViewById(R.id.product_virtual);
		this.virtualStartTxt = (TextView) this.findViewById(R.id.product_virtual_start);
		this.virtualEndTxt = (TextView) this.findViewById(R.id.product_virtual_end);
		this.cartLayout=(RelativeLayout) this.findViewById(R.id.product_cart_rlayout);

		this.originalPriceTxt.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//添加中划线

	}

	@Override
	public void setupData() {

		// Must run first: the default virtual dates below read the today and tomorrow fields it
		// sets.
		initDates();//初始化默认时间
		virtualStartTxt.setText("" + todayYear + "-" + todayMonth + "-" + todayDay);
		virtualEndTxt.setText("" + tomorrowYear + "-" + tomorrowMonth + "-" + tomorrowDay);

		// Start defaults to today and end to tomorrow, so the end-after-start check passes until
		// the user changes a date.
		startDate = new DateValue(todayYear, todayMonth, todayDay);
		endDate = new DateValue(tomorrowYear, tomorrowMonth, tomorrowDay);

		//根据商品编号获取商品详情数据和评论数据
		loadProductDetail();

		//更新商品收藏状态
		updateLikeState();

	}

	@Override
	protected void onResume() {
		super.onResume();

		updateLikeState();//刷新商品的收藏状态
	}

	@Override
	public void setupListeners() {
		((View)this.likeImg.getParent()).setOnClickListener(viewClickListener);
		this.cartBtn.setOnClickListener(viewClickListener);
		this.specRow.setOnClickListener(viewClickListener);
		this.attrRow.setOnClickListener(viewClickListener);
		this.detailRow.setOnClickListener(viewClickListener);
		this.commentRow.setOnClickListener(viewClickListener);
		this.buyBtn.setOnClickListener(viewClickListener);
		this.contactCustomerBtn.setOnClickListener(viewClickListener);
		this.virtualLayout.setOnClickListener(viewClickListener);
		this.virtualStartTxt.setOnClickListener(viewClickListener);
		this.virtualEndTxt.setOnClickListener(viewClickListener);
		this.cartLayout.setOnClickListener(viewClickListener);//打开购物车
		this.contactSellerBtn.setOnClickListener(viewClickListener);//联系卖家电话

		this.bannerPager.setPageListener(this);
	}

	/**
	 * 加载商品详情
	 */
	public void loadProductDetail() {
		// A missing id is sent as -1; a non-numeric id makes Integer.valueOf throw
		// NumberFormatException before any request is made.
		ProductListParams params = new ProductListParams();
		if(goodsId == null)
			params.goodsId = -1;
		else
			params.goodsId = Integer.valueOf(goodsId);

		this.showLoadingDialog();
		ProductApi.getProductDetail(params,  new SuccessCallback(){
			@Override
			public void onResponse(String message, Object data) {
				// Each optional key of the response object fills its own field only when present,
				// so a missing section leaves the earlier value, null at first.
				dismissLoadingDialog();
				try {
					json = (JSONObject)data;
					if(json != null && json.has("product")) {
						product = (SPProduct)json.get("product");
						Log.d("", "onRespone: "+product.getIsOnSale()+"    "+product.getGoodsState());
					}
					if(json != null && json.has("store"))
						store = (SPStore)json.get("store");
					if(json != null && json.has("gallery"))
						gallery = json.getJSONArray("gallery");
					if(json != null && json.has("price"))
						priceList = (List<SPSpecPrice>)json.get("price");
					if(json != null && json.has("comments")) {
						commentList = (List<SPGoodsComment>)json.get("comments");

						commentCount = commentList.size();
					}
                    // Builds the banner and spec state before the attribute list and the text
                    // fields are filled.
                    processLoadedData();
                    if(product.getAttrArr() != null){
                    	attrAdapter.setData(product.getAttrArr());
						attrAdapter.notifyDataSetChanged();
                    }
				} catch (Exception e) {
					showToast(e.getMessage());
				}


				// Runs even after an exception in the block above, so whatever fields did load are
				// still shown.
				renderProductInfo();
			}
		}, new FailureCallback() {
			@Override
			public void onFailure(String message, int errorCode) {
				dismissLoadingDialog();
				LogUtil.log(logTag, "onRespone ,msg : " + message);
				// On failure the notice is shown and the attribute panel hidden; no product data
				// is rendered.
				noticeTxt.setVisibility(View.VISIBLE);
				slidePanel.setVisibility(View.INVISIBLE);
			}
		}


		);
	}


	/**
	 * ACTION_DIAL only opens the dialer with the number filled in; the user still places the call.
	 */
	private void dialPhone(String phoneNum) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * The index is passed as "position" to the inner page: 0 opens the picture-and-text details, 1
	 * the comments.
	 */
	public void openDetailPage(int index) {
		if (product == null) {
			showToast(getString(R.string.data_error));
			return;
		}
		Intent intent = new Intent(WHProductDetailActivity.this, WHProductDetailInnerActivity.class);
		intent.putExtra("goodsId", product.getGoodsID());
		intent.putExtra("content", product.getGoodsContent());
		intent.putExtra("position", index);
		startActivity(intent);
	}



	/**
	 * 渲染商品详情信息
	 *
	 */
	public void renderProductInfo() {
		// Redraws the "n/total" label, for example "1/4" when the first of four images is
		// selected.
		updatePageIndex();

		// Provisional comment count from the loaded list; replaced below when the product is
		// present.
		String score = this.getString(R.string.product_details_comment) + "(" + commentCount + ")";
		this.commentRow.setText(score);

		if (product != null) {
			// The date row appears only when both the virtual flag and the second category id
			// equal these literal strings; otherwise isVirtual stays false.
			if(product.getIsVp().equals("1")&&product.getCatId2().equals("969")){
				virtualLayout.setVisibility(View.VISIBLE);
				isVirtual = true;
			}
			Log.d(logTag, "onDataLoadFinish: "+product.getCatId2()+"     "+product.getIsVp());
			this.nameTxt.setText(product.getGoodsName());
			this.originalPriceTxt.setText("" + product.getMarketPrice());
			this.nowPriceTxt.setText("" + product.getShopPrice());
			//评论
			this.commentRow.setText(this.getString(R.string.product_details_comment) + "(" + product.getCommentCount() + ")");
			//关键词
			this.keywordsTxt.setText(product.getGoodsRemark());

		}

		if (store != null)
		{
			// The relative logo path is joined to a fixed host and passed through the server
			// rewrite before Glide loads it; the placeholder shows until then.
			String logoUrl = "http://www.shop.example"+store.getStoreLogo();
			Log.d("", ""+logoUrl);
			Glide.with(this)
                    .load(network.ServerRedirect.rewrite(logoUrl))
					.placeholder(R.drawable.icon_brand_null)
					.diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(this.brandImg);

			this.storeNameTxt.setText(store.getStoreName());
			this.sellerNameTxt.setText(store.getSellerName());
			//自营
			if (store.getIsOwnShop() == 1) {
				// setCompoundDrawables draws nothing for a drawable without bounds, so its bounds
				// are first set to its own minimum size.
				Drawable leftDrawable  = this.getResources().getDrawable(R.drawable.icon_own_shop);
				leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
				this.storeNameTxt.setCompoundDrawables(leftDrawable, null, null, null);
			} else {
				this.storeNameTxt.setCompoundDrawables(null, null, null, null);
			}

			this.descScoreTxt.setText("" + store.getDesccredit());
			this.serviceScoreTxt.setText("" + store.getServicecredit());
			this.expressScoreTxt.setText("" + store.getDeliverycredit());

			// These three rows read product fields inside the store branch, so they rely on the
			// product having loaded together with the store.
			this.commentCountTxt.setText("" + product.getCommentCount() + ""); //评价
			this.saleCountTxt.setText("" + product.getSalesSum()); //销量
			this.sendPointTxt	.setText(""+product.getGiveIntegral());
		}
	}

	@Override
	public void onPageSelected(int index) {
		// Called by SPPageView when the user swipes; keeps the "n/total" label in step with the
		// page.
		this.currentImageIndex = index;
		updatePageIndex();
	}

	@Override
	public void processLoadedData() {
		super.processLoadedData();
		List<String> bannerImages = new ArrayList<String>();
		if(gallery != null) {
			try {
				for(int i = 0; i < gallery.length(); i++) {
					// Each gallery entry must have an "image_url" string; any parse error ends the
					// loop and is only logged, leaving the banner unset.
					bannerImages.add(gallery.getJSONObject(i).getString("image_url"));
				}
				// The image count and index are reset only when images were actually rendered, so
				// an empty gallery keeps the previous label.
				if(bannerPager != null && bannerImages.size() > 0){
					renderBanner(bannerImages);
					imageCount = bannerImages.size();
					currentImageIndex = 0;
					updatePageIndex();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Price entries are keyed by their spec key and published on the application object, where
		// GoodsSpecUtils presumably looks prices up; an empty list leaves the earlier map in
		// place.
		if(priceList != null && priceList.size() > 0) {
			Map<String, SPSpecPrice> map = new HashMap<String, SPSpecPrice>();
			for (SPSpecPrice sp : priceList)
				map.put(sp.getKey(), sp);
			SPMobileApplication.getInstance().specPrices = map;
		}
		// Always runs, even without a gallery or prices, so the default spec choice and price are
		// set once data arrives.
		buildSpecMap();


	}

	/**
	 * Adds 1 because currentImageIndex is zero-based.
	 */
	private void updatePageIndex() {
		String pageText = (currentImageIndex + 1) + "/" + imageCount;
		pageIndexTxt.setText(pageText);
	}

	/**
	 * Picks the filled or empty like icon and matching text from GoodsSpecUtils.isGoodsCollected
	 * for this goods id.
	 */
	public void updateLikeState() {
		if (GoodsSpecUtils.isGoodsCollected(this.goodsId)){
			this.likeImg.setImageResource(R.drawable.product_like);//更新收藏图标
			this.likeTxt.setText(getString(R.string.product_details_like));//更新收藏字体

		}
		else {
			this.likeImg.setImageResource(R.drawable.product_unlike);//更新收藏图标
			this.likeTxt.setText(getString(R.string.product_details_unlike));//更新收藏字体


		}
	}

	public void refreshFavorites() {

		// When logged in, the favorites list is fetched and cached on the application object
		// before the like state is redrawn; when logged out the cache is cleared, without a redraw
		// here.
		if(SPMobileApplication.getInstance().loggedIn) {
			FavoriteApi.getCollectList(new SuccessCallback() {
				@Override
				public void onResponse(String message, Object data) {
					SPMobileApplication.getInstance().collects = (List)data;
					updateLikeState();
				}
			}, new FailureCallback() {
				@Override
				public void onFailure(String message, int errorCode) {

				}
			}
			);
		} else
			SPMobileApplication.getInstance().collects = null;
	}

	/**
	 * A count of zero or less hides the badge and asks CartManager to refresh; the refreshed count
	 * shows once a later call or cart broadcast reruns this method.
	 */
	public void updateCartBadge() {
		int count = CartManager.getInstance(this).getCount();
		if (count <= 0) {
			CartManager.getInstance(this).refresh();//更新购物车
			this.cartCountTxt.setVisibility(View.INVISIBLE);
		} else {
			this.cartCountTxt.setVisibility(View.VISIBLE);
			this.cartCountTxt.setText(String.valueOf(count));
		}
	}

	public void buildSpecMap() {
		// Rebuilt from scratch on each call, so specs from an earlier load do not linger.
		specJson = new JSONObject();
		try {
			if(product != null && product.getSpecArr() != null && product.getSpecArr().size() > 0) {
				// Sorting first fixes the order of values inside each spec group, and that order
				// decides which value becomes the default.
				Collections.sort(product.getSpecArr());
				for(SPProductSpec sps : product.getSpecArr()) {
					List<SPProductSpec> values;
					// Groups specs by name and skips a value already in its group, so a repeated
					// spec appears once; for example two "color" entries and one "size" entry give
					// two keys, with two and one values.
					if(specJson.has(sps.getSpecName())) {
						values = (List<SPProductSpec>)specJson.get(sps.getSpecName());
						if(!values.contains(sps))
							values.add(sps);
					} else {
						values = new ArrayList<SPProductSpec>();
						values.add(sps);
					}

					// put runs for existing groups too; it stores the same list object again under
					// the same name.
					specJson.put(sps.getSpecName(), values);
				}
			}

			//初始化默认的selectedSpecs
			selectedSpecs.clear();
			// Picks the first value of each group as the default choice, so every spec name gets
			// exactly one selected item id.
			Iterator<String> ite = specJson.keys();
			while(ite.hasNext()) {
				String key = ite.next();
				List<SPProductSpec> values = (List<SPProductSpec>)specJson.get(key);
				if(values != null && values.size() > 0) {
					SPProductSpec sps = values.get(0);
					selectedSpecs.put(key, sps.getItemID());
				}
			}

			// Shows the price and summary for the default choice straight away.
			updatePriceBySpec();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void updatePriceBySpec() {
		// With no specs chosen the displayed price and summary are left unchanged.
		if (selectedSpecs == null || selectedSpecs.size() <= 0) {
			return;
		}

		//获取价格
		currentPrice = GoodsSpecUtils.getPriceByIds(selectedSpecs.values());
		// If no spec price matches the chosen ids, the product's shop price is shown instead.
		if (StringUtils.isEmpty(currentPrice)) {
			currentPrice = product.getShopPrice();
		}
		this.nowPriceTxt.setText("" + currentPrice);

		//更新选择的描述：比如「已选 颜色，尺码」
		String subText = GoodsSpecUtils.getKeyNameByIds(selectedSpecs.values());
		// Summary text of the chosen spec item names, shown as the spec row's sub-text.
		this.specRow.setSubText(subText);
	}

	/**
	 * Replaces the whole choice map, then redraws the price and summary for it.
	 */
	public void setSelectedSpecs(Map<String, String> selectedSpecs) {
		this.selectedSpecs = selectedSpecs;
		this.updatePriceBySpec();
	}


	/**
	 * Clears the banner first, so a reload does not add pages to the old ones.
	 */
	private void renderBanner(final List<String> images) {
		if(images == null || images.size() < 1)
			return;

		bannerLayout.removeAllViews();
		imageUrls = new ArrayList<String>();
		//计算banner图大小
		int imgHeight = Float.valueOf(getResources().getDimension(R.dimen.dp_300)).intValue();
		// Each page is screen-wide and a fixed 300dp high, read from the dimension resource.
		DisplayMetrics dm = SPMobileApplication.getInstance().getDisplayMetrics();
		for(int i = 0; i < images.size(); i++) {
			String imageUrl = images.get(i);
			ImageView pageImgv = new ImageView(this);
			// Keeps the URLs in page order alongside the views added to the pager.
			pageImgv.setLayoutParams(new ViewGroup.LayoutParams(dm.widthPixels, imgHeight));
			imageUrls.add(imageUrl);
			Glide.with(this).load(network.ServerRedirect.rewrite(imageUrl)).placeholder(R.drawable.icon_product_null).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(pageImgv);
			// Each page forwards clicks to onBannerClick, which currently does nothing.
			this.setClickListenerSafe(pageImgv, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBannerClick();
				}
			});

			this.bannerPager.addPageView(pageImgv);
		}

	}

	/**
	 * Spec ids are joined with commas, or left null when no spec is chosen; the quantity is always
	 * 1.
	 */
	public void addToCart() {
		String specItemIds = null;
		if (selectedSpecs.values().size() > 0)
			specItemIds = StringUtils.joinCollection(selectedSpecs.values(), ",");

		String beginDate = "";
		String endDate = "";

		// Virtual goods need an end date after the start date, with the start not before today;
		// otherwise a toast is shown and nothing is added.
		if (isVirtual) {
			if (!this.endDate.isLaterThan(this.startDate)) {
				showToast("当前日期失效");
				return;
			}
			beginDate = this.startDate.toString();
			endDate = this.endDate.toString();
		}

		// On success a toast is shown and goToCart opens the cart.
		CartManager.getInstance(WHProductDetailActivity.this).addToCart(beginDate, endDate, this.product.getGoodsID(), specItemIds, 1, new SuccessCallback() {
			@Override
			public void onResponse(String message, Object data) {
				showToast(getString(R.string.toast_shopcart_action_success));
				goToCart();
			}
		}, new FailureCallback(WHProductDetailActivity.this) {
			@Override
			public void onFailure(String msg, int code) {
				// An empty failure message is ignored; the token-exception text sends the user to
				// login, and any other message is shown as a toast.
				if (!StringUtils.isEmpty(msg)) {
					if (msg.equals(getResources().getString(R.string.token_exception))) {
						gotoLogin();
					}
					else
						showToast(msg);
				}
			}
		});
	}

	/**
	 * Sends the same cart-change action the receiver listens for, so open pages update their
	 * badges.
	 */
	public void goToCart() {
		Intent intent = new Intent();
		intent.setAction("com.pridalin.mall.shoprcart_change");
		sendBroadcast(intent);

		Intent cartIntent = new Intent(this, MainActivity.class);
		// Clear-top with single-top brings an existing MainActivity forward instead of stacking a
		// new one; the cached "fragment_index" of 3 tells it which tab to open.
		cartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		ServiceLocator.instance.getCache().put("fragment_index", 3);
		startActivity(cartIntent);
	}



	/* 事件处理 */
	public void onBannerClick() {

	}

	/**
	 * One listener handles every clickable view here, dispatching on the view id.
	 */
	View.OnClickListener viewClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				// The spec row, buy button and cart button all open the same spec screen, passing
				// the current price and the product.
				case R.id.product_spec_aview:
				case R.id.product_buy_btn:// 1#产品详情之购买按钮
				case R.id.product_cart_btn:// 2#产品详情之购物车按钮
					if(product == null) {
						showToast(getString(R.string.data_error));
						return;
					}
					Intent intent = new Intent(WHProductDetailActivity.this, WHProductDetaiSpeclActivity.class);
					intent.putExtra("currShopPrice",currentPrice);
					intent.putExtra("product",product);
					// For virtual goods the dates are checked with the same rule as in addToCart
					// and passed as "begindate" and "enddate"; a failed check stops the screen
					// from opening.
					if (isVirtual) {
						if (!endDate.isLaterThan(startDate)) {
							showToast("当前日期失效");

							return;
						}
							intent.putExtra("begindate",startDate.toString());
							intent.putExtra("enddate",endDate.toString());
							intent.putExtra("",isVirtual);

					}
					// The spec map and current choice are handed over through application fields
					// rather than intent extras, so the spec screen works on the same
					// selectedSpecs map.
					SPMobileApplication.getInstance().settingsJson = specJson;
					SPMobileApplication.getInstance().extras = selectedSpecs;
					startActivity(intent);
					break;
				case R.id.product_attr_aview:// 3#产品详情之规格参数
					// The attribute panel opens only when the product has at least one attribute;
					// otherwise a toast explains there are none.
					if (product == null || product.getAttrArr() == null || product.getAttrArr().size() < 1)
					{
						showToast(getString(R.string.no_attr));
						return;
					}

					slidePanel.displayPanel();
					break;
				case R.id.product_detail_aview:// 4#产品详情之图文详情
					openDetailPage(0);
					break;
				case R.id.product_comment_aview:// 5#产品详情之产品评论
					openDetailPage(1);
					break;
				case R.id.contact_customer_btn://聊天
					if (store == null) {
						showToast(getString(R.string.data_error));
						return;
					}
					openQqChat(store.getStoreQQ());
					break;
				case R.id.contact_store_seller://卖家电话
					// Dials only when the store has a non-empty phone number; otherwise the click
					// does nothing.
					if (store != null && store.getStorePhone() != null && !store.getStorePhone().equals("")) {
						dialPhone(store.getStorePhone());
					}
					break;
				case R.id.like_lyaout://收藏商品
					// A guest is told to log in and sent to the login page.
					if (!SPMobileApplication.getInstance().loggedIn) {
						showNotLoggedInToast();
						gotoLogin();
						return;
					}

					// The progress text depends on whether the goods are currently liked; both
					// cases call the same collect request, which toggles on the server side.
					boolean isCollected = GoodsSpecUtils.isGoodsCollected(goodsId);
					String progressMsg = "";
					if (isCollected) {
						progressMsg = "正在取消收藏";
					} else {
						progressMsg = "正在添加收藏";
					}
					showProgressDialogWithMessage(progressMsg);
					// On success the favorites are reloaded, which also redraws the like icon.
					FavoriteApi.collectGoods(goodsId, "", new SuccessCallback() {
						@Override
						public void onResponse(String msg, Object o) {
							refreshFavorites();//刷新商品的收藏状态
							dismissProgressDialog();
							showToast(msg);
						}
					}, new FailureCallback(WHProductDetailActivity.this) {
						@Override
						public void onFailure(String msg, int code) {
							dismissProgressDialog();
							showToast(msg);
						}
					}
					);

					break;

				// Opens the cart tab of MainActivity the same way goToCart does, but without
				// sending the cart-change broadcast.
				case R.id.product_cart_rlayout:
					Intent cartIntent = new Intent(WHProductDetailActivity.this, MainActivity.class);
					cartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					ServiceLocator.instance.getCache().put("fragment_index", 3);
					startActivity(cartIntent);
					break;

				case R.id.product_virtual_start://预计使用起始日期设置
					// The picker's month is zero-based, so 1 is added before it is stored;
					// DateValue and the label use 1-based months.
					showDatePicker(new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year, int monthOfYear,
											  int dayOfMonth) {
							virtualStartTxt.setText("" + year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
							startDate.day = dayOfMonth;
							startDate.month = monthOfYear + 1;
							startDate.year = year;
						}
					}, true);
					break;

				case R.id.product_virtual_end://预计使用结束日期设置
					showDatePicker(new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year, int monthOfYear,
											  int dayOfMonth) {
							virtualEndTxt.setText("" + year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
							endDate.day = dayOfMonth;
							endDate.month = monthOfYear + 1;
							endDate.year = year;
						}
					}, false);
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Inner class, so it can call updateCartBadge on this activity; registered only for the
	 * cart-change action.
	 */
	class CartChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The action is checked again because the same receiver could be registered for other
			// filters.
			if (intent.getAction().equals("com.pridalin.mall.shoprcart_change")) {
				updateCartBadge();
			}
		}
	}

	/**
	 * 显示日期选择器
	 */
	private void showDatePicker(DatePickerDialog.OnDateSetListener onDateSetListener, boolean isStartDate) {
		// Refreshes today and tomorrow first, so the picker opens on the current day even if the
		// page was left open past midnight.
		initDates();
		if (isStartDate) {
			// DatePickerDialog takes a zero-based month, hence the minus 1; the start picker opens
			// on today and the end picker on tomorrow.
			DatePickerDialog dialog = new DatePickerDialog(this, R.style.Base_Theme_AppCompat_Light_Dialog_Alert, onDateSetListener, todayYear, todayMonth - 1, todayDay);
			dialog.show();
		} else {
			DatePickerDialog dialog = new DatePickerDialog(this, R.style.Base_Theme_AppCompat_Light_Dialog_Alert, onDateSetListener, tomorrowYear, tomorrowMonth - 1, tomorrowDay);
			dialog.show();
		}
	}

	//获取默认查询的起始日期和结束日期
	private void initDates() {
		// The clock is read once and tomorrow is derived from it, so both dates come from the same
		// instant.
		long now = System.currentTimeMillis();
		this.todayDateText = DateFormat.format("yyyy-MM-dd", now).toString();
		// The fixed "yyyy-MM-dd" pattern puts the year at 0 to 4, the month at 5 to 7 and the day
		// at 8 to 10; Integer.parseInt drops the leading zero, so "07" becomes 7.
		this.todayYear = Integer.parseInt(this.todayDateText.substring(0, 4));
		this.todayMonth = Integer.parseInt(this.todayDateText.substring(5, 7));
		this.todayDay = Integer.parseInt(this.todayDateText.substring(8, 10));

		// Adds 86,400,000 ms, that is 24 hours, to get tomorrow's date text.
		long oneDayLong = 86400000;
		this.tomorrowDateText = DateFormat.format("yyyy-MM-dd", (now + oneDayLong)).toString();
		this.tomorrowYear = Integer.parseInt(this.tomorrowDateText.substring(0, 4));
		this.tomorrowMonth = Integer.parseInt(this.tomorrowDateText.substring(5, 7));
		this.tomorrowDay = Integer.parseInt(this.tomorrowDateText.substring(8, 10));
	}

	/**
	 * Plain year, 1-based month and day, with fields changed in place by the date pickers.
	 */
	class DateValue {
		int year;
		int month;
		int day;

		public DateValue(int year, int month, int day) {
			this.year = year;
			this.month = month;
			this.day = day;
		}

		public DateValue() {
		}

		/**
		 * Returns true only when the argument is not before today and this date is strictly later;
		 * for example, with equal year and month, a day of 12 against 11 gives true, while equal
		 * dates give false.
		 */
		public boolean isLaterThan(DateValue value) {
			boolean greater = false;
			// The check applies to the argument (the start date), not to this date.
			if (this.isNotBeforeToday(value)) {
				if (this.year > value.year) {
					greater = true;
				} else if (this.year == value.year) {
					if (this.month > value.month) {
						greater = true;
					} else if (this.month == value.month) {
						if (this.day > value.day) {
							greater = true;
						}
					}
				}

			}

			return greater;
		}

		//先检查是否早于今天
		private boolean isNotBeforeToday(DateValue value) {
			// Compares year, then month, then day against the today fields; a date earlier in the
			// current month or in any earlier month or year is invalid, and today itself is valid.
			boolean isValid = true;
			if (value.year > todayYear) {
				isValid = true;
			} else if (value.year == todayYear) {
				if (value.month > todayMonth) {//比今天晚的月份也是有效时间
					isValid = true;
				} else if (value.month == todayMonth) {
					if (value.day < todayDay) {
						isValid = false;
					}
				} else
					isValid = false;
			} else
				isValid = false;

			return isValid;
		}

		@Override
		public String toString() {
			// No zero padding: month 3 and day 7 give "...-3-7", the same form as the date labels.
			return "" + year + "-" + month + "-" + day;
		}
	}

}
