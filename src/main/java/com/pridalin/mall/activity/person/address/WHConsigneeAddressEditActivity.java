/*
 * Form for creating or editing a delivery address. onCreate reads an optional SPConsigneeAddress,
 * and setupData fills the province spinner from AddressDao and copies the text fields. The spinner
 * listeners cascade: a province choice reloads cities and districts, and a city choice reloads
 * districts. Spinner positions map to region ids through the three parallel id lists. saveAddress
 * validates the text, builds an AddressEdit from the form and the selected ids, and on success
 * returns RESULT_OK.
 */
package com.pridalin.mall.activity.person.address;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.pridalin.mall.R;
import com.pridalin.mall.activity.common.SPBaseActivity;
import com.pridalin.mall.dao.AddressDao;
import com.pridalin.mall.http1.shop.address.AddressEdit;
import com.pridalin.mall.model.person.SPConsigneeAddress;

import app.storage.StringUtils;
import app.user.api.FavoriteApi;
import callback.FailureCallback;
import callback.SuccessCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 编辑收货地址: consignee, phone, province, city and district (from AddressDao) and the street
 * address, saved through User/addAddress; an address handed in is edited, otherwise a new one is
 * added.
 * intent:
 *      consignee (optional)
 */
public class WHConsigneeAddressEditActivity extends SPBaseActivity {

    EditText consigneeEdit;
    EditText mobileEdit;
    Spinner provinceSpinner;
    Spinner citySpinner;
    Spinner districtSpinner;
    EditText addressEdit;
    CheckBox defaultCheck;
    Button saveBtn;

    /**
     * Null when adding a new address. When editing, its id, region ids and text fill the form.
     */
    SPConsigneeAddress consignee;
    /**
     * Region ids parallel to each spinner's items, so position i in a spinner is the region
     * ids.get(i).
     */
    List<String> provinceIds = new ArrayList<String>();
    List<String> cityIds = new ArrayList<String>();
    List<String> districtIds = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitleBar(true, true, "编辑收货地址");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_address_edit);
        consignee = (SPConsigneeAddress) getIntent().getSerializableExtra("consignee");
        initTitleBar();
    }

    @Override
    public void setupViews() {
        consigneeEdit = (EditText) findViewById(R.id.consignee_edtv);
        mobileEdit = (EditText) findViewById(R.id.mobile_edtv);
        provinceSpinner = (Spinner) findViewById(R.id.province_spinner);
        citySpinner = (Spinner) findViewById(R.id.city_spinner);
        districtSpinner = (Spinner) findViewById(R.id.district_spinner);
        addressEdit = (EditText) findViewById(R.id.address_edtv);
        defaultCheck = (CheckBox) findViewById(R.id.default_address_cbox);
        saveBtn = (Button) findViewById(R.id.save_btn);
    }

    @Override
    public void setupData() {
        // Provinces are loaded as the children of parent id "0", and the stored province id, if
        // any, is preselected.
        fillRegions(provinceSpinner, provinceIds, "0", consignee == null ? null : consignee.getProvince());
        if (consignee != null) {
            consigneeEdit.setText(consignee.getConsignee());
            mobileEdit.setText(consignee.getMobile());
            addressEdit.setText(consignee.getAddress());
        }
    }

    /**
     * Puts the regions under parentId in the spinner (their ids in ids) and selects selectedId.
     */
    private void fillRegions(Spinner spinner, List<String> ids, String parentId, String selectedId) {
        // Ids and names come from the same map, so the adapter's item order lines up with the
        // order of ids.
        Map<String, String> regions = AddressDao.getInstance(this).getRegions(parentId);
        ids.clear();
        ids.addAll(regions.keySet());
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                new ArrayList<String>(regions.values()));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // A null or unknown id, such as a city id not under the newly chosen province, gives -1
        // and leaves the spinner's default selection.
        int index = selectedId == null ? -1 : ids.indexOf(selectedId);
        if (index >= 0) {
            spinner.setSelection(index);
        }
    }

    private String selectedId(Spinner spinner, List<String> ids) {
        int position = spinner.getSelectedItemPosition();
        // Returns "" when nothing is selected (position -1) or the list is shorter, so saveAddress
        // can always fill the region fields.
        return position >= 0 && position < ids.size() ? ids.get(position) : "";
    }

    @Override
    public void setupListeners() {
        provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The stored city and district ids are offered on every province change. They
                // match only if they belong to the newly picked province; otherwise the first
                // entry stays selected. Districts are then loaded for whichever city is selected
                // after the refill.
                fillRegions(citySpinner, cityIds, provinceIds.get(position), consignee == null ? null : consignee.getCity());
                fillRegions(districtSpinner, districtIds, selectedId(citySpinner, cityIds),
                        consignee == null ? null : consignee.getDistrict());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Changing the city refills only the districts; the province and city keep their
                // selection.
                fillRegions(districtSpinner, districtIds, cityIds.get(position),
                        consignee == null ? null : consignee.getDistrict());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAddress();
            }
        });
    }

    public void saveAddress() {
        // Fields are trimmed before the check, so one holding only spaces blocks the save; the
        // region spinners are not checked.
        if (StringUtils.isTextEmpty(consigneeEdit) || StringUtils.isTextEmpty(mobileEdit)
                || StringUtils.isTextEmpty(addressEdit)) {
            showToast("请填写完整的收货信息");
            return;
        }
        AddressEdit address = new AddressEdit();
        // Null for a new address; an edited address keeps its own id.
        address.address_id = consignee == null ? null : consignee.getAddressID();
        // The text is sent untrimmed; only the check above trims it.
        address.consignee = consigneeEdit.getText().toString();
        address.mobile = mobileEdit.getText().toString();
        address.province = selectedId(provinceSpinner, provinceIds);
        address.city = selectedId(citySpinner, cityIds);
        address.district = selectedId(districtSpinner, districtIds);
        address.address = addressEdit.getText().toString();
        // The checkbox state is sent as "1" or "0".
        address.is_default = defaultCheck.isChecked() ? "1" : "0";

        showLoadingDialog();
        FavoriteApi.saveAddress(address, new SuccessCallback() {
            @Override
            public void onSuccess(String msg, Object data) {
                dismissLoadingDialog();
                showToast(msg);
                // RESULT_OK makes WHConsigneeAddressListActivity reload in onActivityResult. On
                // failure the form stays open with the entered data.
                setResult(RESULT_OK);
                finish();
            }
        }, new FailureCallback(this) {
            @Override
            public void onFailure(String msg, int code) {
                dismissLoadingDialog();
                showToast(msg);
            }
        });
    }
}
