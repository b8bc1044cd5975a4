/*
 * Shows a two-pane category browser: a ListView of first-level categories on the left and a
 * sticky-header grid on the right. onCreateView inflates the layout and hands it to initView, and
 * the overrides find the views, attach click listeners and create the adapters. initData must run
 * after initViews because it sets adapters on the views found there. Loading is a chain:
 * loadFirstLevel fills the left list and then selects selectIndex, each selection fetches that
 * category's lower levels into the right adapter, and a tap on a non-blank grid item opens
 * WHProductListActivity with the category as a Serializable extra.
 */
package com.pridalin.mall.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pridalin.mall.R;
import com.pridalin.mall.activity.shop.WHProductListActivity;
import com.pridalin.mall.adapter.CategoryLeftAdapter;
import com.pridalin.mall.adapter.CategoryRightAdapter;
import com.pridalin.mall.model.SPCategory;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import api.ProductApi;
import callback.FailureCallback;
import callback.SuccessCallback;

import java.util.List;

/**
 * 商品分类: the first-level categories on the left; the second levels of the chosen one, each with
 * its third levels, on the right. A third-level category opens its product list.
 */
public class SPCategoryFragment extends SPBaseFragment {

    ListView leftListView;
    StickyGridHeadersGridView rightGridView;
    CategoryLeftAdapter leftAdapter;
    CategoryRightAdapter rightAdapter;
    /**
     * Null until the first-level reply arrives; selectCategory treats null as "not loaded yet" and
     * only records the index.
     */
    List<SPCategory> leftCategories;
    /**
     * The row to choose; kept until the first-level list has arrived.
     */
    int selectIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.category_fragment, container, false);
        initView(view);
        return view;
    }

    @Override
    public void initViews(View view) {
        leftListView = (ListView) view.findViewById(R.id.category_left_lstv);
        rightGridView = (StickyGridHeadersGridView) view.findViewById(R.id.category_right_gdv);
    }

    @Override
    public void bindListeners() {
        leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectCategory(position);
            }
        });
        rightGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position indexes the right adapter's items, which can include blank
                // filler entries. Those and null items are ignored, so a tap on padding opens
                // nothing.
                SPCategory category = (SPCategory) rightAdapter.getItem(position);
                if (category != null && !category.isBlank()) {
                    Intent intent = new Intent(getActivity(), WHProductListActivity.class);
                    intent.putExtra("category", category);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void initData() {
        leftAdapter = new CategoryLeftAdapter(getActivity());
        leftListView.setAdapter(leftAdapter);
        rightAdapter = new CategoryRightAdapter(getActivity());
        rightGridView.setAdapter(rightAdapter);
        loadFirstLevel();
    }

    public void loadFirstLevel() {
        // Parent id 0 asks for the top level, and the reply's data is cast to List<SPCategory>
        // without a check. After the adapter is refreshed the stored selectIndex is applied, so a
        // selection requested before the reply still takes effect.
        ProductApi.getCategoryList(0, new SuccessCallback() {
            @Override
            public void onSuccess(String msg, Object data) {
                if (data != null) {
                    leftCategories = (List<SPCategory>) data;
                    leftAdapter.setCategories(leftCategories);
                    leftAdapter.notifyDataSetChanged();
                    selectCategory(selectIndex);
                }
            }
        }, new FailureCallback() {
            @Override
            public void onFailure(String msg, int code) {
                showToast(msg);
            }
        });
    }

    /**
     * 选择第一级分类: highlights row index and loads its second and third levels. Before the list
     * has arrived the index is kept and chosen then; an index outside the list changes nothing.
     */
    public void selectCategory(int index) {
        // Stored before the range check so an early call is remembered. Example: selectCategory(2)
        // before loading stores 2. When four categories arrive, row 2 is selected and its levels
        // load. If only two arrive, 2 is out of range and the right grid stays as it was.
        selectIndex = index;
        if (leftCategories == null || index < 0 || index >= leftCategories.size()) {
            return;
        }
        leftAdapter.setSelectedPosition(index);
        leftAdapter.notifyDataSetChanged();
        // setSelection scrolls the list so the chosen row is visible, which matters when the index
        // was applied later by loadFirstLevel.
        leftListView.setSelection(index);
        loadSubCategories(leftCategories.get(index));
    }

    private void loadSubCategories(SPCategory parent) {
        ProductApi.getSecAndThirdCategoryList(parent.getId(), new SuccessCallback() {
            @Override
            public void onSuccess(String msg, Object data) {
                if (data != null) {
                    // Replaces the right grid's content; a null reply leaves the previous
                    // category's items on screen.
                    rightAdapter.setCategories((List<SPCategory>) data);
                }
            }
        }, new FailureCallback() {
            @Override
            public void onFailure(String msg, int code) {
                showToast(msg);
            }
        });
    }
}
