/*
 * Shows the user's delivery addresses and drives their editing. setupData attaches the adapter and
 * loads the list through FavoriteApi, and the adapter reports edit and delete taps through the
 * AddressListener methods. Add and edit open the edit screen for REQUEST_EDIT, and a RESULT_OK
 * from it reloads the list. Deleting goes through a confirm dialog, with the chosen address kept
 * in pendingDelete until onConfirm sends the request. In pick mode a tapped row is returned to the
 * caller instead.
 */
package com.pridalin.mall.activity.person.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.pridalin.mall.R;
import com.pridalin.mall.activity.common.SPBaseActivity;
import com.pridalin.mall.adapter.ConsigneeAddressAdapter;
import com.pridalin.mall.model.person.SPConsigneeAddress;
import com.pridalin.mall.utils.AlertDialogHelper;

import app.user.api.FavoriteApi;
import callback.FailureCallback;
import callback.SuccessCallback;

import java.util.List;

/**
 * 收货地址: the user's addresses, to add, edit and delete. Opened with getAddress, a tapped
 * address goes back to the caller in the extra consignee.
 * intent:
 *      getAddress
 */
public class WHConsigneeAddressListActivity extends SPBaseActivity implements ConsigneeAddressAdapter.AddressListener,
        AlertDialogHelper.ConfirmListener {

    /**
     * Shared by add and edit, since both need only a reload afterwards.
     */
    private static final int REQUEST_EDIT = 1;

    ListView addressListView;
    Button addBtn;
    ConsigneeAddressAdapter addressAdapter;
    List<SPConsigneeAddress> addresses;
    SPConsigneeAddress pendingDelete;
    /**
     * Set only by whether the getAddress extra is present; the extra's value is never read.
     */
    boolean pickMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitleBar(true, true, "收货地址");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_address_list);
        pickMode = getIntent().hasExtra("getAddress");
        initTitleBar();
    }

    @Override
    public void setupViews() {
        addressListView = (ListView) findViewById(R.id.address_lstv);
        addressListView.setEmptyView(findViewById(R.id.empty_lstv));
        addBtn = (Button) findViewById(R.id.address_add_btn);
    }

    @Override
    public void setupData() {
        addressAdapter = new ConsigneeAddressAdapter(this, this);
        addressListView.setAdapter(addressAdapter);
        loadAddresses();
    }

    @Override
    public void setupListeners() {
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(WHConsigneeAddressListActivity.this,
                        WHConsigneeAddressEditActivity.class), REQUEST_EDIT);
            }
        });
        addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Outside pick mode a row tap does nothing; editing and deleting come through the
                // adapter callbacks.
                if (pickMode) {
                    Intent intent = new Intent();
                    intent.putExtra("consignee", (SPConsigneeAddress) addressAdapter.getItem(position));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    public void loadAddresses() {
        showLoadingDialog();
        FavoriteApi.getAddressList(new SuccessCallback() {
            @Override
            public void onSuccess(String msg, Object data) {
                dismissLoadingDialog();
                // getAddressList asks for a list of SPConsigneeAddress, which this cast relies on.
                // Each reload replaces the adapter's data.
                addresses = (List<SPConsigneeAddress>) data;
                addressAdapter.setData(addresses);
            }
        }, new FailureCallback(this) {
            @Override
            public void onFailure(String msg, int code) {
                dismissLoadingDialog();
                showToast(msg);
            }
        });
    }

    @Override
    public void onEditAddress(SPConsigneeAddress address) {
        Intent intent = new Intent(this, WHConsigneeAddressEditActivity.class);
        intent.putExtra("consignee", address);
        startActivityForResult(intent, REQUEST_EDIT);
    }

    @Override
    public void onDeleteAddress(SPConsigneeAddress address) {
        // Kept until the user confirms; a second delete tap before confirming replaces it.
        pendingDelete = address;
        showConfirmDialog("删除地址", "确定要删除该地址吗?", this, 1);
    }

    @Override
    public void onConfirm(int code) {
        // The dialog code is not checked, and a confirm with no pending address is ignored.
        if (pendingDelete == null) {
            return;
        }
        showLoadingDialog();
        // The id is read before pendingDelete is cleared below, so clearing it right after sending
        // does not affect the request. A successful delete reloads the list.
        FavoriteApi.deleteAddress(pendingDelete.getAddressID(), new SuccessCallback() {
            @Override
            public void onSuccess(String msg, Object data) {
                dismissLoadingDialog();
                showToast(msg);
                loadAddresses();
            }
        }, new FailureCallback(this) {
            @Override
            public void onFailure(String msg, int code) {
                dismissLoadingDialog();
                showToast(msg);
            }
        });
        pendingDelete = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the edit screen reported a save; a cancelled edit leaves the list as
        // it is.
        if (requestCode == REQUEST_EDIT && resultCode == RESULT_OK) {
            loadAddresses();
        }
    }
}
