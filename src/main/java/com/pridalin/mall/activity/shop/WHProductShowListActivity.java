/*
 * Lists the products of an order, taken from SPMobileApplication.itemList, and turns the adapter's
 * button messages into actions. The adapter receives the handler. handleMessage sends what 21 to
 * handleExchange and what 22 to startComment, each with the product carried in msg.obj.
 */
package com.pridalin.mall.activity.shop;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.pridalin.mall.R;
import com.pridalin.mall.activity.common.SPOrderBaseActivity;
import com.pridalin.mall.adapter.ProductListAdapter;
import com.pridalin.mall.global.SPMobileApplication;
import com.pridalin.mall.model.SPProduct;

import java.util.List;

/**
 * 订单商品列表: the products of an order, handed over in SPMobileApplication.itemList. Their
 * return button (message 21) and comment button (message 22) start those screens.
 */
public class WHProductShowListActivity extends SPOrderBaseActivity {

    ListView productListView;
    ProductListAdapter productAdapter;

    /**
     * Created while the activity's fields are set up, so messages run on the main thread; other
     * what values are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 21:
                    // The second argument is passed as an empty string.
                    handleExchange((SPProduct) msg.obj, "");
                    break;
                case 22:
                    startComment((SPProduct) msg.obj);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitleBar(true, true, "商品列表");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_show_list);
        initTitleBar();
    }

    @Override
    public void setupViews() {
        productListView = (ListView) findViewById(R.id.product_listv);
    }

    @Override
    public void setupData() {
        productAdapter = new ProductListAdapter(this, handler);
        productListView.setAdapter(productAdapter);
        productAdapter.setProducts((List<SPProduct>) SPMobileApplication.getInstance().itemList);
    }

    @Override
    public void setupListeners() {
    }
}
