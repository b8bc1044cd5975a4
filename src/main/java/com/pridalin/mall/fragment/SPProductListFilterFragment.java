/*
 * Shows the product list filters in a ListView whose adapter reports tag clicks back to this
 * fragment. The product list reaches the fragment through the static getInstance, which also
 * installs the Handler to post to. updateFilterData then fills the adapter from a response, and a
 * tag click posts message 12 with the tag's value and closes the drawer.
 */
package com.pridalin.mall.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pridalin.mall.R;
import com.pridalin.mall.adapter.FilterListAdapter;
import com.pridalin.mall.model.shop.SPFilter;
import com.pridalin.mall.view.tagview.Tag;
import com.pridalin.mall.view.tagview.TagListView;

import org.json.JSONObject;

import java.util.List;

/**
 * 商品列表筛选: the filters of the product list in the right drawer. A chosen item's href goes to
 * the list's handler as message 12, which reloads the list with it.
 */
public class SPProductListFilterFragment extends SPBaseFragment implements TagListView.OnTagClickListener {

    /**
     * Set by the constructor, so it holds the most recently created instance, whether or not that
     * one is attached.
     */
    private static SPProductListFilterFragment instance;

    Handler handler;
    ListView filterListView;
    FilterListAdapter filterAdapter;

    public SPProductListFilterFragment() {
        instance = this;
    }

    /**
     * The fragment the product list layout holds, now posting to handler; null before it exists.
     */
    public static SPProductListFilterFragment getInstance(Handler handler) {
        if (instance != null) {
            instance.handler = handler;
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_spproduct_list_filter, container, false);
        initView(view);
        return view;
    }

    @Override
    public void initViews(View view) {
        filterListView = (ListView) view.findViewById(R.id.filter_lstv);
    }

    @Override
    public void bindListeners() {
    }

    @Override
    public void initData() {
        filterAdapter = new FilterListAdapter(getActivity(), this);
        filterListView.setAdapter(filterAdapter);
    }

    /**
     * Shows the filters of a product list response (key "filter").
     */
    public void updateFilterData(JSONObject json) {
        try {
            // Before initData has created the adapter, the call is ignored. Any exception is
            // printed and swallowed, which leaves the previous filters shown.
            if (json != null && json.has("filter") && filterAdapter != null) {
                filterAdapter.setFilters((List<SPFilter>) json.get("filter"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTagClick(TextView tagView, Tag tag) {
        // Without a handler, a click only closes the drawer.
        if (handler != null) {
            Message msg = handler.obtainMessage(12);
            msg.obj = tag.getValue();
            handler.sendMessage(msg);
        }
        View drawer = getActivity().findViewById(R.id.drawerlayout);
        // The instanceof test also covers a missing view: findViewById then returns null, and null
        // is not an instance of anything.
        if (drawer instanceof DrawerLayout) {
            ((DrawerLayout) drawer).closeDrawers();
        }
    }
}
