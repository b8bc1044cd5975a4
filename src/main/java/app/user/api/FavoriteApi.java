/*
 * Static wrappers that turn user actions into request models and pass them to ApiClient.send with
 * a result parser and the caller's two callbacks. Each method either fills a request model's
 * public fields from its arguments or forwards a model the caller built. It also picks the parser
 * that shapes the data the SuccessCallback receives: MESSAGE for plain confirmations, RESULT for a
 * raw result value, listOf and objectOf for models, or a custom parser as in register. Nothing
 * here waits for the answer; results arrive only through the callbacks.
 */
package app.user.api;

import com.pridalin.mall.http1.base.RequestFactory;
import com.pridalin.mall.http1.server.Comment;
import com.pridalin.mall.http1.server.ExchangeProduct;
import com.pridalin.mall.http1.shop.address.AddressDelete;
import com.pridalin.mall.http1.shop.address.AddressEdit;
import com.pridalin.mall.http1.shop.address.AddressList;
import com.pridalin.mall.http1.shop.order.OrderCancle;
import com.pridalin.mall.http1.shop.order.OrderConfirmReceive;
import com.pridalin.mall.http1.shop.order.OrderDetailByID;
import com.pridalin.mall.http1.shop.order.OrderExchangeDetail;
import com.pridalin.mall.http1.shop.order.OrderListWithParam;
import com.pridalin.mall.http1.shop.order.OrderQueryCanReturn;
import com.pridalin.mall.http1.shop.product.ProductCollect;
import com.pridalin.mall.http1.shop.product.ProductCollectList;
import com.pridalin.mall.http1.user.Register;
import com.pridalin.mall.model.order.SPExchange;
import com.pridalin.mall.model.order.SPOrder;
import com.pridalin.mall.model.person.SPConsigneeAddress;
import com.pridalin.mall.model.person.SPUser;
import com.pridalin.mall.model.shop.SPCollect;

import api.ApiClient;
import callback.FailureCallback;
import callback.SuccessCallback;

import app.storage.JsonParser;

import org.json.JSONObject;

/**
 * 用户的注册, 收藏, 订单与退换货请求.
 */
public class FavoriteApi {

    /**
     * 注册: User/register (mobile, email, password), result -> SPUser ("success" without one).
     */
    public static void register(String mobile, String email, String password,
                                final SuccessCallback responseListener, final FailureCallback errorListener) {
        // The three values are copied without any checks here; validation is left to the caller.
        Register register = new Register();
        register.mobile = mobile;
        register.email = email;
        register.password = password;
        ApiClient.send(register, new ApiClient.ResultParser() {
            @Override
            public Object parse(JSONObject respObj) throws Exception {
                JSONObject result = respObj.optJSONObject("result");
                // optJSONObject gives null when result is missing or is not an object. The success
                // data is therefore either an SPUser or the String "success", and callers must
                // check its type before casting.
                return result == null ? "success" : JsonParser.parseObject(result, SPUser.class);
            }
        }, responseListener, errorListener);
    }

    /**
     * 收藏或取消收藏: Goods/collectGoods (goods_id, type) -> msg
     */
    public static void collectGoods(String goodsId, String type,
                                    final SuccessCallback responseListener, final FailureCallback errorListener) {
        ProductCollect collect = new ProductCollect();
        collect.goods_id = goodsId;
        collect.type = type;
        ApiClient.send(collect, ApiClient.MESSAGE, responseListener, errorListener);
    }

    /**
     * 取消收藏, the same call as collectGoods.
     */
    public static void removeFavorite(String goodsId, String type,
                                      final SuccessCallback responseListener, final FailureCallback errorListener) {
        // Sends exactly the same request as collectGoods; the type argument the caller passes
        // decides what happens.
        collectGoods(goodsId, type, responseListener, errorListener);
    }

    /**
     * 收藏列表: User/getGoodsCollect, result [...] -> List&lt;SPCollect&gt;
     */
    public static void getCollectList(final SuccessCallback responseListener, final FailureCallback errorListener) {
        ApiClient.send(new ProductCollectList(), ApiClient.listOf(SPCollect.class), responseListener, errorListener);
    }

    /**
     * Alias of getCollectList, with the same request and the same data type.
     */
    public static void getFavorites(final SuccessCallback responseListener, final FailureCallback errorListener) {
        getCollectList(responseListener, errorListener);
    }

    /**
     * 订单列表: User/getOrderList (type, p), result [...] -> List&lt;SPOrder&gt;
     */
    public static void getOrderList(OrderListWithParam param,
                                    final SuccessCallback responseListener, final FailureCallback errorListener) {
        // The caller builds the OrderListWithParam itself, so the order type and page arrive
        // ready-made.
        ApiClient.send(param, ApiClient.listOf(SPOrder.class), responseListener, errorListener);
    }

    /**
     * 订单详情: User/getOrderDetail (id), result {...} -> SPOrder
     */
    public static void getOrderDetail(String orderId,
                                      final SuccessCallback responseListener, final FailureCallback errorListener) {
        OrderDetailByID detail = new OrderDetailByID();
        detail.id = orderId;
        // objectOf hands over a single SPOrder rather than a list, so callers cast data
        // accordingly.
        ApiClient.send(detail, ApiClient.objectOf(SPOrder.class), responseListener, errorListener);
    }

    /**
     * 取消订单: User/cancelOrder (order_id) -> msg
     */
    public static void cancelOrder(String orderId,
                                   final SuccessCallback responseListener, final FailureCallback errorListener) {
        OrderCancle cancel = new OrderCancle();
        cancel.order_id = orderId;
        ApiClient.send(cancel, ApiClient.MESSAGE, responseListener, errorListener);
    }

    /**
     * 确认收货: User/orderConfirm (order_id) -> msg
     */
    public static void confirmReceive(String orderId,
                                      final SuccessCallback responseListener, final FailureCallback errorListener) {
        OrderConfirmReceive receive = new OrderConfirmReceive();
        receive.order_id = orderId;
        ApiClient.send(receive, ApiClient.MESSAGE, responseListener, errorListener);
    }

    /**
     * 退换货记录: User/return_goods_status (order_id, goods_id, spec_key, store_id), result = the
     * return id, -1 when the product has none.
     */
    public static void queryExchangeId(String orderId, String goodsId, String specKey, int storeId,
                                       final SuccessCallback responseListener, final FailureCallback errorListener) {
        OrderQueryCanReturn query = new OrderQueryCanReturn();
        query.order_id = orderId;
        query.goods_id = goodsId;
        query.spec_key = specKey;
        // storeId is the one int field; the other keys are strings.
        query.store_id = storeId;
        // RESULT passes the raw result through rather than a model, so callers compare it with -1
        // themselves.
        ApiClient.send(query, ApiClient.RESULT, responseListener, errorListener);
    }

    /**
     * 退换货详情: User/return_goods_info (id), result {...} -> SPExchange
     */
    public static void getExchangeDetail(String exchangeId,
                                         final SuccessCallback responseListener, final FailureCallback errorListener) {
        OrderExchangeDetail detail = new OrderExchangeDetail();
        detail.id = exchangeId;
        ApiClient.send(detail, ApiClient.objectOf(SPExchange.class), responseListener, errorListener);
    }

    /**
     * 申请退换货: User/return_goods (order_id, order_sn, goods_id, spec_key, reason, type, photos as
     * img_file[n]), multipart -> msg
     */
    public static void applyExchange(ExchangeProduct exchange,
                                     final SuccessCallback responseListener, final FailureCallback errorListener) {
        // createMultiRequest wraps the model for a multipart request, so its photos travel with
        // the form fields.
        ApiClient.send(RequestFactory.createMultiRequest(exchange), ApiClient.MESSAGE, responseListener, errorListener);
    }

    /**
     * 评价商品: User/add_comment (order_id, goods_id, spec_key, content, goods_mark, service_rank,
     * deliver_rank, photos as img_file[n]), multipart -> msg
     */
    public static void addComment(Comment comment,
                                  final SuccessCallback responseListener, final FailureCallback errorListener) {
        // Same multipart path as applyExchange, using a Comment model instead.
        ApiClient.send(RequestFactory.createMultiRequest(comment), ApiClient.MESSAGE, responseListener, errorListener);
    }

    /**
     * 收货地址列表: User/getAddressList, result [...] -> List&lt;SPConsigneeAddress&gt;
     */
    public static void getAddressList(final SuccessCallback responseListener, final FailureCallback errorListener) {
        ApiClient.send(new AddressList(), ApiClient.listOf(SPConsigneeAddress.class), responseListener, errorListener);
    }

    /**
     * 新增或修改收货地址: User/addAddress (address_id empty for a new one, consignee, mobile,
     * province, city, district, address, is_default) -> msg
     */
    public static void saveAddress(AddressEdit address,
                                   final SuccessCallback responseListener, final FailureCallback errorListener) {
        // WHConsigneeAddressEditActivity fills this model from its form and sets address_id to
        // null when no address was handed in.
        ApiClient.send(address, ApiClient.MESSAGE, responseListener, errorListener);
    }

    /**
     * 删除收货地址: User/del_address (id) -> msg
     */
    public static void deleteAddress(String addressId,
                                     final SuccessCallback responseListener, final FailureCallback errorListener) {
        // Only the id is sent; WHConsigneeAddressListActivity reloads its list after a successful
        // delete.
        AddressDelete delete = new AddressDelete();
        delete.id = addressId;
        ApiClient.send(delete, ApiClient.MESSAGE, responseListener, errorListener);
    }
}
