/*
 * Asks for a master order's details by its number and hands only the order_amount inside result,
 * as a String, to the success callback. Everything else in the answer is dropped by the parser.
 */
package payapi;

import com.pridalin.mall.http1.shop.order.OrderDetailBySN;

import api.ApiClient;
import callback.FailureCallback;
import callback.SuccessCallback;

import org.json.JSONObject;

/**
 * 支付前的订单信息.
 */
public class OrderPayApi {

    /**
     * Cart/cart4 (master_order_sn), result {master_order_sn, order_amount} -> the amount to pay
     * (String).
     */
    public static void getOrderPayInfo(String masterOrderSn, final SuccessCallback responseListener,
                                       final FailureCallback errorListener) {
        OrderDetailBySN detail = new OrderDetailBySN();
        detail.master_order_sn = masterOrderSn;
        ApiClient.send(detail, new ApiClient.ResultParser() {
            @Override
            public Object parse(JSONObject respObj) throws Exception {
                // An answer without result or order_amount makes getJSONObject or getString throw
                // a JSONException. That exception is left for ApiClient.send to handle.
                return respObj.getJSONObject("result").getString("order_amount");
            }
        }, responseListener, errorListener);
    }
}
