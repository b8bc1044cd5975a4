/*
 * Shows the logged-in user's nickname and mobile number and lets the nickname be edited. Tapping
 * the nickname row opens a text-field screen with request code 1; a non-empty "value" result
 * updates both the label and the held user object. Submit sends that same object through
 * UserApi.updateUserInfo and, on success, stores it back in the application.
 */
package com.pridalin.mall.activity.person.user;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pridalin.mall.R;
import com.pridalin.mall.activity.common.WHTextFieldViewActivity;
import com.pridalin.mall.global.SPMobileApplication;
import com.pridalin.mall.model.person.SPUser;
import com.pridalin.mall1.base.WHBaseActivity;

import callback.FailureCallback;
import callback.SuccessCallback;

import app.user.api.UserApi;

public class WHUserDetailsActivity extends WHBaseActivity {
    /**
     * Filled in by the matching ButterKnife binding class.
     */
    @BindView(R.id.wh_act_user_detail_nick_value)
    TextView nickName;
    @BindView(R.id.wh_act_user_detail_phone_number)
    TextView phoneNumber;

    private SPUser user;

    @Override
    protected int getLayoutId() {
        return R.layout.wh_act_user_details;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initListeners() {
        // This one user object is shown here, changed by onActivityResult and sent on submit, so
        // an edited nickname is held only in memory until submitted.
        user = SPMobileApplication.getInstance().getLoginUser();

        nickName.setText(user.getNickname());
        phoneNumber.setText(user.getMobile());
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.wh_act_user_detail_nick_group,  R.id.wh_act_user_detail_submit})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.wh_act_user_detail_nick_group:
            {
                Intent intent = new Intent(this, WHTextFieldViewActivity.class);

                // Request code 1 is matched in onActivityResult.
                startActivityForResult(intent, 1);
            }
            break;
            case R.id.wh_act_user_detail_submit: {
                // The failure callback is empty, so a failed update shows nothing and the
                // application keeps its previous user.
                UserApi.updateUserInfo(user, new SuccessCallback() {
                    @Override
                    public void onSuccess(String desc, Object data) {
                        showToast(WHUserDetailsActivity.this, desc);
                        SPMobileApplication.getInstance().setUser(user);
                    }
                }, new FailureCallback() {
                    @Override
                    public void onFailure(String err, int errcode) {

                    }
                });
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && data != null) {
            String nickname = data.getStringExtra("value");
            // A null or empty value leaves both the label and the user unchanged.
            if (nickname != null && !nickname.equals("")) {
                nickName.setText(nickname);
                user.setNickname(nickname);
            }
        }
    }
}
