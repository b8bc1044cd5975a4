/*
 * Builds the product, category, cart, order and payment requests of the shop API and hands each to
 * ApiClient.send with a matching ResultParser. Simple endpoints reuse ApiClient's shared parsers
 * (listOf, objectOf, RESULT, STRING_RESULT, MESSAGE). Endpoints whose result bundles several
 * sections parse each present section into its model and collect them in a new JSONObject, leaving
 * absent or null sections out. The methods keep no state: each call makes a fresh bean, fills it
 * from the arguments and returns before the answer arrives; the answer then reaches the callbacks
 * through ApiClient. The product list is the one place with branching: it chooses search or
 * goodsList and merges in a server sort href.
 */
package api;

import com.pridalin.mall.http1.category.CategoryList;
import com.pridalin.mall.http1.category.CategorySecAndThirdList;
import com.pridalin.mall.http1.shop.cart.CartDeleteProduct;
import com.pridalin.mall.http1.shop.cart.CartList;
import com.pridalin.mall.http1.shop.cart.CartProductOperation;
import com.pridalin.mall.http1.shop.group.FlashSaleList;
import com.pridalin.mall.http1.shop.order.OrderConfirm;
import com.pridalin.mall.http1.shop.order.OrderFee;
import com.pridalin.mall.http1.shop.pay.WXPayInfo;
import com.pridalin.mall.http1.shop.pay.YinLianPay;
import com.pridalin.mall.http1.shop.product.GuessYouLike;
import com.pridalin.mall.http1.shop.product.ProductComment;
import com.pridalin.mall.http1.shop.product.ProductDetail;
import com.pridalin.mall.http1.shop.product.ProductList;
import com.pridalin.mall.http1.shop.product.ProductSearchList;
import com.pridalin.mall.model.SPCategory;
import com.pridalin.mall.model.SPProduct;
import com.pridalin.mall.model.SPSpecPrice;
import com.pridalin.mall.model.person.SPConsigneeAddress;
import com.pridalin.mall.model.shop.SPFilter;
import com.pridalin.mall.model.shop.SPFlashSale;
import com.pridalin.mall.model.shop.SPFlashTime;
import com.pridalin.mall.model.shop.SPGoodsComment;
import com.pridalin.mall.model.shop.SPShopOrder;
import com.pridalin.mall.model.shop.SPStore;
import com.pridalin.mall.model.shop.WxPayInfo;

import callback.FailureCallback;
import callback.SuccessCallback;

import app.storage.JsonParser;
import app.storage.StringUtils;

import java.net.URLDecoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import request.ProductListParams;

/**
 * 商品, 购物车, 下单与支付信息的请求.
 */
public class ProductApi {

    /**
     * Sent as pagesize with goodsList and search requests only. The other paged calls here send
     * just p.
     */
    public static final int PAGE_SIZE = 10;

    /**
     * 一级分类: Goods/goodsCategoryList (parent_id), result [...] -> List&lt;SPCategory&gt;
     */
    public static void getCategoryList(int parentId, final SuccessCallback responseListener,
                                       final FailureCallback errorListener) {
        CategoryList categoryList = new CategoryList();
        categoryList.parent_id = parentId;
        ApiClient.send(categoryList, ApiClient.listOf(SPCategory.class), responseListener, errorListener);
    }

    /**
     * 二级分类及其三级分类: Goods/goodsSecAndThirdCategoryList (parent_id), result [{..., sub_category:
     * [...]}] -> List&lt;SPCategory&gt;
     */
    public static void getSecAndThirdCategoryList(int parentId, final SuccessCallback responseListener,
                                                  final FailureCallback errorListener) {
        CategorySecAndThirdList categoryList = new CategorySecAndThirdList();
        categoryList.parent_id = parentId;
        // Uses the same flat list parser as getCategoryList, so nested sub_category entries are
        // read only as far as SPCategory itself maps them.
        ApiClient.send(categoryList, ApiClient.listOf(SPCategory.class), responseListener, errorListener);
    }

    /**
     * 商品列表: Goods/goodsList (category id, brand_id, p, pagesize, orderdesc), or Goods/search
     * (q, p, pagesize) when a keyword is given. A sort/filter href from the server gives the
     * goodsList parameters id, brand_id, orderby and orderdesc. result {product: [...],
     * order: {...}, filter: [...]} -> a JSONObject with "product" (List&lt;SPProduct&gt;), "order"
     * (SPShopOrder) and "filter" (List&lt;SPFilter&gt;).
     */
    public static void requestProductList(ProductListParams params, final SuccessCallback responseListener,
                                          final FailureCallback errorListener) {
        // One parser serves both the search and the goodsList branch, so both answers are read
        // with the same product/order/filter layout, each section optional.
        ApiClient.ResultParser parser = new ApiClient.ResultParser() {
            @Override
            public Object parse(JSONObject respObj) throws Exception {
                JSONObject result = respObj.getJSONObject("result");
                JSONObject data = new JSONObject();
                if (!result.isNull("product")) {
                    data.put("product", JsonParser.parseList(result.getJSONArray("product"), SPProduct.class));
                }
                if (!result.isNull("order")) {
                    data.put("order", JsonParser.parseObject(result.getJSONObject("order"), SPShopOrder.class));
                }
                if (!result.isNull("filter")) {
                    data.put("filter", JsonParser.parseList(result.getJSONArray("filter"), SPFilter.class));
                }
                return data;
            }
        };
        // A non-empty keyword wins outright. The search bean gets only q, p and pagesize, and
        // categoryId, brandId, sortOrder and sortUrl are ignored.
        if (!StringUtils.isEmpty(params.keyword)) {
            ProductSearchList search = new ProductSearchList();
            search.q = params.keyword;
            search.p = params.page;
            search.pagesize = PAGE_SIZE;
            ApiClient.send(search, parser, responseListener, errorListener);
            return;
        }
        ProductList list = new ProductList();
        // Fields from params go in first so that a sort href, applied next, can replace id,
        // brand_id and orderdesc. orderby comes only from the href.
        list.id = params.categoryId;
        list.brand_id = params.brandId;
        list.orderdesc = params.sortOrder;
        if (!StringUtils.isEmpty(params.sortUrl)) {
            applySortUrl(list, params.sortUrl);
        }
        // Page and size are set after the href is applied, and applySortUrl does not touch them,
        // so the href never changes paging.
        list.p = params.page;
        list.pagesize = PAGE_SIZE;
        ApiClient.send(list, parser, responseListener, errorListener);
    }

    /**
     * Reads the goodsList parameters of a sort/filter href into the bean, e.g.
     * "...&c=Goods&a=goodsList&id=3&orderby=shop_price&orderdesc=desc".
     */
    private static void applySortUrl(ProductList list, String sortUrl) {
        // Everything after the first '?' is the query; without a '?' the whole string is read as
        // one. Example:
        // "index.php?m=Api&c=Goods&a=goodsList&id=3&orderby=shop_price&orderdesc=desc" yields id
        // 3, orderby shop_price and orderdesc desc, while m, c and a are skipped as unknown keys.
        int start = sortUrl.indexOf('?');
        String query = start >= 0 ? sortUrl.substring(start + 1) : sortUrl;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            // Skips pairs with no '=' and pairs with an empty name such as "=5".
            if (eq <= 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value;
            try {
                // Values are percent-decoded as UTF-8, so "+" becomes a space. A malformed escape
                // such as "%zz" falls back to the raw text.
                value = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            } catch (Exception e) {
                value = pair.substring(eq + 1);
            }
            if ("id".equals(key)) {
                // A non-numeric or empty id or brand_id throws NumberFormatException out of
                // requestProductList, so no request is sent and neither callback runs. A key that
                // appears twice keeps its last value.
                list.id = Integer.parseInt(value);
            } else if ("brand_id".equals(key)) {
                list.brand_id = Integer.parseInt(value);
            } else if ("orderby".equals(key)) {
                list.orderby = value;
            } else if ("orderdesc".equals(key)) {
                list.orderdesc = value;
            }
        }
    }

    /**
     * 商品详情: Goods/goodsInfo (id), result {product, store, gallery: [{image_url}], price: [...],
     * comments: [...]} -> a JSONObject with "product" (SPProduct), "store" (SPStore), "gallery"
     * (JSONArray), "price" (List&lt;SPSpecPrice&gt;) and "comments" (List&lt;SPGoodsComment&gt;).
     */
    public static void getProductDetail(ProductListParams params, final SuccessCallback responseListener,
                                        final FailureCallback errorListener) {
        ProductDetail detail = new ProductDetail();
        detail.id = params.goodsId;
        ApiClient.send(detail, new ApiClient.ResultParser() {
            @Override
            public Object parse(JSONObject respObj) throws Exception {
                JSONObject result = respObj.getJSONObject("result");
                JSONObject data = new JSONObject();
                if (!result.isNull("product")) {
                    data.put("product", JsonParser.parseObject(result.getJSONObject("product"), SPProduct.class));
                }
                if (!result.isNull("store")) {
                    data.put("store", JsonParser.parseObject(result.getJSONObject("store"), SPStore.class));
                }
                if (!result.isNull("gallery")) {
                    // gallery stays a raw JSONArray of {image_url} objects and is not mapped to a
                    // model.
                    data.put("gallery", result.getJSONArray("gallery"));
                }
                if (!result.isNull("price")) {
                    data.put("price", JsonParser.parseList(result.getJSONArray("price"), SPSpecPrice.class));
                }
                if (!result.isNull("comments")) {
                    data.put("comments", JsonParser.parseList(result.getJSONArray("comments"), SPGoodsComment.class));
                }
                return data;
            }
        }, responseListener, errorListener);
    }

    /**
     * 商品评价: Goods/getGoodsComment (goods_id, p), result [...] -> List&lt;SPGoodsComment&gt;
     */
    public static void getGoodsComment(String goodsId, int page, final SuccessCallback responseListener,
                                       final FailureCallback errorListener) {
        ProductComment comment = new ProductComment();
        comment.goods_id = goodsId;
        comment.p = page;
        // goods_id travels as a String here, while the detail request takes its id from
        // params.goodsId.
        ApiClient.send(comment, ApiClient.listOf(SPGoodsComment.class), responseListener, errorListener);
    }

    /**
     * 猜你喜欢 (first page): Goods/guessYouLike (p), result [...] -> List&lt;SPProduct&gt;
     */
    public static void fetchProducts(final SuccessCallback responseListener, final FailureCallback errorListener) {
        GuessYouLike guess = new GuessYouLike();
        // Always page 1; this method takes no page argument.
        guess.p = 1;
        ApiClient.send(guess, ApiClient.listOf(SPProduct.class), responseListener, errorListener);
    }

    /**
     * 抢购列表: activity/flash_sale_list (p, start_time, end_time), result [...] ->
     * List&lt;SPFlashSale&gt;, or null for an empty page.
     */
    public static void getFlashSaleList(int page, SPFlashTime flashTime, final SuccessCallback responseListener,
                                        final FailureCallback errorListener) {
        FlashSaleList flashSaleList = new FlashSaleList();
        flashSaleList.p = page;
        // Without a flash time, start_time and end_time keep the bean's own defaults.
        if (flashTime != null) {
            flashSaleList.start_time = flashTime.getStartTime();
            flashSaleList.end_time = flashTime.getEndTime();
        }
        ApiClient.send(flashSaleList, new ApiClient.ResultParser() {
            @Override
            public Object parse(JSONObject respObj) throws Exception {
                List<SPFlashSale> sales = JsonParser.parseList(respObj.getJSONArray("result"), SPFlashSale.class);
                // An empty array becomes null, so callers can detect the end of the list by null.
                // A missing result throws and goes to the failure callback.
                return sales.size() > 0 ? sales : null;
            }
        }, responseListener, errorListener);
    }

    /**
     * 加入购物车: Cart/addCart (begindate, enddate, goods_id, goods_spec, goods_num), result = the
     * new number of goods in the cart.
     */
    public static void addToCart(String begindate, String enddate, String goodsId, String goodsSpec, int goodsNum,
                                 final SuccessCallback responseListener, final FailureCallback errorListener) {
        CartProductOperation operation = new CartProductOperation();
        operation.begindate = begindate;
        operation.enddate = enddate;
        operation.goods_id = goodsId;
        operation.goods_spec = goodsSpec;
        operation.goods_num = goodsNum;
        // RESULT passes the value on as org.json read it, so callers cast it themselves.
        ApiClient.send(operation, ApiClient.RESULT, responseListener, errorListener);
    }

    /**
     * 购物车: Cart/cartList (cart_form_data = the local cart state as a JSON array of {storeID,
     * cartID, goodsNum, selected, storeCount}; "[]" reads the cart as stored), result {stores: [...],
     * total_fee, cut_fee} -> a JSONObject with "stores" (List&lt;SPStore&gt;), "totalFee", "cutFee".
     */
    public static void getCartList(JSONArray cartState, final SuccessCallback responseListener,
                                   final FailureCallback errorListener) {
        CartList cartList = new CartList();
        // The array is sent as its JSON text in a single form field. A null cartState throws here,
        // before any request is made.
        cartList.cart_form_data = cartState.toString();
        ApiClient.send(cartList, new ApiClient.ResultParser() {
            @Override
            public Object parse(JSONObject respObj) throws Exception {
                JSONObject result = respObj.getJSONObject("result");
                JSONObject data = new JSONObject();
                if (!result.isNull("stores")) {
                    data.put("stores", JsonParser.parseList(result.getJSONArray("stores"), SPStore.class));
                }
                if (!result.isNull("total_fee")) {
                    // The fees are renamed to camelCase keys and read as doubles. A fee that is
                    // present but not numeric throws and fails the whole parse.
                    data.put("totalFee", result.getDouble("total_fee"));
                }
                if (!result.isNull("cut_fee")) {
                    data.put("cutFee", result.getDouble("cut_fee"));
                }
                return data;
            }
        }, responseListener, errorListener);
    }

    /**
     * 删除购物车商品: Cart/delCart (ids) -> msg
     */
    public static void deleteCartItem(String cartId, final SuccessCallback responseListener,
                                      final FailureCallback errorListener) {
        CartDeleteProduct delete = new CartDeleteProduct();
        delete.ids = cartId;
        // Success carries only the envelope's msg text, which is empty when absent.
        ApiClient.send(delete, ApiClient.MESSAGE, responseListener, errorListener);
    }

    /**
     * 确认订单: Cart/cart2, result {consigneeAddress, userInfo: {pay_points, user_money},
     * storeList: [...]} -> a JSONObject with "consigneeAddress" (SPConsigneeAddress), "userInfo"
     * (JSONObject) and "storeList" (List&lt;SPStore&gt;).
     */
    public static void getConfirmOrder(final SuccessCallback responseListener, final FailureCallback errorListener) {
        ApiClient.send(new OrderConfirm(), new ApiClient.ResultParser() {
            @Override
            public Object parse(JSONObject respObj) throws Exception {
                JSONObject result = respObj.getJSONObject("result");
                JSONObject data = new JSONObject();
                if (!result.isNull("consigneeAddress")) {
                    data.put("consigneeAddress",
                            JsonParser.parseObject(result.getJSONObject("consigneeAddress"), SPConsigneeAddress.class));
                }
                if (!result.isNull("userInfo")) {
                    // userInfo is passed on unparsed, so the caller reads pay_points and
                    // user_money from the JSONObject.
                    data.put("userInfo", result.getJSONObject("userInfo"));
                }
                if (!result.isNull("storeList")) {
                    data.put("storeList", JsonParser.parseList(result.getJSONArray("storeList"), SPStore.class));
                }
                return data;
            }
        }, responseListener, errorListener);
    }

    /**
     * 订单价格: Cart/cart3 act=order_price, result {postFee, couponFee, balance, pointsFee,
     * goodsFee, payables} -> that JSONObject.
     */
    public static void getOrderPrice(OrderFee orderFee, final SuccessCallback responseListener,
                                     final FailureCallback errorListener) {
        ApiClient.send(orderFee, new ApiClient.ResultParser() {
            @Override
            public Object parse(JSONObject respObj) throws Exception {
                // Returned as is; a missing or non-object result fails in getJSONObject.
                return respObj.getJSONObject("result");
            }
        }, responseListener, errorListener);
    }

    /**
     * 提交订单: Cart/cart3 act=submit_order, result = the master order sn (String).
     */
    public static void submitOrder(OrderFee orderFee, final SuccessCallback responseListener,
                                   final FailureCallback errorListener) {
        // Uses the same bean type as getOrderPrice; the caller's filled-in bean, not this method,
        // decides which act is sent.
        ApiClient.send(orderFee, ApiClient.STRING_RESULT, responseListener, errorListener);
    }

    /**
     * 银联支付流水号: Unionpay/get_tn (orderId, txnAmt), result = tn (String).
     */
    public static void requestUnionPayOrder(String orderSn, String amount, final SuccessCallback responseListener,
                                            final FailureCallback errorListener) {
        YinLianPay pay = new YinLianPay();
        pay.orderId = orderSn;
        // The amount is passed through as a string, unchanged; no formatting or unit conversion
        // happens here.
        pay.txnAmt = amount;
        ApiClient.send(pay, ApiClient.STRING_RESULT, responseListener, errorListener);
    }

    /**
     * 微信支付参数: Wxpay/dopay (order_sn for an order, type 0; master_order_sn for a new
     * submission), result {...} -> WxPayInfo.
     */
    public static void requestWxPayInfo(String orderSn, int type, final SuccessCallback responseListener,
                                        final FailureCallback errorListener) {
        WXPayInfo payInfo = new WXPayInfo();
        // Exactly one of order_sn or master_order_sn is set: type 0 picks order_sn, and every
        // other value, type 1 for example, picks master_order_sn.
        if (type == 0) {
            payInfo.order_sn = orderSn;
        } else {
            payInfo.master_order_sn = orderSn;
        }
        // The result object is mapped into a single WxPayInfo through objectOf.
        ApiClient.send(payInfo, ApiClient.objectOf(WxPayInfo.class), responseListener, errorListener);
    }
}
