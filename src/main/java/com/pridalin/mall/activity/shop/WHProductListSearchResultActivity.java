/*
 * Lists the goods that match a search key, one page at a time. refreshProducts restarts at page 1
 * and replaces the list, while loadMoreProducts asks for the next page and appends it. The two
 * share page and noMoreData to track where paging stands, and both callbacks stop the
 * pull-to-refresh header or the load-more footer. Tapping the read-only search field reopens the
 * search screen with the current key and closes this one; tapping a product opens its detail.
 */
package com.pridalin.mall.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.pridalin.mall.R;
import com.pridalin.mall.activity.common.SPBaseActivity;
import com.pridalin.mall.activity.common.WHSearchCommonActivity;
import com.pridalin.mall.adapter.ProductAdapter;
import com.pridalin.mall.model.SPProduct;

import api.ProductApi;
import callback.FailureCallback;
import callback.SuccessCallback;
import request.ProductListParams;

import org.json.JSONObject;

import java.util.List;

/**
 * 搜索结果: the goods found for the key, page by page (pull down reloads, the end loads the next
 * page); a product opens its detail and the search field goes back to the search screen.
 * intent:
 *      searchKey
 */
public class WHProductListSearchResultActivity extends SPBaseActivity implements ProductAdapter.ProductClickListener {

    EditText searchEdit;
    PtrClassicFrameLayout refreshLayout;
    ListView productListView;
    ProductAdapter productAdapter;
    /**
     * The list last given to the adapter; load more appends to this same object.
     */
    List<SPProduct> products;
    /**
     * Stays empty when the intent has no "searchKey".
     */
    String searchKey = "";
    int page = 1;
    /**
     * Set once a page comes back empty. Load more then stops asking the server until the next
     * refresh clears it.
     */
    boolean noMoreData;
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitleBar(true, true, "搜索结果");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_search_result);
        if (getIntent() != null && getIntent().getStringExtra("searchKey") != null) {
            searchKey = getIntent().getStringExtra("searchKey");
        }
        initTitleBar();
    }

    @Override
    public void setupViews() {
        searchEdit = (EditText) findViewById(R.id.search_edtv);
        // The field can't take focus, so a tap reaches the click listener instead of opening the
        // keyboard.
        searchEdit.setFocusable(false);
        searchEdit.setFocusableInTouchMode(false);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.test_list_view_frame);
        productListView = (ListView) findViewById(R.id.product_listv);
        productListView.setEmptyView(findViewById(R.id.empty_lstv));
    }

    @Override
    public void setupData() {
        searchEdit.setText(searchKey);
        productAdapter = new ProductAdapter(this, this);
        productListView.setAdapter(productAdapter);
        refreshProducts();
    }

    @Override
    public void setupListeners() {
        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WHProductListSearchResultActivity.this, WHSearchCommonActivity.class);
                intent.putExtra("searchKey", searchKey);
                startActivity(intent);
                finish();
            }
        });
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

    private ProductListParams buildParams() {
        ProductListParams params = new ProductListParams();
        params.keyword = searchKey;
        params.page = page;
        return params;
    }

    public void refreshProducts() {
        // Resets paging before the request, so a reload after reaching the end can page again.
        page = 1;
        noMoreData = false;
        showLoadingDialog();
        ProductApi.requestProductList(buildParams(), new SuccessCallback() {
            @Override
            public void onSuccess(String msg, Object data) {
                dismissLoadingDialog();
                finishRefresh(handler, refreshLayout);
                try {
                    JSONObject json = (JSONObject) data;
                    // A reply without "product" keeps the old list on screen.
                    if (json != null && json.has("product")) {
                        products = (List<SPProduct>) json.get("product");
                        productAdapter.setData(products);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new FailureCallback() {
            @Override
            public void onFailure(String msg, int code) {
                dismissLoadingDialog();
                finishRefresh(handler, refreshLayout);
                showToast(msg);
            }
        });
    }

    public void loadMoreProducts() {
        if (noMoreData) {
            finishLoadMore(handler, refreshLayout);
            showToast(getString(R.string.no_more));
            return;
        }
        // The page number is raised before the request and lowered again on an empty reply or a
        // failure. For example, after page 2 an empty page 3 sets it back to 2.
        page++;
        ProductApi.requestProductList(buildParams(), new SuccessCallback() {
            @Override
            public void onSuccess(String msg, Object data) {
                finishLoadMore(handler, refreshLayout);
                try {
                    JSONObject json = (JSONObject) data;
                    List<SPProduct> more = json == null || !json.has("product") ? null : (List<SPProduct>) json.get("product");
                    // An empty page, a missing "product" key, or no list from an earlier refresh
                    // all end paging, so later scrolls show the "no more" toast without a request.
                    if (more != null && more.size() > 0 && products != null) {
                        products.addAll(more);
                        productAdapter.setData(products);
                    } else {
                        page--;
                        noMoreData = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new FailureCallback() {
            @Override
            public void onFailure(String msg, int code) {
                finishLoadMore(handler, refreshLayout);
                // Only the page number is rolled back; noMoreData stays false, so the next scroll
                // retries the same page.
                page--;
                showToast(msg);
            }
        });
    }

    @Override
    public void onProductClick(String goodsID) {
        Intent intent = new Intent(this, WHProductDetailActivity.class);
        intent.putExtra("goodsID", goodsID);
        startActivity(intent);
    }
}
