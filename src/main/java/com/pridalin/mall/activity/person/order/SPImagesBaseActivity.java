/*
 * Lets a form screen attach up to MAX_IMAGES gallery pictures, copies each into the app cache, and
 * keeps the File list that the subclass's submit() reads when it builds its request. setupViews
 * must run before setupData, because setupData writes the counter that setupViews finds. Clicks go
 * either to the gallery picker or to submit(), and onActivityResult adds the copied file and
 * refreshes the n/5 counter. Subclasses find their own views, then call super.setupViews, and pass
 * closeOnSuccess and toastOnFailure to their API call so both screens end a request the same way.
 */
package com.pridalin.mall.activity.person.order;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pridalin.mall.R;
import com.pridalin.mall.activity.common.SPBaseActivity;

import callback.FailureCallback;
import callback.SuccessCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The part that 申请退换货 and 评价商品 share: up to 5 photos picked from the gallery and copied to
 * the cache (named by the screen's prefix), their count shown as n/5, the submit button, and the
 * answer of the request: on success the screen closes with result 101.
 */
public abstract class SPImagesBaseActivity extends SPBaseActivity implements View.OnClickListener {

    static final int REQUEST_PICK_IMAGE = 1;
    static final int MAX_IMAGES = 5;

    Button pickImageBtn;
    TextView imageCountTxtv;
    Button submitBtn;

    /**
     * Holds the cached copies in pick order; it never holds more than MAX_IMAGES, because the pick
     * button checks the size before the picker opens.
     */
    List<File> images = new ArrayList<File>();
    /**
     * Each subclass's constructor sets this, so the cached copies of the two screens differ by
     * file name.
     */
    private final String imagePrefix;

    SPImagesBaseActivity(String imagePrefix) {
        this.imagePrefix = imagePrefix;
    }

    public abstract void submit();

    @Override
    public void setupViews() {
        pickImageBtn = (Button) findViewById(R.id.pick_image_btn);
        imageCountTxtv = (TextView) findViewById(R.id.image_count_txtv);
        submitBtn = (Button) findViewById(R.id.submit_btn);
    }

    @Override
    public void setupData() {
        imageCountTxtv.setText(images.size() + "/" + MAX_IMAGES);
    }

    @Override
    public void setupListeners() {
        pickImageBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pick_image_btn:
                // The cap is checked before the picker opens, so with five files a sixth pick
                // never starts.
                if (images.size() >= MAX_IMAGES) {
                    showToast("最多上传" + MAX_IMAGES + "张图片");
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_PICK_IMAGE);
                break;
            case R.id.submit_btn:
                submit();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result with no URI, leaves the list and the counter unchanged.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            File file = copyToCache(data.getData());
            if (file != null) {
                images.add(file);
                imageCountTxtv.setText(images.size() + "/" + MAX_IMAGES);
            }
        }
    }

    private File copyToCache(Uri uri) {
        // The name is the prefix, the current time in milliseconds and ".png", whatever type the
        // picked content has; the bytes are copied unchanged.
        File file = new File(getCacheDir(), imagePrefix + System.currentTimeMillis() + ".png");
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns no more bytes.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
            return file;
        } catch (Exception e) {
            showToast(e.getMessage());
            return null;
        }
    }

    /**
     * Both callbacks dismiss the loading dialog that the subclass showed before its request.
     */
    SuccessCallback closeOnSuccess() {
        return new SuccessCallback() {
            @Override
            public void onSuccess(String msg, Object data) {
                dismissLoadingDialog();
                showToast(msg);
                setResult(101);
                finish();
            }
        };
    }

    FailureCallback toastOnFailure() {
        return new FailureCallback(this) {
            @Override
            public void onFailure(String msg, int code) {
                dismissLoadingDialog();
                showToast(msg);
            }
        };
    }
}
