/*
 * Shows a paged product list for a category or brand, with pull-to-refresh, load-more, sort tabs
 * and a right-side filter drawer. onCreate reads the category and brand_id from the intent and
 * loads page 1. refreshProducts and loadMoreProducts build the same ProductListParams from shared
 * fields (category, brandId, sortUrl, keyword, sortOrder, page) and call
 * ProductApi.requestProductList. Each response can carry the products, an order object whose hrefs
 * become sortUrl when a sort tab is picked, and filter data that is passed to the filter fragment.
 * Sort changes come either from the tab view through onSortSelected or from the handler's message
 * 12, and both reload from page 1.
 */
package com.pridalin.mall.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.pridalin.mall.R;
import com.pridalin.mall.activity.common.SPBaseActivity;
import com.pridalin.mall.activity.common.WHSearchCommonActivity;
import com.pridalin.mall.adapter.ProductAdapter;
import com.pridalin.mall.fragment.SPProductListFilterFragment;
import com.pridalin.mall.global.SPMobileApplication;
import com.pridalin.mall.model.SPCategory;
import com.pridalin.mall.model.SPProduct;
import com.pridalin.mall.model.shop.SPShopOrder;
import com.pridalin.mall.utils.ToastUtil;
import com.pridalin.mall.view.SPProductFilterTabView;

import callback.FailureCallback;
import callback.SuccessCallback;
import request.ProductListParams;
import api.ProductApi;

import java.util.List;

import org.json.JSONObject;

public class WHProductListActivity extends SPBaseActivity implements ProductAdapter.ProductClickListener,
        SPProductFilterTabView.SortClickListener {
    /**
     * Static handle to the most recently created list screen. onCreate sets it after the first
     * request starts, so getInstance returns null before any onCreate has run.
     */
    private static WHProductListActivity instance;
    ImageView titleBackButton;
    ProductAdapter productAdapter;
    SPCategory category;
    SPProductFilterTabView filterTabView;
    DrawerLayout drawerLayout;
    ListView productListView;
    private String tag = "WHProductListActivity";
    List<SPProduct> products;
    PtrClassicFrameLayout refreshLayout;
    TextView synthesisSortButton,
            salesSortButton, priceSortButton;
    SPProductListFilterFragment filterFragment;
    EditText searchEdit;
    SPShopOrder shopOrder;
    String sortUrl;
    /**
     * Set from each response. loadMoreProducts checks it first and, when it is true, shows the
     * no_more toast without sending a request.
     */
    boolean noMoreData;
    /**
     * Sent unchanged on every request. It stays -1 when the intent carries no brand_id.
     */
    int brandId = -1; //默认为-1
    /**
     * Sent on every request. Nothing in this class changes it.
     */
    String keyword = "";
    String sortOrder = "asc";////默认 升序

    /**
     * The 1-based page of the last request. A refresh resets it to 1, and a load-more raises it
     * before sending.
     */
    int page = 1;
    /**
     * Message 12 with a non-null obj carries a new sort URL. It replaces sortUrl and reloads from
     * page 1. The same handler is given to the filter fragment lookup and to finishRefresh and
     * finishLoadMore.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 12: {
                    if (msg.obj != null) {
                        sortUrl = msg.obj.toString();
                        refreshProducts();
                    }
                    break;
                }
            }
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires the custom title feature to be requested before setContentView and the
        // title layout to be set after it, which fixes the order of these three calls.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.product_list);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.product_list_header);
        Intent intent = getIntent();
        if (intent != null) {
            this.category = (SPCategory) intent.getSerializableExtra("category");
            this.brandId = intent.getIntExtra("brand_id", -1);
        }
        super.initTitleBar();
        // The first load uses the category and brand read just above, with no sortUrl yet.
        refreshProducts();
        instance = this;
    }

    public static WHProductListActivity getInstance() {
        return instance;
    }

    @Override
    public void setupViews() {
        WindowManager wm = (WindowManager) getBaseContext().getSystemService(Context.WINDOW_SERVICE);
        filterTabView = (SPProductFilterTabView) findViewById(R.id.filter_tabv);
        filterTabView.setOnSortClickListener(this);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.test_list_view_frame);
        productListView = (ListView) findViewById(R.id.pull_product_listv);
        View emptyLayout = findViewById(R.id.empty_lstv);
        // The list shows emptyLayout whenever the adapter holds no rows.
        productListView.setEmptyView(emptyLayout);
        synthesisSortButton = (TextView) findViewById(R.id.sort_button_synthesis);
        salesSortButton = (TextView) findViewById(R.id.sort_button_salenum);
        priceSortButton = (TextView) findViewById(R.id.sort_button_price);
        searchEdit = (EditText) findViewById(R.id.search_edtv);
        // A non-focusable EditText does not bring up the keyboard, so a tap reaches the click
        // listener set in setupListeners, which opens the search screen.
        searchEdit.setFocusable(false);
        searchEdit.setFocusableInTouchMode(false);
        titleBackButton = (ImageView) findViewById(R.id.title_back_imgv);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerlayout);


        SPMobileApplication application = SPMobileApplication.getInstance();
        // Resets the application-wide pageIndex to 1 each time the views are set up.
        application.pageIndex = 1;
        // The filter panel is the fragment inside the right_rlayout container, which is the
        // content of the right-hand drawer.
        filterFragment = (SPProductListFilterFragment) this.getSupportFragmentManager().findFragmentById(
                R.id.right_rlayout);
        drawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                super.onDrawerStateChanged(newState);
            }
        });

    }


    @Override
    public void setupData() {
        // Starts paging over with a fresh adapter. Pull-to-refresh is then wired to
        // refreshProducts and scroll load-more to loadMoreProducts.
        this.page = 1;
        this.noMoreData = false;
        this.productAdapter = new ProductAdapter(this, this);
        this.productListView.setAdapter(productAdapter);

        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 150);

        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshProducts();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loadMoreProducts();
            }
        });
    }


    /**
     * Reloads page 1 with the current filters. On success it replaces products only when the
     * response has a product key, and it keeps the last order when the response has no order key.
     */
    public void refreshProducts() {
        this.page = 1;
        this.noMoreData = false;
        ProductListParams params = new ProductListParams();
        if (category != null)
            params.categoryId = category.getId();
        params.brandId = brandId;
        params.sortUrl = sortUrl;
        params.page = page;
        params.keyword = keyword;
        params.sortOrder = sortOrder;

        showLoadingDialog();
        ProductApi.requestProductList(params, new SuccessCallback() {
            @Override
            public void onSuccess(String domain, Object object) {
                dismissLoadingDialog();
                // The refresh indicator is stopped before parsing, so it also stops if the parsing
                // below throws.
                finishRefresh(handler, refreshLayout);
                try {
                    json = (JSONObject) object;
                    if (json != null) {
                        if (json.has("product"))
                            products = (List<SPProduct>) json.get("product");
                        if (json.has("order")) {
                            shopOrder = (SPShopOrder) json.get("order");
                        }
                        if (products != null) {
                            productAdapter.setData(products);
                            productAdapter.notifyDataSetChanged();
                        }

                        // The filter fragment gets the same response, so its filter options follow
                        // the list that is shown.
                        if (SPProductListFilterFragment.getInstance(handler) != null) {
                            SPProductListFilterFragment.getInstance(handler).updateFilterData(json);
                        }

                        noMoreData = false;
                    } else {
                        // A null response body marks the list as exhausted, so the next load-more
                        // does not send a request.
                        noMoreData = true;
                    }
                    updateSortView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new FailureCallback() {
            @Override
            public void onFailure(String error, int errid) {
                dismissLoadingDialog();
                ToastUtil.show(WHProductListActivity.this, error);
                finishRefresh(handler, refreshLayout);
            }
        });
    }

    /**
     * Fetches the next page and appends it. For example, with page at 3 the request asks for page
     * 4, and a failure puts page back to 3, so the next attempt asks for page 4 again.
     */
    public void loadMoreProducts() {
        if (noMoreData) {
            finishLoadMore(handler, refreshLayout);
            showToast(getString(R.string.no_more));
        } else {
            this.page++;
            ProductListParams params = new ProductListParams();
            if (category != null)
                params.categoryId = category.getId();
            params.brandId = brandId;
            params.sortUrl = sortUrl;
            params.page = page;
            params.keyword = keyword;
            params.sortOrder = sortOrder;
            ProductApi.requestProductList(params, new SuccessCallback() {
                @Override
                public void onSuccess(String domain, Object object) {
                    finishLoadMore(handler, refreshLayout);
                    try {
                        json = (JSONObject) object;
                        if (json != null) {
                            // As on a refresh, a page without an order entry keeps the last one.
                            if (json.has("order")) {
                                shopOrder = (SPShopOrder) json.get("order");
                            }
                            // Unlike the refresh path, this reads product with no has check. A
                            // missing key throws JSONException, the catch below swallows it, and
                            // noMoreData and the sort view stay unchanged.
                            List<SPProduct> productList = (List<SPProduct>) json.get("product");
                            // Rows are appended only when the page is non-empty and a list from an
                            // earlier refresh exists. Otherwise the list is treated as finished.
                            if (productList != null && productList.size() > 0 && products != null) {
                                products.addAll(productList);
                                productAdapter.setData(products);
                                noMoreData = false;
                            } else {
                                noMoreData = true;
                            }

                            if (SPProductListFilterFragment.getInstance(handler) != null) {
                                SPProductListFilterFragment.getInstance(handler).updateFilterData(json);
                            }
                        }
                        updateSortView();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new FailureCallback() {
                @Override
                public void onFailure(String error, int errid) {
                    ToastUtil.show(WHProductListActivity.this, error);
                    finishLoadMore(handler, refreshLayout);
                    // Undoes the increment above so that the failed page is requested again.
                    page--;
                }
            });
        }
    }

    @Override
    public void setupListeners() {
        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WHProductListActivity.this, WHSearchCommonActivity.class);
                startActivity(intent);
            }
        });

        titleBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WHProductListActivity.this.finish();
            }
        });
    }

    public void openProductDetail(String goodsID) {
        Intent intent = new Intent(this, WHProductDetailActivity.class);
        intent.putExtra("goodsID", goodsID);
        startActivity(intent);
    }

    @Override
    public void onProductClick(String goodsID) {
        openProductDetail(goodsID);
    }

    @Override
    public void onSortSelected(SPProductFilterTabView.ProductSortType sortType) {
        // Each tab takes its href from the last order received. If no order has arrived yet,
        // sortUrl keeps its previous value, but the list is still reloaded.
        switch (sortType) {
            case composite: {
                if (shopOrder != null)
                    sortUrl = shopOrder.getDefaultHref();
                break;
            }
            case salenum: {
                if (shopOrder != null)
                    sortUrl = shopOrder.getSaleSumHref();
                break;
            }
            case price: {
                if (shopOrder != null)
                    sortUrl = shopOrder.getPriceHref();
                break;
            }
            case filter: {
                // The filter tab only opens the drawer. It returns early, so no reload happens.
                this.openFilterDrawer();
                return;
            }
            default: {
                break;
            }
        }

        refreshProducts();
    }

    public void openFilterDrawer() {
        // Opens the drawer on the right edge, where the filter fragment sits.
        drawerLayout.openDrawer(Gravity.RIGHT);
        drawerLayout.setDrawerLockMode(Gravity.NO_GRAVITY, Gravity.RIGHT);
    }

    /**
     * 根据 产品列表 的json数据实体,来更新 排序按钮切换 状态
     */
    public void updateSortView() {
        // A sortAsc of desc, in any letter case, sets the tab's sort flag to true, and any other
        // non-null value sets it to false. A null order or a null sortAsc leaves the tab as it is.
        if (shopOrder != null && shopOrder.getSortAsc() != null) {
            if (shopOrder.getSortAsc().equalsIgnoreCase("desc")) {
                filterTabView.setSort(true);
            } else {
                filterTabView.setSort(false);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        searchEdit.setFocusable(false);
        searchEdit.setFocusableInTouchMode(false);
    }
}
