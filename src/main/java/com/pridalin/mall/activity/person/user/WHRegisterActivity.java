/*
 * Registration form with phone, email, password and confirmation fields. Submit checks the input
 * locally, then calls FavoriteApi.register; on success it stores the phone and password on the
 * application object, clears its emptyText, and closes the screen. Reset empties all four fields,
 * and any server error is shown as a toast.
 */
package com.pridalin.mall.activity.person.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pridalin.mall.R;
import com.pridalin.mall.activity.common.SPBaseActivity;
import com.pridalin.mall.global.SPMobileApplication;

import app.user.api.FavoriteApi;

import callback.FailureCallback;
import callback.SuccessCallback;

public class WHRegisterActivity extends SPBaseActivity implements View.OnClickListener {

    // 主页面控件
    private EditText phoneEdit;
    private EditText emailEdit;
    private EditText passwordEdit;
    private EditText confirmEdit;
    private Button submitButton;
    private Button resetButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setTitleBar(true,true,getString(R.string.register_title));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spregister2);
        initTitleBar();
    }

    @Override
    public void setupViews() {
        phoneEdit = (EditText) findViewById(R.id.phone_ev);
        emailEdit = (EditText) findViewById(R.id.email_ev);
        passwordEdit = (EditText) findViewById(R.id.password_ev);
        confirmEdit = (EditText) findViewById(R.id.repassword_ev);
        submitButton = (Button) findViewById(R.id.submit_btn1);
        resetButton = (Button) findViewById(R.id.reset_btn1);
    }

    @Override
    public void setupData() {
    }

    @Override
    public void setupListeners() {
        submitButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // Both buttons share this listener and are told apart by view id.
        switch (v.getId()) {
            case R.id.submit_btn1:
                submitRegister();
                break;
            case R.id.reset_btn1:
                clearForm();
                break;
            default:
                break;
        }
    }

    private void clearForm() {
        phoneEdit.setText("");	
        emailEdit.setText("");
        passwordEdit.setText("");
        confirmEdit.setText("");
    }

    private void submitRegister() {
        final String phone = phoneEdit.getText().toString().trim();
        final String email = emailEdit.getText().toString().trim();
        final String password = passwordEdit.getText().toString().trim();
        final String confirm = confirmEdit.getText().toString().trim();

        // 前端校验
        if (!password.equals(confirm)) {
            showToast("两次密码输入不相同");
            passwordEdit.setText("");
            confirmEdit.setText("");
            return ;
        } else if (phone.length() != 11) {
            Toast.makeText(this, "手机号码有误", Toast.LENGTH_SHORT).show();
            return;
        } else if (password.length() < 6) {
            Toast.makeText(this, "密码长度不够", Toast.LENGTH_SHORT).show();
            return ;
        }
        // 发送注册请求
        FavoriteApi.register(phone, email,
                password, new SuccessCallback() {
                    @Override
                    public void onSuccess(String desc, Object data) {
                        // Kept on the application object, which outlives this activity after
                        // finish.
                        SPMobileApplication.getInstance().registeredPhone = phone;
                        SPMobileApplication.getInstance().registeredPassword = password;
                        SPMobileApplication.getInstance().emptyText = "";

                        finish();
                    }
                }, new FailureCallback() {
                    @Override
                    public void onFailure(String err, int errcode) {
                        // On failure the form stays filled so the user can correct it and submit
                        // again.
                        showToast(err);
                    }
                });
    }
}
