/*
 * Shows a user header, one row per order status and fixed rows for favourites and addresses, all
 * routed to a single onClick. initData builds the order rows at runtime from
 * SPOrderUtils.OrderStatus and tags each one with its status value. refreshUser then switches the
 * header between the nickname and mobile and the login button, according to SPMobileApplication's
 * loggedIn flag. refreshUser runs again on resume and whenever the fragment is shown, so a login
 * or logout elsewhere is picked up. onClick checks the login flag first, so while logged out every
 * entry, the order rows included, goes to the login.
 */
package com.pridalin.mall.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridalin.mall.R;
import com.pridalin.mall.activity.person.WHCollectListActivity;
import com.pridalin.mall.activity.person.address.WHConsigneeAddressListActivity;
import com.pridalin.mall.activity.person.order.WHOrderListActivity;
import com.pridalin.mall.activity.person.user.WHUserDetailsActivity;
import com.pridalin.mall.global.SPMobileApplication;
import com.pridalin.mall.model.person.SPUser;
import com.pridalin.mall.utils.SPOrderUtils;
import com.pridalin.mall.view.SPArrowRowView;

/**
 * 个人中心: the user (or the login entry), the order list for each order status, favourites and
 * addresses. Logged out, every entry leads to the login.
 */
public class SPPersonFragment extends SPBaseFragment implements View.OnClickListener {

    View userLayout;
    TextView nameTxtv;
    TextView mobileTxtv;
    Button loginBtn;
    LinearLayout orderLayout;
    SPArrowRowView collectRow;
    SPArrowRowView addressRow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.person_fragment, container, false);
        initView(view);
        return view;
    }

    @Override
    public void initViews(View view) {
        userLayout = view.findViewById(R.id.person_user_lyaout);
        nameTxtv = (TextView) view.findViewById(R.id.person_name_txtv);
        mobileTxtv = (TextView) view.findViewById(R.id.person_mobile_txtv);
        loginBtn = (Button) view.findViewById(R.id.person_login_btn);
        orderLayout = (LinearLayout) view.findViewById(R.id.person_order_lyaout);
        collectRow = (SPArrowRowView) view.findViewById(R.id.person_collect_aview);
        addressRow = (SPArrowRowView) view.findViewById(R.id.person_address_aview);
    }

    @Override
    public void bindListeners() {
        userLayout.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        collectRow.setOnClickListener(this);
        addressRow.setOnClickListener(this);
    }

    @Override
    public void initData() {
        collectRow.setText("我的收藏");
        addressRow.setText("收货地址");
        // One row per order status, tagged with the status code the order list reads.
        for (SPOrderUtils.OrderStatus status : SPOrderUtils.OrderStatus.values()) {
            SPArrowRowView row = new SPArrowRowView(getActivity());
            row.setText(SPOrderUtils.statusTitle(status));
            row.setTag(status.value());
            row.setOnClickListener(this);
            orderLayout.addView(row);
        }
        refreshUser();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers coming back from another activity, such as the login screen; onHiddenChanged
        // covers tab switches that only hide and show the fragment.
        refreshUser();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshUser();
        }
    }

    public void refreshUser() {
        // While logged in, the user from getLoginUser is dereferenced directly, so it must not be
        // null while loggedIn is true.
        if (SPMobileApplication.getInstance().loggedIn) {
            SPUser user = SPMobileApplication.getInstance().getLoginUser();
            loginBtn.setVisibility(View.GONE);
            nameTxtv.setVisibility(View.VISIBLE);
            mobileTxtv.setVisibility(View.VISIBLE);
            nameTxtv.setText(user.getNickname());
            mobileTxtv.setText(user.getMobile());
        } else {
            nameTxtv.setVisibility(View.GONE);
            mobileTxtv.setVisibility(View.GONE);
            loginBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (!SPMobileApplication.getInstance().loggedIn) {
            goToLogin();
            return;
        }
        // Checked before the id switch: any clicked view whose tag is an Integer is treated as an
        // order row, and its tag goes out as the "orderStatus" extra.
        if (v.getTag() instanceof Integer) {
            Intent intent = new Intent(getActivity(), WHOrderListActivity.class);
            intent.putExtra("orderStatus", (Integer) v.getTag());
            startActivity(intent);
            return;
        }
        // The login button has no case here. Once logged in it is hidden, and a click while logged
        // out has already been sent to the login above.
        switch (v.getId()) {
            case R.id.person_user_lyaout:
                startActivity(new Intent(getActivity(), WHUserDetailsActivity.class));
                break;
            case R.id.person_collect_aview:
                startActivity(new Intent(getActivity(), WHCollectListActivity.class));
                break;
            case R.id.person_address_aview:
                startActivity(new Intent(getActivity(), WHConsigneeAddressListActivity.class));
                break;
        }
    }
}
