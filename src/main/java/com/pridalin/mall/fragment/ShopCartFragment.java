/*
 * Shows the cart through the shared CartManager.INSTANCE. The fragment registers as its
 * CartListener in initData and unregisters in onDestroyView; every user action is forwarded to the
 * manager, which answers through the listener callbacks. onStoresLoaded is the one place that
 * redraws the list, the totals, the check-all icon and the buy button, so the screen reflects the
 * manager's latest state. refreshCart runs on resume and whenever the fragment is shown, switching
 * between the cart content and the login layout by the login flag. Deleting takes two steps: the
 * manager reports a product through onProductChanged, the fragment asks for confirmation, and
 * onConfirm tells the manager to delete it.
 */
package com.pridalin.mall.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pridalin.mall.R;
import com.pridalin.mall.activity.shop.WHConfirmOrderActivity;
import com.pridalin.mall.adapter.SPShopcartListAdapter;
import com.pridalin.mall.global.SPMobileApplication;
import com.pridalin.mall.model.SPProduct;
import com.pridalin.mall.model.shop.SPStore;
import com.pridalin.mall.utils.AlertDialogHelper;

import cart.CartListener;
import cart.CartManager;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 购物车: the logged-in user's cart by store through CartManager; check, count and delete go to
 * CartManager, which reloads the cart with the totals the server computes. Logged out, the login
 * entry shows instead.
 */
public class ShopCartFragment extends SPBaseFragment implements CartListener,
        AlertDialogHelper.ConfirmListener, View.OnClickListener {

    StickyListHeadersListView listView;
    SPShopcartListAdapter adapter;
    View contentView;
    View unloginView;
    Button loginBtn;
    Button checkAllBtn;
    TextView totalPriceTxtv;
    TextView discountTxtv;
    Button buyBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shopcart_fragment, container, false);
        initView(view);
        return view;
    }

    @Override
    public void initViews(View view) {
        listView = (StickyListHeadersListView) view.findViewById(R.id.shopcart_lstv);
        // The empty view takes the list's place whenever the adapter has no rows.
        listView.setEmptyView(view.findViewById(R.id.empty_lstv));
        contentView = view.findViewById(R.id.shopcart_content_lyaout);
        unloginView = view.findViewById(R.id.shopcart_unlogin_lyaout);
        loginBtn = (Button) view.findViewById(R.id.shopcart_login_btn);
        checkAllBtn = (Button) view.findViewById(R.id.check_all_btn);
        totalPriceTxtv = (TextView) view.findViewById(R.id.total_price_txtv);
        discountTxtv = (TextView) view.findViewById(R.id.discount_price_txtv);
        buyBtn = (Button) view.findViewById(R.id.buy_btn);
    }

    @Override
    public void bindListeners() {
        loginBtn.setOnClickListener(this);
        checkAllBtn.setOnClickListener(this);
        buyBtn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        adapter = new SPShopcartListAdapter(getActivity(), CartManager.INSTANCE);
        listView.setAdapter(adapter);
        // Pairs with removeListener in onDestroyView, so the singleton no longer holds this
        // fragment once its views are gone.
        CartManager.INSTANCE.addListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment is still resumed along with its activity. This test avoids loading the
        // cart for a tab the user is not looking at; onHiddenChanged loads it when the tab is
        // shown.
        if (!isHidden()) {
            refreshCart();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshCart();
        }
    }

    @Override
    public void onDestroyView() {
        CartManager.INSTANCE.removeListener(this);
        super.onDestroyView();
    }

    /**
     * Loads the cart when logged in, otherwise offers the login.
     */
    public void refreshCart() {
        if (SPMobileApplication.getInstance().loggedIn) {
            unloginView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
            CartManager.INSTANCE.refreshCart();
        } else {
            contentView.setVisibility(View.GONE);
            unloginView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shopcart_login_btn:
                goToLogin();
                break;
            case R.id.check_all_btn:
                CartManager.INSTANCE.toggleAllSelected();
                break;
            case R.id.buy_btn:
                // Checked in order. With nothing selected the user gets the selection prompt; if
                // the manager refuses checkout, the user gets the real-name prompt. The
                // confirm-order screen opens only when both checks pass.
                if (!CartManager.INSTANCE.isAnySelected()) {
                    showToast("请选择要购买的商品");
                } else if (!CartManager.INSTANCE.isCheckoutEnabled()) {
                    showToast("请先完成实名认证");
                } else {
                    startActivity(new Intent(getActivity(), WHConfirmOrderActivity.class));
                }
                break;
        }
    }

    @Override
    public void onStoresLoaded(List<SPStore> stores) {
        adapter.setStores(stores);
        CartManager cartManager = CartManager.INSTANCE;
        // Formatted to two decimals in the default locale; for example, a total of 12.5 shows as
        // ¥12.50 and 3.456 rounds to ¥3.46.
        totalPriceTxtv.setText("\u00a5" + String.format("%.2f", cartManager.getTotalPrice()));
        discountTxtv.setText("节省:\u00a5" + String.format("%.2f", cartManager.getTotalDiscount()));
        // The check-all icon and the buy button are recomputed from the manager on every load, so
        // they stay in step after a toggle or a delete.
        checkAllBtn.setBackgroundResource(cartManager.isAllSelected() ? R.drawable.icon_checked : R.drawable.icon_checkno);
        buyBtn.setEnabled(cartManager.isAnySelected());
    }

    @Override
    public void onError(String message) {
        showToast(message);
    }

    @Override
    public void onMessage(String message) {
        showToast(message);
    }

    /**
     * The delete button marks the product; it goes only after the user confirms.
     */
    @Override
    public void onProductChanged(SPProduct product) {
        // Dialog code 1 comes back to onConfirm, which ignores it because deletion is the only
        // confirmation this fragment asks for.
        showConfirmDialog("删除商品", "确定要删除该商品吗?", this, 1);
    }

    @Override
    public void onConfirm(int code) {
        CartManager.INSTANCE.deletePendingProduct();
    }

    /**
     * CartManager may start a reload inside a load (off-sale goods dropped, a delete): the dialog
     * already showing serves both, so one onLoadEnd closes it.
     */
    @Override
    public void onLoadStart() {
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            showLoadingDialog();
        }
    }

    @Override
    public void onLoadEnd() {
        dismissLoadingDialog();
    }
}
