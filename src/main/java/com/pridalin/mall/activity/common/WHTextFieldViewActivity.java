/*
 * Generic single-field editor. The caller passes the current text in "value", a hint in
 * "placeHolder" and a rule description in "validate", and gets the entered text back. Pressing OK
 * with an empty field shows a toast and keeps the screen open. Otherwise the text is returned in
 * the "value" extra with result code 100, and the screen closes.
 */
package com.pridalin.mall.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pridalin.mall.R;

import app.storage.StringUtils;

public class WHTextFieldViewActivity extends SPBaseActivity{

    EditText valueEdit;
    TextView validateText;
    Button okButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitleBar(true, true, getString(R.string.title_getcontent));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_field);
        initTitleBar();
    }

    @Override
    public void setupViews() {
        valueEdit = (EditText) findViewById(R.id.value_edtv);
        validateText = (TextView) findViewById(R.id.validate_txtv);
        okButton = (Button) findViewById(R.id.ok_btn);
    }

    @Override
    public void setupData() {
        String placeHolder = getIntent().getStringExtra("placeHolder");
        String validate = getIntent().getStringExtra("validate");
        String oldValue = getIntent().getStringExtra("value");

        // The old value fills the field, so placeHolder shows only when that value is empty.
        valueEdit.setText(oldValue);
        valueEdit.setHint(placeHolder);
        validateText.setText(validate);
    }

    @Override
    public void setupListeners() {
        okButton.setOnClickListener(okClickListener);
    }

    View.OnClickListener okClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(view.getId() == R.id.ok_btn){
                String value = valueEdit.getText().toString();
                if(StringUtils.isEmpty(value)){
                    showToast("请输入");
                }else{
                    Intent intent = new Intent();
                    intent.putExtra("value",value);
                    // The result code is 100 rather than RESULT_OK, so callers must compare
                    // against 100 in onActivityResult. Leaving without pressing OK returns no
                    // value.
                    setResult(100,intent);
                    finish();
                }
            }
        }
    };
}
