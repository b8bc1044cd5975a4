/*
 * Real-name verification screen for one product. It prefills name, ID number and phone from saved
 * preferences, shows the product's goods ID, and checks the ID and phone when those fields lose
 * focus and again on submit. Only when both checks pass does it send an Identify record through
 * UserApi.updateIdentify. Success saves the three values back to preferences, so the next visit
 * starts prefilled, and then closes the screen. The ID check runs a length-specific pattern first
 * and then a calendar check of the embedded birth date.
 */
package com.pridalin.mall.activity.common;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pridalin.mall.R;
import com.pridalin.mall.global.PrefsHelper;
import com.pridalin.mall.global.SPMobileApplication;
import com.pridalin.mall.http1.server.Identify;
import com.pridalin.mall.model.SPProduct;
import com.pridalin.mall.model.person.SPUser;

import app.user.api.UserApi;

import callback.FailureCallback;
import callback.SuccessCallback;

import java.util.regex.Pattern;

public class WHSPKnowActivity extends SPBaseActivity implements View.OnClickListener, View.OnFocusChangeListener{
    private TextView submitButton;
    private EditText realNameEdit;
    private EditText idCardEdit;
    private EditText phoneEdit;
    private TextView idErrorText;
    private TextView phoneErrorText;
    private TextView goodsIdText;
    private SPProduct product;
    private String taxInfoUrl = "http://203.0.113.1/index.php?m=Api&c=CartModel&a=ajax_tax_info";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitleBar(true,true,"实名认证");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spknow);
        // The product comes from the "key" extra, and both setupData and onClick call
        // product.getGoodsID(), so the extra is required.
        this.product = (SPProduct) getIntent().getSerializableExtra("key");
        super.initTitleBar();
    }


    @Override
    public void setupViews() {
        this.submitButton = (TextView) findViewById(R.id.know_submit);
        this.realNameEdit = (EditText)findViewById(R.id.know_real_name);
        this.idCardEdit = (EditText)findViewById(R.id.know_id_card);
        this.phoneEdit = (EditText) findViewById(R.id.know_connect_phone);
        this.idErrorText = (TextView)findViewById(R.id.error_id);
        this.phoneErrorText = (TextView)findViewById(R.id.error_phone);
        this.goodsIdText = (TextView) findViewById(R.id.know_id);
    }

    @Override
    public void setupData() {
        // Both hints start hidden, and only onFocusChange or onClick reveal them.
        phoneErrorText.setVisibility(View.INVISIBLE);
        idErrorText.setVisibility(View.INVISIBLE);
        // Index 0 is the name, 1 the ID number and 2 the phone, the same order in which
        // saveIdentifyInfo receives them on success.
        String[] userInfos = PrefsHelper.getIdentifyInfo(this);
        realNameEdit.setText(userInfos[0]);
        idCardEdit.setText(userInfos[1]);
        phoneEdit.setText(userInfos[2]);
        goodsIdText.setText(product.getGoodsID());
    }

    @Override
    public void setupListeners() {
        this.submitButton.setOnClickListener(this);
        this.realNameEdit.setOnFocusChangeListener(this);
        this.phoneEdit.setOnFocusChangeListener(this);
        this.idCardEdit.setOnFocusChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        final String realName = realNameEdit.getText().toString().trim();
        final String idCard = idCardEdit.getText().toString().trim();
        final String phone = phoneEdit.getText().toString().trim();
        // The checks run in order, so when both fields are wrong only the ID error is toasted and
        // shown; the phone hint appears only after the ID is fixed. The real name is sent as
        // typed, with no check.
        if(!isIdCardValid(idCard)){
            showToast("身份证号码异常");
            // Passing false shows the hint (see setErrorHidden).
            setErrorHidden(idErrorText, false);
        }else if(!isPhoneValid(phone)){
            showToast("电话号码有误");
            setErrorHidden(phoneErrorText, false);
        }else{
            SPUser user = SPMobileApplication.getInstance().getLoginUser();
            Identify identify = new Identify();
            identify.goods_id = product.getGoodsID();
            // The logged-in user held by the application supplies user_id.
            identify.user_id = user.getUserID();
            identify.read_name = realName;
            identify.card_num = idCard;
            identify.phone = phone;
            UserApi.updateIdentify(identify, new SuccessCallback() {
                @Override
                public void onSuccess(String message, Object object) {
                    // Preferences are written only after the server accepts, so a failed attempt
                    // leaves the earlier saved values in place.
                    showToast("认证成功");
                    PrefsHelper.saveIdentifyInfo(WHSPKnowActivity.this,realName, idCard,phone);
                    finish();
                }
            }, new FailureCallback() {
                @Override
                public void onFailure(String message, int code) {
                    // On failure the screen stays open with the inputs intact, and the server's
                    // message is appended to the toast.
                    showToast("认证失败，请重新认证" + message);
                }
            });
        }
    }

    /**
     * Accepts 15 or 18 characters. A 15-digit number is 6 region digits, a 2-digit year, MMDD and
     * 3 more digits. An 18-digit number has a 4-digit year starting 18, 19 or 20, then MMDD, 3
     * digits and a final digit or x (either case). The last character is not checked against the
     * other digits.
     */
    private boolean isIdCardValid(final String idCard){
        if(idCard.length() == 15){
            Pattern pattern = Pattern.compile("\\d{6}\\d{2}(0|1)\\d(0|1|2|3)(\\d){4}");
            if (pattern.matcher(idCard).matches()){
                // Passing the pattern is not enough: the birth date is then checked against month
                // lengths and leap years.
                return isBirthDateValid(idCard);
            }
        }else if(idCard.length() == 18){
            Pattern pattern = Pattern.compile("\\d{6}(18|19|20)(\\d){2}(0|1)(\\d)+(0|1|2|3)(\\d){4}([0-9]|x|X)");
            if (pattern.matcher(idCard).matches()){
                return isBirthDateValid(idCard);
            }
        }
        return false;
    }

    private boolean isBirthDateValid(final String idCard){
        int year = 0, month = 0,date = 0;
        if(idCard.length() == 15){
            // For a 15-digit number, characters 6–7 are the two-digit year, 8–9 the month and
            // 10–11 the day. For example, year 85, month 2 and day 30 is read here and fails below
            // because 85 is not a leap year.
            year = Integer.valueOf(idCard.substring(6,8));
            month = Integer.valueOf(idCard.substring(8, 10));
            date = Integer.valueOf(idCard.substring(10, 12));
        }
        if(idCard.length() == 18){
            // In an 18-digit number the year takes four characters, which shifts the month to
            // 10–11 and the day to 12–13.
            year = Integer.valueOf(idCard.substring(6,10));
            month = Integer.valueOf(idCard.substring(10, 12));
            date = Integer.valueOf(idCard.substring(12, 14));
            if(year > 2017){
                return false;
            }
        }
        // Months outside 1–12 fall to default and return false, and day 0 fails every branch.
        switch (month){
            case 1: case 3: case 5: case 7: case 8: case 10: case 12:
                if(date > 0 && date <= 31){
                    return true;
                }
                 break;
            case 4: case 6: case 9: case 11:
                if(date > 0 && date <=  30){
                    return true;
                }
                break;
            case 2:
                // This is the Gregorian leap rule. 2000 (divisible by 400) and 1996 (by 4 but not
                // 100) allow February 29, while 1900 (by 100 but not 400) stops at 28. A two-digit
                // year such as 00 is read as year 0 and counts as leap.
                if(year % 100 == 0 && year % 400 == 0 || year % 100 != 0 && year % 4 == 0){
                    if(date > 0 && date <= 29){
                        return true;
                    }
                } else {
                    if(date > 0 && date <= 28){
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    private boolean isPhoneValid(final String phone){
        // The pattern accepts exactly 11 digits, with a first digit of 1 and a second of 3, 5 or
        // 8; a number starting 17, or one with 10 digits, fails. matches() requires the whole
        // string to fit.
        Pattern pattern = Pattern.compile("1[358]{1}[0-9]{9}");
        if (pattern.matcher(phone).matches()) {
            return true;
        }
        return false;
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Re-validating on focus loss means a hint shown by a failed submit disappears once the
        // field is corrected and left.
        if(v == phoneEdit && !hasFocus){
            String phone = phoneEdit.getText().toString().trim();
            setErrorHidden(phoneErrorText, isPhoneValid(phone));
        }
        if(v == realNameEdit && !hasFocus){

        }
        if(v == idCardEdit && !hasFocus){
            String idCard = idCardEdit.getText().toString().trim();
            setErrorHidden(idErrorText, isIdCardValid(idCard));
        }

    }

    // true hides the error hint (input valid), false shows it
    private void setErrorHidden(View view, boolean hidden){
        if(hidden) {
            view.setVisibility(View.INVISIBLE);
        }else{
            view.setVisibility(View.VISIBLE);
        }
    }
}
