/*
 * Shows one flash-sale time slot's items as a paged list. Pull-to-refresh reloads from page 1, and
 * load-more appends the following pages, both through ProductApi.getFlashSaleList. setFlashTime
 * must be called before onCreateView, because both the adapter and every request read flashTime.
 * The callbacks of loadFirstPage and loadNextPage share page, sales and noData: the first page
 * replaces the list, later pages append to it, and noData stops further page requests. A host can
 * call loadIfNotLoaded to start the first load lazily once the view exists.
 */
package com.pridalin.mall.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.pridalin.mall.R;
import com.pridalin.mall.activity.shop.WHProductDetailActivity;
import com.pridalin.mall.adapter.FlashSaleAdapter;
import com.pridalin.mall.model.shop.SPFlashSale;
import com.pridalin.mall.model.shop.SPFlashTime;
import com.pridalin.mall.utils.LogUtil;

import callback.FailureCallback;
import callback.SuccessCallback;
import api.ProductApi;

import java.util.ArrayList;
import java.util.List;

public class SPFlashSaleListFragment extends SPBaseFragment {

    PtrClassicFrameLayout ptrLayout;
    ListView listView;

    FlashSaleAdapter adapter;
    SPFlashTime flashTime;
    private Context context;

    private String tag = "SPFlashSaleListFragment";
    List<SPFlashSale> sales;
    /**
     * Number of the last page requested, starting at 1; it is raised before a next-page request
     * and rolled back when that page returns nothing or fails.
     */
    int page;
    /**
     * Set when a response carries no items; while it is set, loadNextPage sends nothing, and only
     * loadFirstPage clears it again.
     */
    boolean noData;

    private int count;
    boolean loaded = false; // 记录是否已经加载过数据

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    /**
     * Must be called before onCreateView, since the adapter is built with this value and each
     * request sends it.
     */
    public void setFlashTime(SPFlashTime flashTime) {
        this.flashTime = flashTime;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A recreated view gets a new, empty adapter, so the flag is cleared to let
        // loadIfNotLoaded fetch again.
        loaded = false;
        View view = inflater.inflate(R.layout.flash_sale_list_fragment_view, null, false);
        // The adapter is built before initViews because initViews attaches it to the list.
        adapter = new FlashSaleAdapter(getActivity(), flashTime);
        initViews(view);
        return view;
    }

    /**
     * loaded becomes true only when a response arrives, so a second call made before then sends
     * another first-page request.
     */
    public void loadIfNotLoaded() {
        if (!loaded) {
            loadFirstPage();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void initViews(View view) {
        ptrLayout = (PtrClassicFrameLayout) view.findViewById(R.id.flash_sale_ptrlayou);
        listView = (ListView) view.findViewById(R.id.flash_sale_listv);

        View emptyView = view.findViewById(R.id.empty_lstv);
        // The ListView switches to this view whenever the adapter reports no rows.
        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);

        LogUtil.log(tag, "mAdapter.isEmpty : " + adapter.isEmpty());
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull restarts paging from page 1 and replaces the whole list.
                loadFirstPage();
            }
        });
        ptrLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loadNextPage();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the row's own sale: a refresh on its way or failed has already emptied sales
                SPFlashSale sale = (SPFlashSale) adapter.getItem(position);
                Intent intent = new Intent(getActivity(), WHProductDetailActivity.class);
                intent.putExtra("goodsID", sale.getGoodsId());
                getActivity().startActivity(intent);
            }
        });
    }

    @Override
    public void bindListeners() {

    }

    @Override
    public void initData() {

    }

    /**
     * 加载第一页
     */
    public void loadFirstPage() {
        LogUtil.log(tag, this + "");
        // The list and paging state are reset before the request is sent, so page numbering starts
        // over even if the request fails.
        sales = new ArrayList<>();
        page = 1;
        noData = false;
        ProductApi.getFlashSaleList(page, flashTime, new SuccessCallback() {
            @Override
            public void onSuccess(String json, Object object) {
                // A null result means the slot has no items; load-more is disabled and noData is
                // set until the next refresh.
                if (object != null) {
                    sales = (List<SPFlashSale>) object;
                    noData = false;
                    ptrLayout.setLoadMoreEnable(true);
                } else {
                    noData = true;
                    sales = null;
                    ptrLayout.setLoadMoreEnable(false);
                }
                adapter.setData(sales);
                loaded = true;
                // The refresh indicator is ended on both the success and the failure path.
                ptrLayout.refreshComplete();
            }
        }, new FailureCallback() {
            @Override
            public void onFailure(String json, int code) {
                // On failure, sales stays the empty list made above, and load-more is turned off
                // until a successful refresh turns it on again.
                ptrLayout.setLoadMoreEnable(false);
                ptrLayout.refreshComplete();
                showToast(json);
            }
        });
    }

    /**
     * 加载下一页
     */
    public void loadNextPage() {
        // Example: after page 1 loads, page becomes 2; if page 2 returns null, page drops back to
        // 1 and noData is set, so later load-more calls do nothing.
        if (!noData) {
            page++;
            ProductApi.getFlashSaleList(page, flashTime, new SuccessCallback() {
                @Override
                public void onSuccess(String json, Object object) {
                    if (object != null) {
                        List<SPFlashSale> data = (List<SPFlashSale>) object;
                        // Appends to the list stored by the last first-page load, then hands that
                        // same list to the adapter again.
                        sales.addAll(data);
                        noData = false;
                        ptrLayout.setLoadMoreEnable(true);
                        adapter.setData(sales);
                    } else {
                        page--;
                        noData = true;
                        ptrLayout.setLoadMoreEnable(false);
                    }
                    loaded = true;
                    // Ends the load-more state whether or not the page had items.
                    ptrLayout.loadMoreComplete(true);
                }
            }, new FailureCallback() {
                @Override
                public void onFailure(String json, int code) {
                    showToast(json);
                    // Rolling back lets the next load-more ask for the same page again; noData and
                    // load-more are left as they were, so retrying stays possible.
                    page--;
                    ptrLayout.loadMoreComplete(true);
                }
            });
        }
    }

}
