/*
 * Runs the shop home tab: a ListView with pull-to-refresh at both ends, a header holding an
 * auto-rotating banner pager with page dots, category shortcuts and three horizontal product rows,
 * then a paged product list below. loadData resets the paging state and sends two requests, one
 * for the header content and one for page 1 of the list; loadMore appends later pages and is
 * refused until the header request has answered. One Handler does two jobs: message 101 advances
 * the banner every 3 seconds and re-posts itself, and message 102 ends the pull-to-refresh
 * animation. The scroll listener records row heights to rebuild the scroll distance, which sets
 * the search bar's opacity and shows the back-to-top button.
 */
package com.pridalin.mall.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pridalin.mall.R;
import com.pridalin.mall.activity.common.WHSearchCommonActivity;
import com.pridalin.mall.activity.shop.WHProductDetailActivity;
import com.pridalin.mall.adapter.BannerPagerAdapter;
import com.pridalin.mall.adapter.ProductAdapter;
import com.pridalin.mall.global.SPMobileApplication;
import com.pridalin.mall.model.SPHomeBanners;
import com.pridalin.mall.model.SPProduct;
import com.pridalin.mall.utils.ToastUtil;
import com.pridalin.mall1.activity.MainActivity;

import callback.FailureCallback;
import callback.SuccessCallback;
import api.ApiClient;
import app.storage.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SPHomeFragment extends SPBaseFragment {

    /**
     * Stored in onAttach and used to inflate views, build adapters and load images, so views that
     * use it must be created after the fragment is attached.
     */
    private Context context;
    /**
     * Set when a list page comes back empty; loadMore then stops asking for more pages until
     * loadData clears it again.
     */
    boolean noMoreData;
    private List<SPProduct> highQualityGoods;
    private List<SPProduct> newGoods;
    private List<SPProduct> hotGoods;
    List<SPHomeBanners> banners;

    View headerView;
    LinearLayout searchBar;
    ViewPager bannerPager;
    LinearLayout bannerPoints;

    ConstraintLayout categoryFood;
    ConstraintLayout categoryFurniture;
    ConstraintLayout categoryBeauty;
    ConstraintLayout categoryFine;
    ConstraintLayout categoryWatches;
    ConstraintLayout categoryCar;
    ConstraintLayout categoryPhone;
    ConstraintLayout categoryOutdoor;
    ConstraintLayout categoryElectric;
    ConstraintLayout categoryBaby;

    ImageView liveGuideImage;

    HorizontalScrollView highQualityRow;
    HorizontalScrollView newGoodsRow;
    HorizontalScrollView hotGoodsRow;

    ImageButton topButton;
    PullToRefreshListView listView;

    ProductAdapter productAdapter;
    BannerPagerAdapter bannerAdapter;

    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 101:
                    // Re-posts itself before advancing, so the rotation keeps ticking even with no
                    // banners; only removeMessages(101) in loadData, the touch listener or
                    // onDestroy stops or resets it.
                    handler.sendEmptyMessageDelayed(101, 3000);

                    int i = bannerPager.getCurrentItem();
                    // With no banners the timer still runs but the page is left alone; with
                    // banners the pager moves one item forward from wherever it is.
                    if (bannerAdapter != null && bannerAdapter.getBannerCount() >= 1) {
                        bannerPager.setCurrentItem(++i);
                    }
                    break;

                case 102:
                    // Reached through finishLoading, so the refresh indicator is closed on a later
                    // turn of the main loop instead of inside the refresh or network callback.
                    listView.onRefreshComplete();
                    break;
            }
        }
    };

    /**
     * Holds the list shown by productAdapter; page 1 replaces this reference with the returned
     * list, and later pages are appended to it.
     */
    List<SPProduct> products = new ArrayList<>();

    /**
     * The list page last asked for; loadMore raises it before the request and lowers it again on
     * failure, so a retry asks for the same page.
     */
    int page = 1;
    /**
     * False from the start of loadData until the header request answers, whether it succeeds or
     * fails; loadMore will not run while it is false.
     */
    boolean dataLoaded = false;


    @Override
    public void onAttach(Context context) {
        // Kept before super.onAttach so it is already set by the time onCreateView builds views
        // and adapters with it.
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //加载主布局
        final View view =inflater.inflate(R.layout.home_fragment, null);
        //加载头部布局
        headerView = inflater.inflate(R.layout.home_header_view, null);
        // headerView has to be inflated first, because initViews looks up the banner, category and
        // product-row views inside it and not inside the main layout.
        super.initView(view);
        // Starts the first fetch while the view is being created, so the adapters it fills must
        // already exist by then.
        loadData();
        return view;
    }

    @Override
    public void initViews(View view) {
        // The search bar is in the main layout, not in the scrolling header, so it stays in place
        // while its opacity follows the scroll.
        searchBar = view.findViewById(R.id.main_fra_navigation_search);//头部搜索条

        categoryFood = headerView.findViewById(R.id.main_act_navigation_con_food);
        categoryFurniture = headerView.findViewById(R.id.main_act_navigation_con_furniture);
        categoryBeauty = headerView.findViewById(R.id.main_act_navigation_con_beauty);
        categoryFine = headerView.findViewById(R.id.main_act_navigation_con_fine);
        categoryWatches = headerView.findViewById(R.id.main_act_navigation_con_watches);
        categoryCar = headerView.findViewById(R.id.main_act_navigation_con_car);
        categoryPhone = headerView.findViewById(R.id.main_act_navigation_con_phone);
        categoryOutdoor = headerView.findViewById(R.id.main_act_navigation_con_outdoor);
        categoryElectric = headerView.findViewById(R.id.main_act_navigation_con_eletric);
        categoryBaby = headerView.findViewById(R.id.main_act_navigation_con_baby);

        bannerPager = headerView.findViewById(R.id.home_banner);//banner布局
        bannerPoints = headerView.findViewById(R.id.home_banner_point);//banner圆点
        liveGuideImage = headerView.findViewById(R.id.w_home_banner_live_guide);

        highQualityRow = headerView.findViewById(R.id.w_home_banner_one_hs);
        newGoodsRow = headerView.findViewById(R.id.w_home_banner_two_hs);
        hotGoodsRow = headerView.findViewById(R.id.w_home_banner_three_hs);

        // Starts invisible in practice, because onScroll shows it only past 1200 pixels of scroll.
        topButton = view.findViewById(R.id.top_ibtn);//返回顶部按钮
        listView = view.findViewById(R.id.home_listv);//加入ListView
        view.setBackground(new ColorDrawable(Color.WHITE));
    }

    @Override
    public void bindListeners() {
        searchBar.setOnClickListener(clickListener);
        // The search bar's second child gets the same listener, so tapping either one opens the
        // search screen; onScroll also fades this child's background.
        searchBar.getChildAt(1).setOnClickListener(clickListener);//点击搜索
        categoryFood.setOnClickListener(clickListener);//点击食品
        categoryFurniture.setOnClickListener(clickListener);//点击家具
        categoryBeauty.setOnClickListener(clickListener);//点击美容
        categoryFine.setOnClickListener(clickListener);//点击精品
        categoryWatches.setOnClickListener(clickListener);//点击名表
        categoryCar.setOnClickListener(clickListener);//点击汽车
        categoryPhone.setOnClickListener(clickListener);//点击手机
        categoryOutdoor.setOnClickListener(clickListener);//点击户外运动
        categoryElectric.setOnClickListener(clickListener);//点击数码电器
        categoryBaby.setOnClickListener(clickListener);//点击婴童用品

        liveGuideImage.setOnClickListener(clickListener);
        topButton.setOnClickListener(clickListener);
        // onScroll rebuilds the scroll distance from these callbacks to drive the bar's opacity
        // and the back-to-top button.
        listView.setOnScrollListener(scrollListener);
        // Pulling down runs loadData and pulling up runs loadMore, matching Mode.BOTH set in
        // initData.
        listView.setOnRefreshListener(refreshListener);
        bannerPager.addOnPageChangeListener(pageChangeListener);
        // Touching the banner restarts the 3-second timer, so the pager does not jump right after
        // a manual swipe.
        bannerPager.setOnTouchListener(touchListener);
    }

    @Override
    public void initData() {
        //设置模式，下拉刷新，上拉刷新两种
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // The header goes into the inner ListView before the adapter is set, which older ListView
        // versions require, and it scrolls away with the list rows.
        listView.getRefreshableView().addHeaderView(headerView);
        //商品列表适配器
        productAdapter = new ProductAdapter(context, productClickListener);
        //显示listView数据，绑定到了 商品列表中
        listView.setAdapter(productAdapter);
        //设置活动区域，活动区域能轮播
        bannerAdapter = new BannerPagerAdapter(context);
        // The banner adapter starts empty and is filled in loadData's success callback.
        bannerPager.setAdapter(bannerAdapter);
    }

    public void loadData(){
        // Drops any pending banner tick so a refresh does not start a second rotation loop when
        // success posts 101 again.
        handler.removeMessages(101);
        page = 1;
        noMoreData = false;
        dataLoaded = false;
        // Header content and list page 1 are requested one after the other without waiting, so
        // their callbacks can arrive in either order.
        ApiClient.getHomeData(
                new SuccessCallback() {
                    @Override
                    public void onSuccess(String s, Object obj) {
                        // Set before parsing, so even a parse error below still lets loadMore
                        // proceed.
                        dataLoaded = true;
                        dismissLoadingDialog();
                        jsonData = (JSONObject) obj;
                        try {
                            // Each row is filled only when its key is present and not null; a
                            // missing key leaves that row showing whatever it had before.
                            if (!jsonData.isNull("high_quality_goods")){
                                //List中的元素变成了SPProduct型，返回的是每个SPProduct，我上面接收的是List型
                                highQualityGoods = (List<SPProduct>) jsonData.get("high_quality_goods");
                                fillProductRow(highQualityRow, highQualityGoods);
                            }
                            if (!jsonData.isNull("new_goods")){
                                newGoods = (List<SPProduct>) jsonData.get("new_goods");
                                fillProductRow(newGoodsRow, newGoods);
                            }
                            if (!jsonData.isNull("hot_goods")){
                                hotGoods = (List<SPProduct>) jsonData.get("hot_goods");
                                fillProductRow(hotGoodsRow, hotGoods);
                            }
                            // Uses has instead of isNull, so a present but null value would reach
                            // the cast and end in the catch block's toast.
                            if (jsonData.has("banners")) {
                                banners = (List<SPHomeBanners>) jsonData.get("banners");
                                //BannerPagerAdapter中的 banner数据加入布局中
                                bannerAdapter.setBanners(banners);
                                bannerAdapter.notifyDataSetChanged();

                                int i = bannerPager.getCurrentItem() % 7;

                                // Rebuilds the dots so their number always matches the new banner
                                // list, one 20 by 20 pixel dot with 8 pixel side margins per
                                // banner.
                                bannerPoints.removeAllViews();
                                for (int j = 0; j < banners.size(); j++) {
                                    ImageView point = new ImageView(context);
                                    LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(20, 20);
                                    lParams.setMargins(8, 0, 8, 0);
                                    point.setLayoutParams(lParams);
                                    point.setPadding(20, 0, 20, 0);
                                    if (j == i) {
                                        point.setBackgroundResource(R.drawable.ic_home_arrows_focus);
                                    } else {
                                        point.setBackgroundResource(R.drawable.ic_home_arrows_normal);
                                    }
                                    bannerPoints.addView(point);
                                }
                                // Restarts the rotation only once banners have arrived; it fires
                                // after 3 seconds.
                                handler.sendEmptyMessageDelayed(101, 3000);
                            }
                        } catch (Exception e) {
                            // Any failure while parsing or filling the header is shown as a toast
                            // with the exception message and does not stop the list request.
                            showToast(e.getMessage());
                            e.printStackTrace();
                        }
                    }
                }, new FailureCallback() {
                    @Override
                    public void onFailure(String msg, int code) {
                        dismissLoadingDialog();
                        // Counts as loaded even on failure, so a failed header request does not
                        // block loadMore for good.
                        dataLoaded = true;
                    }
                }
        );

        // The progress dialog covers only the list request; its callbacks dismiss it.
        showProgressDialog();
        ApiClient.getGoodsList(page,
                new SuccessCallback() {
                    @Override
                    public void onSuccess(String msg, Object obj) {
                        // Only a non-empty ArrayList counts as data; null, another type or an
                        // empty list marks the end of the list.
                        if (obj != null && obj instanceof ArrayList
                                && ((ArrayList) obj).size() > 0) {
                            // Replaces the whole list, so a pull-down refresh discards pages
                            // loaded earlier.
                            products = (List<SPProduct>) obj;
                            noMoreData = false;
                            productAdapter.setData(products);
                            productAdapter.notifyDataSetChanged();
                        } else {
                            noMoreData = true;
                        }
                        // Closes the pull indicator in both outcomes, whether data came back or
                        // not.
                        finishLoading();
                        dismissProgressDialog();
                    }
                }, new FailureCallback() {
                    @Override
                    public void onFailure(String msg, int code) {
                        dismissProgressDialog();
                        ToastUtil.show(getContext(), msg);
                        finishLoading();
                    }
                });
    }

    private void fillProductRow(HorizontalScrollView horizontalScrollView, List<SPProduct> goods) {
        // Null or empty input leaves the row as it was, so old tiles stay on screen instead of
        // being cleared.
        if (horizontalScrollView == null || goods == null || goods.size() == 0) {
            return;
        }

        // Assumes the scroll view's only child is a LinearLayout that holds the product tiles.
        LinearLayout container = (LinearLayout) horizontalScrollView.getChildAt(0);
        container.removeAllViews();

        DisplayMetrics dm = SPMobileApplication.getInstance()
                .getDisplayMetrics();
        // Each tile is the screen width divided by 3.2; on a 1080-pixel screen that is 337.5, cut
        // to 337 by intValue, so three tiles and part of a fourth are visible.
        float w = dm.widthPixels / 3.2f;
        for (int i = 0; i < goods.size(); i++) {
            SPProduct product = goods.get(i);
            final LayoutInflater inflater = LayoutInflater.from(context);
            View productView = inflater.inflate(R.layout.home_middle_product_item, null, false);
            // clickListener sees a String tag and opens the product detail for this goods ID, so
            // tiles need no view ID of their own.
            productView.setTag(product.getGoodsID());
            productView.setOnClickListener(clickListener);

            ImageView imageView = productView.findViewById(R.id.product_imgv);
            TextView nameTextView = productView.findViewById(R.id.product_name_txtv);
            TextView priceTextView = productView.findViewById(R.id.product_price_txtv);
            String imageUrl = DateUtil.formatUrl("http://www.shop.example/index.php?m=Api&c=Goods&a=goodsThumImages&width=%d&height=%d&goods_id=%s",
                    product.getGoodsID());

            nameTextView.setText(product.getGoodsName());
            priceTextView.setText("¥" + product.getShopPrice());

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Float.valueOf(w).intValue(), ViewGroup.LayoutParams.WRAP_CONTENT);
            productView.setLayoutParams(params);

            // Shows a placeholder until the thumbnail loads, and caches the source image on disk.
            Glide.with(context).load(network.ServerRedirect.rewrite(imageUrl)).placeholder(R.drawable.icon_product_null).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);

            container.addView(productView);
        }
    }

    /**
     * Asks for the next page only after the header request has answered and while more pages may
     * exist; otherwise it shows a toast and still closes the pull indicator.
     */
    public void loadMore() {
        if (!noMoreData && dataLoaded) {
            page++;
            ApiClient.getGoodsList(page, new SuccessCallback() {
                @Override
                public void onSuccess(String msg, Object obj) {
                    if (obj != null && obj instanceof ArrayList
                            && ((ArrayList) obj).size() > 0) {
                        List<SPProduct> p = (List<SPProduct>) obj;
                        // Appends to the list taken from page 1, so the adapter gets the whole
                        // accumulated list, not just the new page.
                        products.addAll(p);
                        noMoreData = false;
                        productAdapter.setData(products);
                    } else {
                        noMoreData = true;
                    }
                    finishLoading();
                }
            }, new FailureCallback() {
                @Override
                public void onFailure(String msg, int code) {
                    ToastUtil.show(getContext(), msg);
                    finishLoading();
                    // Undoes the increment above, so the next pull-up asks for the same page
                    // again.
                    --page;
                }
            });
        } else {
            // Says the page is still refreshing while the header request is pending, and says
            // there is no more data once noMoreData is set.
            showToast(!dataLoaded ? getString(R.string.refreshing) : getString(R.string.no_more));
            finishLoading();
        }
    }

    public void finishLoading() {
        // Posts message 102 rather than calling onRefreshComplete directly, so the pull-to-refresh
        // view finishes on a later main-loop turn.
        handler.sendEmptyMessage(102);
    }

    public void openProductDetail(String productId) {
        Intent intent = new Intent(getContext(),
                WHProductDetailActivity.class);
        // The detail screen reads the product ID from the goodsID extra.
        intent.putExtra("goodsID", productId);
        startActivity(intent);
    }


    /**
     * Banner height minus search-bar height, worked out on the first scroll with measured views
     * and kept once it is nonzero; e.g. 500 minus 100 gives 400.
     */
    private int scrollRange = 0;
    /**
     * Maps an adapter position to the ChildInfo last recorded when that row was first visible.
     */
    SparseArray itemInfos = new SparseArray(0);
    private int firstVisibleItem = 0;

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageSelected(int position) {
            for (int i = 0; i < bannerPoints.getChildCount(); i++) {
                // Highlights the dot at position modulo the dot count; with 5 dots, position 7
                // lights dot 2. With no dots the loop does not run, so there is no division by
                // zero.
                if (position % bannerPoints.getChildCount() == i) {
                    bannerPoints.getChildAt(i)
                            .setBackgroundResource(R.drawable.ic_home_arrows_focus);
                } else {
                    bannerPoints.getChildAt(i)
                            .setBackgroundResource(R.drawable.ic_home_arrows_normal);
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
    };

    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Pushes the next automatic advance to 3 seconds after the latest touch.
            if (v == bannerPager) {
                handler.removeMessages(101);
                handler.sendEmptyMessageDelayed(101, 3000);
            }
            // Returns false so the pager still receives the touch and handles the swipe.
            return false;
        }
    };

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Product tiles carry a String tag and are handled here first; every other view is
            // routed by its view ID.
            if (v.getTag() instanceof String) {
                String pid = (String) v.getTag();
                openProductDetail(pid);
                return;
            }
            switch (v.getId()) {
                case R.id.main_fra_navigation_search:
                case R.id.main_act_fra_search:
                    Intent it =new Intent(getActivity(),WHSearchCommonActivity.class);
                    getActivity().startActivity(it);
                    break;
                case R.id.top_ibtn:
                    listView.getRefreshableView().smoothScrollToPosition(0);
                    break;
                case R.id.w_home_banner_live_guide:
                    showToast("直播功能会在后续的版本开放，敬请期待");
                    break;

                // Each category shortcut switches MainActivity to tab 1 with its own fixed second
                // argument; getContext must be a MainActivity for this cast.
                case R.id.main_act_navigation_con_food:
                    ((MainActivity)getContext()).selectTab(1,12);
                    break;


                case R.id.main_act_navigation_con_furniture:
                    ((MainActivity)getContext()).selectTab(1,7);
                    break;

                case R.id.main_act_navigation_con_beauty:
                    ((MainActivity)getContext()).selectTab(1,9);
                    break;

                case R.id.main_act_navigation_con_fine:
                    ((MainActivity)getContext()).selectTab(1,8);
                    break;

                case R.id.main_act_navigation_con_watches:
                    ((MainActivity)getContext()).selectTab(1,14);
                    break;

                case R.id.main_act_navigation_con_car:
                    ((MainActivity)getContext()).selectTab(1,13);
                    break;

                case R.id.main_act_navigation_con_phone:
                    ((MainActivity)getContext()).selectTab(1,0);
                    break;

                case R.id.main_act_navigation_con_outdoor:
                    ((MainActivity)getContext()).selectTab(1,11);
                    break;

                case R.id.main_act_navigation_con_eletric:
                    ((MainActivity)getContext()).selectTab(1,6);
                    break;

                case R.id.main_act_navigation_con_baby:
                    ((MainActivity)getContext()).selectTab(1,1);
                    break;
            }
        }
    };

    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {


        }

        @Override
        public void onScroll(AbsListView view, int firstItem, int visibleItemCount, int totalItemCount) {
            // Stored so computeScrollOffset knows how many earlier rows to add up.
            firstVisibleItem = firstItem;
            View c = view.getChildAt(0);
            int scrollY = 0;
            if (c != null) {
                // Reuses this position's entry if there is one and refreshes it with the child's
                // current height and top.
                ChildInfo info = (ChildInfo) itemInfos.get(firstItem);
                if (info == null) {
                    info = new ChildInfo();
                }
                info.height = c.getHeight();
                info.top = c.getTop();
                itemInfos.append(firstItem, info);

                // Only computed when a first child exists; an empty list counts as scrollY 0.
                scrollY = computeScrollOffset();
            }

            // Stays 0 while the views are unmeasured, so it is tried again on each scroll until it
            // has a value.
            if (scrollRange == 0) {
                scrollRange = bannerPager.getMeasuredHeight()
                        - searchBar.getMeasuredHeight();
            }

            // 搜索条透明度随滚动距离在 30~255 之间变化
            int barAlpha;
            if (scrollRange != 0) {
                // Scales the scroll distance to 0 to 255 and clamps it to at least 30; with a
                // range of 400, 100 pixels gives 63, 0 gives 30, and 850 gives 541, clamped to
                // 255.
                barAlpha = scrollY * 255 / scrollRange;
                if (barAlpha >= 255) {
                    barAlpha = 255;
                }
                if(barAlpha <= 30){
                    barAlpha = 30;
                }
            } else {
                // An unmeasured range makes the bar fully clear instead of dividing by zero.
                barAlpha = 0;
            }
            searchBar.getBackground().setAlpha(barAlpha);
            searchBar.getChildAt(1).getBackground().setAlpha(barAlpha);

            // The back-to-top button appears only after more than 1200 pixels of scroll.
            if (scrollY > 1200) {
                topButton.setVisibility(View.VISIBLE);
            } else {
                topButton.setVisibility(View.INVISIBLE);
            }
        }
    };

    PullToRefreshBase.OnRefreshListener2 refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            loadData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            loadMore();
        }
    };

    ProductAdapter.ProductClickListener productClickListener = new ProductAdapter.ProductClickListener() {
        @Override
        public void onProductClick(String productId) {
            // Rows inside the product adapter open the same detail screen as the header product
            // tiles.
            openProductDetail(productId);
        }
    };

    /**
     * Height and top offset of a list row, recorded at the moment that row was the first visible
     * child.
     */
    class ChildInfo{
        int height = 0;
        int top = 0;
    }
    // 由已记录的各行高度累加得到列表当前的滚动距离
    private int computeScrollOffset(){
        int delta = 0;
        // Adds the heights of every row above the first visible one; rows never recorded as first
        // visible add nothing.
        for(int i = 0;i<firstVisibleItem;++i){
            ChildInfo info = (ChildInfo) itemInfos.get(i);
            if(info != null) delta += info.height;
        }

        ChildInfo top = (ChildInfo) itemInfos.get(firstVisibleItem);
        if(top == null){
            top = new ChildInfo();
        }
        // The first visible row's top is zero or negative, so subtracting it adds the hidden part;
        // rows of 600 and 200 plus a top of -50 give 850.
        delta -= top.top;

        return delta;
    }

    @Override
    public void onDestroy() {
        // Stops the self-posting banner loop so the handler no longer posts ticks after the
        // fragment is destroyed.
        handler.removeMessages(101);
        super.onDestroy();
    }
}
