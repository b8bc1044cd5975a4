/*
 * Shows the tracking history for one order. The order ID arrives as the "order_id" Intent extra,
 * is wrapped in a Logistics request, and is sent through UserApi.queryLogistics. The base class
 * drives setup: setupViews builds the list, an adapter over a shared backing list, and a detached
 * header, and setupData then starts the load. On success, the header is attached and filled with
 * carrier and tracking number, and the backing list is replaced. On failure, the progress dialog
 * closes and the error is shown.
 */
package com.pridalin.mall.activity.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.user.api.UserApi;

import com.pridalin.mall.R;
import com.pridalin.mall.adapter.LogisticsAdapter;
import com.pridalin.mall.http1.server.Logistics;
import com.pridalin.mall.model.LogisticsDataInfo;
import com.pridalin.mall.model.LogisticsInfo;

import callback.FailureCallback;
import callback.SuccessCallback;

import java.util.ArrayList;
import java.util.List;

public class WHLogisticsActivity extends SPBaseActivity {
    private ListView listView;
    private View headerView;
    private LogisticsAdapter adapter;
    private TextView companyView;
    private TextView numberView;

    private List<LogisticsDataInfo> logisticsData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title bar is configured before super.onCreate, but initTitleBar runs only after
        // setContentView has inflated the layout.
        super.setTitleBar(true, true, "查看物流");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics);
        super.initTitleBar();
        // The dialog stays up until one of the two callbacks in loadLogistics dismisses it.
        showProgressDialog();
    }

    @Override
    public void setupViews() {
        listView = (ListView) findViewById(R.id.logistics_listv);

        // The adapter holds this same list instance, so the success callback clears and refills it
        // in place rather than assigning a new list.
        logisticsData = new ArrayList<LogisticsDataInfo>();

        // The header is inflated with no parent and attached to the list only after data arrives,
        // so a failed load shows no header.
        headerView = LayoutInflater.from(this).inflate(R.layout.logistics_header, null);
        companyView = (TextView) headerView.findViewById(R.id.logistic_company);
        numberView = (TextView) headerView.findViewById(R.id.logistic_num);

        adapter = new LogisticsAdapter(this, logisticsData);
        listView.setAdapter(adapter);
    }

    @Override
    public void setupData() {
        loadLogistics();
    }

    @Override
    public void setupListeners() {
    }

    /**
     * 加载物流信息
     */
    private void loadLogistics() {
        String orderID = getIntent().getStringExtra("order_id");
        Logistics logistics = new Logistics();
        logistics.order_id = orderID;
        UserApi.queryLogistics(logistics, "https://shop.example/api/user/kd100cx/", new SuccessCallback() {
            @Override
            public void onSuccess(String key, Object responseObject) {
                LogisticsInfo logisticsInfo = (LogisticsInfo) responseObject;
                dismissProgressDialog();
                // The header is added on each success; loadLogistics is called once, from
                // setupData.
                listView.addHeaderView(headerView);
                companyView.setText(logisticsInfo.getCom());
                numberView.setText(logisticsInfo.getNu());
                // The list is cleared before addAll so that it holds exactly the latest response
                // before the adapter is told to redraw.
                logisticsData.clear();
                logisticsData.addAll(logisticsInfo.getData());
                adapter.notifyDataSetChanged();
            }
        }, new FailureCallback() {
            @Override
            public void onFailure(String errorMsg, int errorCode) {
                dismissProgressDialog();
                showToast(errorMsg);
            }
        });
    }
}
