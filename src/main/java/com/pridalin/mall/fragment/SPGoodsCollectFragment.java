/*
 * Lists the user's favourite goods, fetched with FavoriteApi.getFavorites into a CollectAdapter,
 * and opens the product detail screen when a row is tapped. onCreateView hands the inflated view
 * to the base class's initView. initData builds the adapter, which the click handler and the load
 * callback both read, and then starts the first load. As the adapter's CancelListener, the
 * fragment removes a favourite on the server and then reloads the whole list. Each successful load
 * also stores the list in the application-wide SPMobileApplication collects field.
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

import com.pridalin.mall.R;
import com.pridalin.mall.activity.person.WHCollectListActivity;
import com.pridalin.mall.activity.shop.WHProductDetailActivity;
import com.pridalin.mall.adapter.CollectAdapter;
import com.pridalin.mall.global.SPMobileApplication;
import com.pridalin.mall.model.shop.SPCollect;

import callback.FailureCallback;
import callback.SuccessCallback;
import app.user.api.FavoriteApi;

import java.util.List;

/**
 * The adapter is given this fragment as its listener in initData, so a cancel on a row calls
 * cancelCollect.
 */
public class SPGoodsCollectFragment extends SPBaseFragment
    implements CollectAdapter.CancelListener {

    ListView listView;
    CollectAdapter adapter;
    List<SPCollect> collects;
    View emptyView;

    private Context context;
    private String tag = "SPGoodsCollectFragment";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.person_goods_collect_list, null, false);
        super.initView(view);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void initViews(View view) {
        listView = (ListView) view.findViewById(R.id.product_listv);
        emptyView = view.findViewById(R.id.empty_lstv);
        listView.setEmptyView(emptyView);
    }

    @Override
    public void bindListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the row's SPCollect from the adapter at the tapped position and passes its
                // goods ID to the detail screen.
                SPCollect selected = (SPCollect) adapter.getItem(position);
                Intent intent = new Intent(getActivity(), WHProductDetailActivity.class);
                intent.putExtra("goodsID", selected.getGoodsID());
                getActivity().startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        // The adapter must exist before the load callback calls setData on it.
        adapter = new CollectAdapter(getActivity(), this);
        listView.setAdapter(adapter);
        loadCollects();
    }

    @Override
    public void cancelCollect(SPCollect collect) {
        // The host activity must be a WHCollectListActivity, or this cast throws a
        // ClassCastException; the activity is handed to the FailureCallback.
        WHCollectListActivity activity = (WHCollectListActivity) getActivity();
        showProgressDialog();

        // On success the list is fetched again instead of dropping the row locally, so the shown
        // rows match the server.
        FavoriteApi.removeFavorite(collect.getGoodsID(), "", new SuccessCallback() {
            @Override
            public void onSuccess(String json, Object object) {
                // Closes this call's dialog; loadCollects then opens its own dialog for the
                // reload.
                dismissProgressDialog();
                showToast(json);
                loadCollects();
            }
        }, new FailureCallback(activity) {
            @Override
            public void onFailure(String json, int code) {
                dismissProgressDialog();
                showToast(json);
            }
        });
    }

    public void loadCollects() {
        showProgressDialog();
        WHCollectListActivity activity = (WHCollectListActivity) getActivity();
        FavoriteApi.getFavorites(new SuccessCallback() {
            @Override
            public void onSuccess(String json, Object object) {
                // no data empties the list, as after the last favourite is removed
                collects = (List<SPCollect>) object;
                // Stores the same list reference application-wide, so readers of that field see
                // the latest fetch.
                SPMobileApplication.getInstance().collects = collects;
                adapter.setData(collects);
                dismissProgressDialog();
            }
        }, new FailureCallback(activity) {
            @Override
            public void onFailure(String json, int code) {
                showToast(json);
                // Both callbacks dismiss the dialog opened at the start of this method, so it
                // closes whether the request succeeds or fails.
                dismissProgressDialog();
            }
        });
    }
}
