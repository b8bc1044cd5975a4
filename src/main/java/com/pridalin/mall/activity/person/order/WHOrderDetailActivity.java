/*
 * Shows one order's details and lets the user act on it. initTitleBar reads the "orderId" extra
 * and calls loadOrder, which fetches the order asynchronously. On success, processLoadedData
 * copies order-level fields onto each product and builds the address string, then bindOrderViews
 * fills the header, fees, product rows and action-button strip. Strip buttons are dispatched by
 * integer tag in orderButtonClickListener; cancelling goes through a dialog whose flag reaches
 * onConfirm. A confirmed receipt, a successful cancel and result code 101 all call loadOrder
 * again, and the shared order field stays null until a load succeeds.
 */
package com.pridalin.mall.activity.person.order;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pridalin.mall.R;
import com.pridalin.mall.activity.common.SPOrderBaseActivity;
import com.pridalin.mall.activity.shop.WHProductDetailActivity;
import com.pridalin.mall.activity.shop.WHProductShowListActivity;
import com.pridalin.mall.dao.AddressDao;
import com.pridalin.mall.global.SPMobileApplication;
import com.pridalin.mall.model.OrderButtonModel;
import com.pridalin.mall.model.SPProduct;
import com.pridalin.mall.model.order.SPOrder;
import com.pridalin.mall.model.person.SPConsigneeAddress;
import com.pridalin.mall.utils.AlertDialogHelper;
import com.pridalin.mall.utils.CommonUtils;
import com.pridalin.mall.utils.LogUtil;

import app.storage.DateUtil;
import app.storage.StringUtils;

import app.user.api.FavoriteApi;

import callback.FailureCallback;
import callback.SuccessCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情
 */
public class WHOrderDetailActivity extends SPOrderBaseActivity implements View.OnClickListener,
        AlertDialogHelper.ConfirmListener {

    /**
     * View references resolved in setupViews; the bind methods only write into them and never look
     * views up again.
     */
    ScrollView scrollView;
    TextView consigneeText;
    TextView addressText;
    LinearLayout productListLayout;
    LinearLayout buttonGalleryLayout;
    TextView invoiceText;
    TextView goodsFeeText;
    TextView shippingFeeText;
    TextView storeNameText;
    TextView couponFeeText;
    TextView pointFeeText;
    TextView balanceFeeText;
    TextView orderSnText;
    TextView orderStatusText;
    ImageView addressArrowImage;
    TextView buyTimeText;
    TextView amountText;

    Button contactCustomerButton;
    Button callPhoneButton;

    SPConsigneeAddress consigneeAddress;

    /**
     * Holds the same list as order.getProducts(), reassigned on every load; addProductItems reads
     * rows from it by index.
     */
    List<SPProduct> productList;
    /**
     * Read from the intent once and reused by every reload, including the ones after cancel,
     * receipt and result code 101.
     */
    String orderId;
    /**
     * Latest order from the server, replaced on each successful load and read by every click
     * handler and by onConfirm.
     */
    SPOrder order;
    /**
     * Region names followed directly by the street address, built in processLoadedData and shown
     * by bindOrderViews.
     */
    String fullAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitleBar(true, true, getString(R.string.title_detail));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_details);
        initTitleBar();
    }
    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // Without the extra there is no way to know which order to fetch, so the screen closes
        // instead of loading.
        if (getIntent() != null && getIntent().getStringExtra("orderId") != null) {
            orderId = getIntent().getStringExtra("orderId");
            loadOrder();
        } else {
            showToast(getString(R.string.toast_no_ordersn_data));
            finish();
        }
    }
    public void loadOrder() {
        showProgressDialog();
        // The request is asynchronous; the progress dialog is dismissed on both the success and
        // the failure path.
        FavoriteApi.getOrderDetail(orderId, new SuccessCallback() {
            @Override
            public void onResponse(String message, Object entity) {
                // A null entity skips all binding, leaving the previous content on screen, but the
                // dialog is still dismissed.
                order = (SPOrder) entity;
                try {
                    if (order != null) {
                        // processLoadedData must run before bindOrderViews. It builds fullAddress for
                        // the address line and copies the order-level fields onto each product,
                        // which the product rows and their click handlers read later.
                        processLoadedData();
                        bindOrderViews();
                    }
                } catch (Exception e) {
                    showToast(e.getMessage());
                }
                // Dismissal sits after the try so it runs whether binding finishes or throws.
                dismissProgressDialog();
            }
        }, new FailureCallback(this) {
            @Override
            public void onFailure(String message, int errorCode) {
                dismissProgressDialog();
                showToast(message);
            }
        });
    }
    @Override
    public void processLoadedData() {
        try {
            List<SPProduct> products = order.getProducts();
            // A null or empty product list skips the copying, but productList is still assigned
            // below.
            if (products != null && products.size() > 0) {
                for (SPProduct product : products) {
                    product.setReturnBtn(order.getReturnBtn());
                    product.setOrderStatusCode(order.getOrderStatusCode());
                    product.setOrderID(order.getOrderID());
                    product.setOrderSN(order.getOrderSN());
                }
            }
            productList = order.getProducts();
               /*订单地址*/
            String description = AddressDao.getInstance(WHOrderDetailActivity.this).getRegionName(order.getProvince(), order.getCity(), order.getDistrict(), order.getTown());
            fullAddress = description + order.getAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /* 填充订单 */
    public void bindOrderViews() {
        try {
            //订单地址
            consigneeText.setText(order.getConsignee() + "  " + order.getMobile());
            addressText.setText(fullAddress);
            orderSnText.setText("订单编号:" + order.getOrderSN());
            productList = order.getProducts();
            // Status, invoice and store name are only written when non-empty, so otherwise the
            // layout's existing text stays visible.
            if (!StringUtils.isEmpty(order.getOrderStatusDesc())) {
                orderStatusText.setText(order.getOrderStatusDesc());
            }
            if (!StringUtils.isEmpty(order.getInvoiceTitle())) {
                invoiceText.setText(order.getInvoiceTitle());
            }
            if (order != null && !StringUtils.isEmpty(order.getStoreName())) {
                storeNameText.setText(order.getStoreName());
            }
            //费用
            goodsFeeText.setText("¥" + order.getGoodsPrice()); //商品总价
            shippingFeeText.setText("¥" + order.getShippingPrice()); //配送费用
            // Coupon, point and balance fees are shown as zero whatever the order contains.
            couponFeeText.setText("¥0.00");
            pointFeeText.setText("¥0.00");
            balanceFeeText.setText("¥0.00");
            if (!StringUtils.isEmpty(order.getOrderAmount())) {
                String amount = "实付款:" + "¥" + order.getOrderAmount();
                // The span starts at index 4, the length of the label "实付款:", so only the currency
                // sign and amount are coloured; for an amount of 59.00 the text "实付款:¥59.00" has
                // length 10, and characters 4 to 10 turn red.
                int amountLength = amount.length();
                SpannableString ss = new SpannableString(amount);
                ForegroundColorSpan colorSpan =
                        new ForegroundColorSpan(getResources().getColor(R.color.light_red));
                ss.setSpan(colorSpan, 4, amountLength,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                amountText.setText(ss);
            }
            if (!StringUtils.isEmpty(order.getAddTime())) {
                // addTime is parsed as a long; a non-numeric value throws, and the catch below
                // then skips the product rows and the buttons as well.
                String time = CommonUtils.formatTime(Long.valueOf(order.getAddTime()));
                buyTimeText.setText("下单时间:" + time);
            }
            addProductItems();
            //根据配置，生成订单按钮
            final List<OrderButtonModel> orderButtonModels = buildOrderButtons(order);
            renderOrderButtons(buttonGalleryLayout, orderButtonModels);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Inflates one row per product and sizes each row by whether any of its buttons are visible.
     * It then gives the container an explicit height equal to the sum and returns that sum in
     * pixels.
     */
    public int addProductItems() {
        View productItem;
        LinearLayout.LayoutParams params;
        ImageView productPic;
        TextView productName;
        TextView productCount;
        TextView productPrice;
        TextView productSpec;
        Button productReturnBtn;
        Button productCommentBtn;
        View productItemRly;
        SPProduct product;
        int buttonVisibleCount;
        int totalHeight = 0;
        // Old rows are cleared first so that reloading the order does not add duplicates.
        productListLayout.removeAllViews();
        // The size comes from order.getProducts(), but rows are read from productList. Both refer
        // to the list assigned from the same order in processLoadedData and bindOrderViews.
        if (order != null && order.getProducts() != null) {
            int nSize = order.getProducts().size();
            if (nSize > 0) {
                // Each row is inflated without a parent, so its layout params are set explicitly
                // before it is added.
                for (int i = 0; i < nSize; i++) {
                    product = productList.get(i);
                    productItem = LayoutInflater.from(this).inflate(R.layout.order_detail_product_item,
                            null,
                            false);
                    buttonVisibleCount = 0;
                    productItemRly = productItem.findViewById(R.id.product_rlayout);
                    // The product is kept as the tag so onClick can recover it from whichever row
                    // was tapped.
                    productItemRly.setTag(product);
                    productItemRly.setOnClickListener(this);
                    productPic = (ImageView) productItem.findViewById(R.id.product_pic_imgv);
                    productName = (TextView) productItem.findViewById(R.id.product_name_txtv);
                    productPrice = (TextView) productItem.findViewById(R.id.product_price_txtv);
                    productSpec = (TextView) productItem.findViewById(R.id.product_spec_txtv);
                    productCount = (TextView) productItem.findViewById(R.id.product_count_txtv);
                    productReturnBtn = (Button) productItem.findViewById(R.id.product_apply_return_btn); //换货
                    // Listeners are attached to both buttons for every row, but a button gets its
                    // product tag only when it is made visible.
                    productReturnBtn.setOnClickListener(this);
                    productCommentBtn = (Button) productItem.findViewById(R.id.product_apply_comment_btn); //评价
                    productCommentBtn.setOnClickListener(this);

                    // The return flag was copied from the order in processLoadedData, so every row
                    // of one order shows or hides this button alike; INVISIBLE keeps its space in
                    // the row.
                    if (product.getReturnBtn() == 1) {
                        productReturnBtn.setVisibility(View.VISIBLE);
                        productReturnBtn.setTag(product);
                        buttonVisibleCount++;
                    } else {
                        productReturnBtn.setVisibility(View.INVISIBLE);
                    }
                    //只有已完成的订单才可以点击评价
                    if ("0".equals(product.getIsComment()) && product.getOrderStatusCode().equals("WAITCCOMMENT")) {
                        // The comment button needs both an unreviewed product ("0") and the order
                        // status WAITCCOMMENT; each visible button raises buttonVisibleCount,
                        // which only decides the row height.
                        productCommentBtn.setVisibility(View.VISIBLE);
                        productCommentBtn.setTag(product);
                        buttonVisibleCount++;
                    } else {
                        productCommentBtn.setVisibility(View.INVISIBLE);
                    }
                    int height = Float.valueOf(getResources().getDimension(R.dimen.dp_120)).intValue();
                    // Rows with at least one visible button get the dp_120 height, rows with none
                    // get dp_90; two products where only one shows a button add up to dp_120 plus
                    // dp_90.
                    if (buttonVisibleCount != 0) {
                        height = Float.valueOf(getResources().getDimension(R.dimen.dp_120)).intValue();
                    } else {
                        height = Float.valueOf(getResources().getDimension(R.dimen.dp_90)).intValue();
                    }

                    productName.setText(product.getGoodsName());
                    productCount.setText("x" + product.getGoodsNum());
                    productPrice.setText("¥" + product.getGoodsPrice());
                    productSpec.setText(product.getSpecKeyName());
                    String picUrl = DateUtil.format(
                            "http://www.mall.example/index.php?m=Api&c=Goods&a=goodsThumImages&width=%d&height=%d&goods_id=%s"
                            , product.getGoodsID());
                    // The thumbnail loads asynchronously, showing icon_product_null until it
                    // arrives, with the source image cached on disk.
                    Glide
                        .with(this)
                        .load(network.ServerRedirect.rewrite(picUrl))
                        .placeholder(R.drawable.icon_product_null)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(productPic);

                    totalHeight = totalHeight + height;
                    params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                    productItem.setLayoutParams(params);
                    productListLayout.addView(productItem);
                }
            }
        }
        // With no products the container is given height 0, so it takes no space.
        params = (LinearLayout.LayoutParams) productListLayout.getLayoutParams();
        params.height = totalHeight;
        productListLayout.setLayoutParams(params);
        return totalHeight;
    }
    @Override
    public void setupViews() {
        // Every view field used by the bind and listener code is resolved here from order_details.
        scrollView = (ScrollView) findViewById(R.id.confirm_scrollv);
        consigneeText = (TextView) findViewById(R.id.order_consignee_txtv);
        addressText = (TextView) findViewById(R.id.order_address_txtv);
        productListLayout = (LinearLayout) findViewById(R.id.product_list_layout);
        buttonGalleryLayout = (LinearLayout) findViewById(R.id.order_button_gallery_lyaout);
        invoiceText = (TextView) findViewById(R.id.order_invoce_txtv);

        goodsFeeText = (TextView) findViewById(R.id.fee_goodsfee_txtv);
        shippingFeeText = (TextView) findViewById(R.id.fee_shopping_txtv);
        storeNameText = (TextView) findViewById(R.id.store_name_txtv);
        couponFeeText = (TextView) findViewById(R.id.fee_coupon_txtv);
        pointFeeText = (TextView) findViewById(R.id.fee_point_txtv);
        balanceFeeText = (TextView) findViewById(R.id.fee_balance_txtv);

        orderSnText = (TextView) findViewById(R.id.order_ordersn_txtv);
        orderStatusText = (TextView) findViewById(R.id.order_status_txtv);
        addressArrowImage = (ImageView) findViewById(R.id.order_address_arrow_imgv);

        buyTimeText = (TextView) findViewById(R.id.buy_time_txtv);
        amountText = (TextView) findViewById(R.id.fee_amount_txtv);

        contactCustomerButton = (Button) findViewById(R.id.contact_customer_btn);
        callPhoneButton = (Button) findViewById(R.id.call_phone_btn);
    }
    @Override
    public void setupData() {
        addressArrowImage.setVisibility(View.GONE);
    }
    @Override
    public void setupListeners() {
        // Both contact buttons share one listener that branches on the view id.
        contactCustomerButton.setOnClickListener(contactClickListener);
        callPhoneButton.setOnClickListener(contactClickListener);
    }
    View.OnClickListener contactClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.contact_customer_btn: {
                    // A QQ chat with the store opens only when the order carries a QQ id;
                    // otherwise the tap does nothing.
                    String qq = order.getStoreQQ();
                    if (!StringUtils.isEmpty(qq)) {
                        openQqChat(order.getStoreQQ());
                    }
                    break;
                }
                case R.id.call_phone_btn: {
                    String phoneNumber = order.getStorePhone();
                    if (!StringUtils.isEmpty(phoneNumber)) {
                        // ACTION_DIAL opens the dialer with the number filled in rather than
                        // placing the call. resolveActivity keeps startActivity from throwing on
                        // devices with no dialer.
                        Intent callPhoneIntent = new Intent(Intent.ACTION_DIAL);
                        callPhoneIntent.setData(Uri.parse("tel:" + order.getStorePhone()));
                        if (callPhoneIntent.resolveActivity(getPackageManager()) != null) {
                            startActivity(callPhoneIntent);
                        }
                    }
                    break;
                }
            }
        }
    };


    /**
     * Fills the layout with <b>order_button_gallery_item</b> buttons.
     */
    private void renderOrderButtons(LinearLayout layout,
                                    List<OrderButtonModel> orderButtonModels) {
        // Clearing first keeps reloads from stacking duplicate buttons.
        layout.removeAllViews();
        // When the order yields no buttons, a single highlighted 再次购买 button tagged 703 is shown
        // in their place.
        if (null == orderButtonModels || orderButtonModels.size() <= 0) {
            View item;
            item = LayoutInflater.from(WHOrderDetailActivity.this).inflate(R.layout.order_button_gallery_item, layout,
                    false);
            Button button = (Button) item.findViewById(R.id.id_index_gallery_item_button);
            button.setText("再次购买");
            button.setTag(Integer.valueOf(703));
            button.setBackgroundResource(R.drawable.button_border_r_selector);
            button.setTextColor(getResources().getColor(R.color.light_red));
            button.setOnClickListener(orderButtonClickListener);
            layout.addView(item);
            return;
        }

        for (int i = 0; i < orderButtonModels.size(); i++) {
            View item;
            final OrderButtonModel buttonModel = orderButtonModels.get(i);
            item = LayoutInflater.from(WHOrderDetailActivity.this).inflate(R.layout.order_button_gallery_item, layout,
                    false);
            Button button = (Button) item.findViewById(R.id.id_index_gallery_item_button);
            button.setText(buttonModel.getText());
            // The integer tag is what orderButtonClickListener later reads to choose the action.
            button.setTag(Integer.valueOf(buttonModel.getTag()));
            // Highlighted buttons get the red border and red text; the others get the white border
            // and black text.
            if (buttonModel.isLight()) {
                button.setBackgroundResource(R.drawable.button_border_r_selector);
                button.setTextColor(getResources().getColor(R.color.light_red));
            } else {
                button.setBackgroundResource(R.drawable.button_border_w_selector);
                button.setTextColor(getResources().getColor(R.color.black));
            }
            button.setOnClickListener(orderButtonClickListener);
            layout.addView(item);
        }
    }

    /**
     * Turns the order's four flags into buttons in a fixed order: pay, cancel, confirm receipt,
     * view logistics. A flag counts only when it equals exactly 1. For example, payBtn 1 and
     * cancelBtn 1 give 支付 (667, highlighted) followed by 取消订单 (666, plain).
     */
    public List<OrderButtonModel> buildOrderButtons(SPOrder order) {
        List<OrderButtonModel> orderButtonModels = new ArrayList<>();
        if (order.getPayBtn() == 1) {
            orderButtonModels.add(new OrderButtonModel("支付", 667, true));
        }
        if (order.getCancelBtn() == 1) {
            orderButtonModels.add(new OrderButtonModel("取消订单", 666, false));
        }

        if (order.getReceiveBtn() == 1) {
            orderButtonModels.add(new OrderButtonModel("确认收货", 668, true));
        }

        if (order.getShippingBtn() == 1) {
            orderButtonModels.add(new OrderButtonModel("查看物流", 669, true));
        }

        return orderButtonModels;
    }
    /**
     * 不同的状态监听
     */
    public View.OnClickListener orderButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // These ids open the product list screen, which receives the products through the
            // application's itemList field rather than the intent.
            if (v.getId() == R.id.id_index_gallery_item_rlayout ||
                    v.getId() == R.id.order_product_count_txtv) {
                Intent intent = new Intent(WHOrderDetailActivity.this, WHProductShowListActivity.class);
                SPMobileApplication.getInstance().itemList = order.getProducts();
                startActivity(intent);

            } else if (v.getId() == R.id.id_index_gallery_item_button) {
                // The tag was stored as an Integer and is read back through its string form.
                switch (Integer.valueOf(v.getTag().toString())) {
                    case 667: {
                        // Pay, logistics, cancel and receipt all act on the loaded order field.
                        startPay(order);
                        break;
                    }
                    case 669: {
                        viewLogistics(order);
                        break;
                    }
                    case 666: {
                        confirmCancelOrder(order);
                        break;
                    }
                    case 11: {
                        Intent intent = new Intent(WHOrderDetailActivity.this, WHOrderDetailActivity.class);
                        intent.putExtra("orderId",order.getOrderID());
                        startActivity(intent);
                        break;
                    }
                    case 668: {
                        confirmReceiveOrder(order);
                        break;
                    }
                    case 701: {
                        openServiceQq();
                        break;
                    }

                    default:
                        break;
                }
            }
        }
    };

    /**
     * Cancelling only opens a dialog. Flag 666 sends the confirmation to onConfirm, which
     * cancels through the order field, not through this parameter.
     */
    public void confirmCancelOrder(SPOrder order) {
        showConfirmDialog("确定取消订单?", "订单提醒", this, 666);
    }

    public void confirmReceiveOrder(SPOrder order) {
        // Receipt is confirmed without a dialog. On success the order is reloaded so the new
        // status and buttons appear.
        showProgressDialogWithMessage("正在操作");
        WHOrderDetailActivity.this.confirmReceive(order.getOrderID(), new SuccessCallback() {
            @Override
            public void onResponse(String message, Object entity) {
                dismissProgressDialog();
                showToast(message);
                loadOrder();
            }
        }, new FailureCallback() {
            @Override
            public void onFailure(String message, int errorCode) {
                dismissProgressDialog();
                showToast(message);
            }
        });
    }

    @Override
    public void onConfirm(int flag) {
        // Flag 666 is the one confirmCancelOrder passes. It cancels the loaded order by id and
        // reloads on success; other flags do nothing.
        switch (flag) {
            case 666: {
                showProgressDialogWithMessage("正在操作");
                WHOrderDetailActivity.this.cancelOrder(order.getOrderID(), new SuccessCallback() {
                    @Override
                    public void onResponse(String message, Object entity) {
                        dismissProgressDialog();
                        showToast(message);
                        loadOrder();
                    }
                }, new FailureCallback() {
                    @Override
                    public void onFailure(String message, int errorCode) {
                        dismissProgressDialog();
                        showToast(message);
                    }
                });
            }
            default: {

            }
        }
    }
    @Override
    public void onClick(View v) {
        // Each product row and row button carries its SPProduct as the view tag, which is set in
        // addProductItems.
        switch (v.getId()) {
            case R.id.product_rlayout: {
                SPProduct product = (SPProduct) v.getTag();
                Log.d("wsdc1", "onClick: "+product.getOrderSN());
                // The product detail opens only when both the on-sale flag and the goods state are
                // "1"; any other combination shows the off-shelf toast.
                if(product.getIsOnSale().equals("1") && product.getGoodsState().equals("1")){
                        LogUtil.info("flag", "商品是否在线上   is_on_sale = " + product.getIsOnSale());
                        openProductDetail(product);
                }else{
                    Toast.makeText(this, "糟糕，该商品已经下架了", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.product_apply_return_btn: {
                SPProduct product = (SPProduct) v.getTag();
                // The store phone comes from the order and is passed along with the product.
                handleExchange(product,order.getStorePhone());
                break;
            }
            case R.id.product_apply_comment_btn: {
                SPProduct product = (SPProduct) v.getTag();
                startComment(product);
                break;
            }
        }
    }

    public void openProductDetail(SPProduct product) {
        Intent intent = new Intent(this, WHProductDetailActivity.class);
        // Only the goods id goes into the intent.
        intent.putExtra("goodsID", product.getGoodsID());
        startActivity(intent);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The switch is on resultCode, not requestCode, so any started activity that returns 101
        // reloads the order.
        switch (resultCode) {
            case 101: {

                loadOrder();
                break;
            }
            default:

                break;
        }
    }
}
