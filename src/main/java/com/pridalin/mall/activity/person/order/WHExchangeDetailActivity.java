/*
 * Displays one goods exchange, identified by the "exchangeId" intent extra, and lets the user
 * submit a logistics number for it. setupData fetches the detail through FavoriteApi and
 * showDetail fills the picture, name, status, reason, remark and image gallery from it. The button
 * refetches the detail with SubmitLogisticsCallback, which redraws the screen and then posts the
 * logistics number. The exchange, logisticsUrl and logTag fields have package visibility because
 * those callbacks read and write them directly.
 */
package com.pridalin.mall.activity.person.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pridalin.mall.R;
import com.pridalin.mall.activity.common.SPBaseActivity;
import com.pridalin.mall.model.order.SPExchange;
import com.pridalin.mall.utils.SPOrderUtils;

import app.storage.DateUtil;
import app.user.api.FavoriteApi;
import callback.SuccessCallback;

import java.util.List;

public class WHExchangeDetailActivity extends SPBaseActivity implements View.OnClickListener{

    ImageView productImage;
    TextView productName;
    TextView statusText;
    LinearLayout galleryLayout;
    TextView reasonText;
    Button remarkButton;
    TextView remarkText;
    EditText remarkEdit;

    String exchangeId;
    /**
     * Set by both load paths, and every showDetail call dereferences it, so it must be non-null
     * before drawing.
     */
    SPExchange exchange;
    String logisticsUrl;
    String logTag = "flag";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setTitleBar(true, true, getString(R.string.title_exchange_detail));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_exchange_detail);
        initTitleBar();
    }

    @Override
    public void setupViews() {
        productImage = (ImageView) findViewById(R.id.exchange_product_pic_imgv);
        productName = (TextView) findViewById(R.id.exchange_product_name_txtv);
        statusText = (TextView) findViewById(R.id.exchange_status_content_txtv);
        reasonText = (TextView) findViewById(R.id.exchange_reason_content_txtv);
        remarkEdit = (EditText) findViewById(R.id.exchange_remark_content_wl1);
        remarkButton = (Button) findViewById(R.id.exchange_remark_content_btn);
        remarkText = (TextView) findViewById(R.id.exchange_remark_content_txtv);
        galleryLayout = (LinearLayout) findViewById(R.id.exchange_gallery_lyaout);
    }

    @Override
    public void setupData() {

        // If the intent or the extra is missing, only a data_error toast appears, exchange stays
        // null, and nothing is drawn.
        if(getIntent()!=null
                &&getIntent().getStringExtra("exchangeId")!=null)
        {
            this.exchangeId = getIntent().getStringExtra("exchangeId");
            this.loadDetail();
        }else{

            showToast(getString(R.string.data_error));
        }


    }

    private void loadDetail(){

        FavoriteApi.getExchangeDetail(exchangeId,
                new SuccessCallback()
                {
                    @Override
                    public void onSuccess(String message, Object object) {

                        // A null result leaves whatever the screen already shows unchanged.
                        if(object!=null)
                        {
                            exchange = (SPExchange)object;

                            showDetail();
                        }
                    }
                },
                new ToastFailureCallback(this));
    }

    @Override
    public void setupListeners() {

        // This is the only view given this listener, which is why onClick does not inspect its
        // argument.
        remarkButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Nothing is submitted until this refetch succeeds with a non-null detail. A failed fetch
        // shows the API message, while a failed submit shows "提交失败".
        FavoriteApi.getExchangeDetail(exchangeId, new SubmitLogisticsCallback(this, remarkEdit.getText().toString()), new ToastFailureCallback(this));
    }

    public void showDetail(){

        String url = DateUtil.formatImageUrl("http://www.shop.example/index.php?m=Api&c=Goods&a=goodsThumImages&width=%d&height=%d&goods_id=%s",
                exchange.getGoodsId());

        // An exception while starting the image load is only printed, so the text fields below are
        // still filled.
        try{
            Glide.with(this).load(network.ServerRedirect.rewrite(url))
                    .placeholder(R.drawable.icon_product_null)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(productImage);
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        productName.setText(exchange.getGoodsName());
        this.statusText.setText(SPOrderUtils.getExchangeStatusText(exchange.getStatus()));
        this.reasonText.setText(exchange.getReason());
        remarkText.setText(exchange.getRemark());
        loadGallery();

    }

    private void loadGallery(){

        List<String> imgs = exchange.getImages();
        // showDetail runs on the first load and again on each submit, so clearing the gallery
        // first keeps images from being appended twice.
        galleryLayout.removeAllViews();
        if(DateUtil.isNotEmpty(imgs))
        {
            for(int i=0;i<imgs.size();i++)
            {
                String image = "http://www.shop.example"+imgs.get(i);
                // Passing the parent with attachToRoot set to false gives the item the parent's
                // layout params, and addView below attaches it.
                View galleryItem = LayoutInflater.from(this)
                        .inflate(R.layout.activity_index_gallery_item, galleryLayout, false);

                ImageView imageView = (ImageView)galleryItem.findViewById(R.id.id_index_gallery_item_image);

                Glide.with(this).load(network.ServerRedirect.rewrite(image))
                        .placeholder(R.drawable.icon_product_null)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(imageView);

                galleryLayout.addView(galleryItem);

            }
        }
    }
}
