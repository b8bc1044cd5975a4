/*
 * Lets the user pick one shipping option for a store, using two fields shared through
 * SPMobileApplication. The caller first puts the store's options in jsonArray and the current
 * choice in configJson. The list marks the row whose shipping_code matches configJson. Tapping a
 * row writes that row's JSON back into configJson and closes the screen with result code 1, and
 * the caller then reads configJson.
 */
package com.pridalin.mall.activity.shop;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pridalin.mall.R;
import com.pridalin.mall.activity.common.SPBaseActivity;
import com.pridalin.mall.adapter.ShippingListAdapter;
import com.pridalin.mall.global.SPMobileApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WHChooseLogisticActivity extends SPBaseActivity {
    ListView logisticListView;
    ShippingListAdapter shippingAdapter;
    JSONArray shippingArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitleBar(true, true, getString(R.string.title_logistic));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_choose_logistic);
        initTitleBar();
    }

    @Override
    public void setupViews() {
        logisticListView = (ListView) findViewById(com.pridalin.mall.R.id.order_choose_logistic_listv);
    }

    @Override
    public void setupData() {
        // The adapter is given this same array, so a click position indexes the rows shown and
        // this array alike.
        shippingArray = SPMobileApplication.getInstance().jsonArray;

        // 当前已选中的配送方式，用于在列表中标记
        String shippingCode = null;
        JSONObject currentShipping = SPMobileApplication.getInstance().configJson;
        if (currentShipping != null) {
            try {
                // If configJson has no shipping_code, the JSONException is only logged and
                // shippingCode stays null.
                shippingCode = currentShipping.getString("shipping_code");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The adapter gets the current code at construction, so it can mark the selected row once
        // the data arrives just below.
        shippingAdapter = new ShippingListAdapter(this, shippingCode);
        logisticListView.setAdapter(shippingAdapter);
        shippingAdapter.setData(shippingArray);
    }

    @Override
    public void setupListeners() {
        logisticListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // When the array holds no object at this position, the exception is caught and
                    // its message is shown as a toast. The screen then stays open and configJson
                    // is left unchanged.
                    JSONObject selectedShipping = shippingArray.getJSONObject(position);
                    // WHConfirmOrderActivity reads this shared field in its request-code-105
                    // branch. It uses the store_id inside the entry to find which store gets the
                    // new shipping choice.
                    SPMobileApplication.getInstance().configJson = selectedShipping;
                    setResult(1);
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast(e.getMessage());
                }
            }
        });
    }
}
