/*
 * Hosts the favourites list. SPGoodsCollectFragment does the loading and display, while this
 * activity only sets the title bar and the container the fragment is added into.
 */
package com.pridalin.mall.activity.person;

import android.os.Bundle;

import com.pridalin.mall.R;
import com.pridalin.mall.activity.common.SPBaseActivity;
import com.pridalin.mall.fragment.SPGoodsCollectFragment;

/**
 * 我的收藏: hosts the goods favourites list.
 */
public class WHCollectListActivity extends SPBaseActivity {

    SPGoodsCollectFragment goodsCollectFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitleBar(true, true, "我的收藏");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_collect_list);
        initTitleBar();
    }

    @Override
    public void setupViews() {
    }

    @Override
    public void setupData() {
        // Uses add rather than replace, so the container should be empty when this runs.
        goodsCollectFragment = new SPGoodsCollectFragment();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.collect_content_flayout, goodsCollectFragment).commit();
    }

    @Override
    public void setupListeners() {
    }
}
