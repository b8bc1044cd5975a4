/*
 * Binds the shop list adapters to data from the test server and checks the rows they inflate. Each
 * test fetches data with result(), which sends a RequestBean through the app's HTTP client and
 * RequestFactory. JsonParser turns the answer into model lists for the adapter's setter. Rows are
 * inflated into a FrameLayout parent and checked for texts, ids, headers, colour spans and
 * listener callbacks. Some tests pass an old row back as convertView with data that has no logo or
 * no children, to check that rebinding clears or restores what the first bind set. Setup resets
 * the servers and signs in user 1 before each test.
 */
package com.pridalin.mall.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridalin.mall.R;
import com.pridalin.mall.common.TableSchema;
import com.pridalin.mall.global.SPMobileApplication;
import com.pridalin.mall.http1.base.RequestBean;
import com.pridalin.mall.http1.base.RequestFactory;
import com.pridalin.mall.http1.shop.group.BrandStreen;
import com.pridalin.mall.http1.shop.point.PointHistory;
import com.pridalin.mall.http1.shop.product.ProductCollectStore;
import com.pridalin.mall.http1.shop.store.StoreCategory;
import com.pridalin.mall.http1.shop.store.StoreCollect;
import com.pridalin.mall.http1.shop.store.StoreStreet;
import com.pridalin.mall.model.SPProduct;
import com.pridalin.mall.model.SPPushMessage;
import com.pridalin.mall.model.SPStoreGoodsClass;
import com.pridalin.mall.model.person.SPUser;
import com.pridalin.mall.model.person.SPWalletLog;
import com.pridalin.mall.model.shop.SPBrand;
import com.pridalin.mall.model.shop.SPStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import app.storage.JsonParser;
import okhttp3.Response;
import testsupport.AppRunner;
import testsupport.Servers;

/** The shop adapters that no screen uses, bound to what the replacement server answers. */
@RunWith(AppRunner.class)
public class UnusedAdaptersTest {

    /**
     * Supplies the httpClient the requests go through and holds the signed-in user.
     */
    private SPMobileApplication app;
    /**
     * Gives getView a ViewGroup parent to inflate rows against, as a real list would.
     */
    private ViewGroup parent;

    @Before
    public void fresh() throws Exception {
        Servers.fresh();
        app = SPMobileApplication.getInstance();
        // The user is set before any request is built; the expected answers, such as the one
        // collected store, belong to user 1.
        app.setUser(JsonParser.parseObject(new JSONObject("{\"user_id\":\"1\",\"token\":\"tok-alice-0001\"}"),
                SPUser.class));
        parent = new FrameLayout(RuntimeEnvironment.getApplication());
    }

    /** Sends the request bean the app's way and gives the answer's result. */
    private Object result(RequestBean bean) throws Exception {
        // try-with-resources closes the Response and its body even when an assertion below fails.
        try (Response response = app.httpClient.newCall(RequestFactory.creatRequest(bean)).execute()) {
            JSONObject answer = new JSONObject(response.body().string());
            // Any status above 0 counts as success; the whole answer is the failure message, so a
            // refused request shows the server's text.
            assertTrue(answer.toString(), answer.getInt("status") > 0);
            // Returns the raw result, a JSONArray for list requests, which callers cast before
            // parsing.
            return answer.get("result");
        }
    }

    /**
     * Walks the view tree depth-first and collects the text of every TextView, so a test can find
     * a label without knowing its id.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * Fails with a NullPointerException if the row has no view with that id, or a
     * ClassCastException if the view is not a TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void storeStreetBindsTheStoreAndItsGoodsAndReportsClicks() throws Exception {
        List<SPStore> stores = JsonParser.parseList((JSONArray) result(new StoreStreet()), SPStore.class);
        // Records callbacks in the order they fire: the contact-seller click adds the store at
        // index 0, then the product tap adds the product at index 1.
        List<Object> clicked = new ArrayList<>();
        StoreStreetAdapter adapter = new StoreStreetAdapter(RuntimeEnvironment.getApplication(),
                new StoreStreetAdapter.OnStoreActionListener() {
                    @Override
                    public void onProductClick(SPProduct product) {
                        clicked.add(product);
                    }

                    @Override
                    public void onContactSeller(SPStore store) {
                        clicked.add(store);
                    }

                    @Override
                    public void onContactCustomer(SPStore store) {
                        clicked.add(store);
                    }
                });
        adapter.setStores(stores);

        // A null convertView makes the adapter inflate a new row.
        View row = adapter.getView(0, null, parent);

        assertEquals(1, adapter.getItemId(0));
        assertEquals("卖家:优品服饰", text(row, R.id.store_name_txtv));
        assertEquals("广东省深圳市南山区", text(row, R.id.location_txtv));
        assertEquals("宝贝描述:4.8", text(row, R.id.description_score_txtv));
        LinearLayout products = row.findViewById(R.id.product_lyaout);
        List<SPProduct> goods = stores.get(0).getStoreProducts();
        assertEquals("共" + goods.size() + "件宝贝", text(row, R.id.store_count_txtv));
        // The goods strip is nested directly inside product_pagev.
        assertSame(row.findViewById(R.id.product_pagev), products.getParent());
        // One child view is added per goods item of the first store, so the count matches
        // getStoreProducts.
        assertEquals(goods.size(), products.getChildCount());
        assertEquals(goods.get(0).getGoodsName(), text(products.getChildAt(0), R.id.product_name_txtv));
        row.findViewById(R.id.contact_store_seller).performClick();
        products.getChildAt(0).findViewById(R.id.product_imgv).performClick();
        // assertSame requires the listener to get the very store object that was passed to
        // setStores.
        assertSame(stores.get(0), clicked.get(0));
        // Products are compared by goods id, not identity, because the adapter may hand out a
        // different SPProduct object.
        assertEquals(goods.get(0).getGoodsID(), ((SPProduct) clicked.get(1)).getGoodsID());

        // the row recycled for a store without a logo keeps no image of the first store
        ImageView logo = row.findViewById(R.id.brand_imgv);
        // The first store's logo is present here, so the null below can only come from rebinding.
        assertNotNull(logo.getDrawable());
        // The second store is built from JSON with only an id and name, so it has no logo.
        adapter.setStores(Arrays.asList(stores.get(0),
                JsonParser.parseObject(new JSONObject("{store_id: 3, store_name: '新店'}"), SPStore.class)));
        // Passing the old row as convertView rebinds the same views; logo still refers to that
        // row's image view.
        adapter.getView(1, row, parent);
        assertNull(logo.getDrawable());
    }

    @Test
    public void brandStreetBindsOneHeaderOverTheBrands() throws Exception {
        BrandStreetAdapter adapter = new BrandStreetAdapter(RuntimeEnvironment.getApplication());
        adapter.setBrands(JsonParser.parseList((JSONArray) result(new BrandStreen()), SPBrand.class));

        // More than one item means the first and last positions differ, so equal header ids below
        // prove there is one header.
        assertTrue(adapter.getCount() > 1);
        assertEquals(1, adapter.getItemId(0));
        adapter.getView(0, null, parent);
        // The first and last positions share a header id, so a single header spans all brands.
        assertEquals(adapter.getHeaderId(0), adapter.getHeaderId(adapter.getCount() - 1));
        assertEquals("热门品牌", text(adapter.getHeaderView(0, null, parent), R.id.catelogy_right_title_txtv));
    }

    @Test
    public void storeGoodsClassesSitUnderTheirParentAndTheHeaderOpensTheParent() throws Exception {
        StoreCategory request = new StoreCategory();
        // Asks for the class tree of store 1.
        request.store_id = 1;
        List<SPStoreGoodsClass> parents = JsonParser.parseList((JSONArray) result(request), SPStoreGoodsClass.class);
        List<SPStoreGoodsClass> opened = new ArrayList<>();
        // opened::add records every parent whose header link is tapped.
        StoreGoodsClassAdapter adapter = new StoreGoodsClassAdapter(RuntimeEnvironment.getApplication(), opened::add);
        adapter.setGoodsClasses(parents);

        SPStoreGoodsClass first = parents.get(0);
        SPStoreGoodsClass child = first.getChildrenGoodsClasses().get(0);
        // Position 0 is the first child of the first parent: rows are the flattened children, and
        // each row's header id is its parent's id.
        assertEquals(child.getName(), text(adapter.getView(0, null, parent), R.id.title_txtv));
        assertEquals(first.getId(), adapter.getHeaderId(0));
        View header = adapter.getHeaderView(0, null, parent);
        assertEquals(first.getName(), text(header, R.id.store_goods_class_title_txtv));
        header.findViewById(R.id.look_more_txtv).performClick();
        assertEquals(Arrays.asList(first), opened);

        // a row collapsed for a parent without children, recycled for a real class, gets its size back
        adapter.setGoodsClasses(Arrays.asList(
                JsonParser.parseObject(new JSONObject("{id: 9, name: '新品'}"), SPStoreGoodsClass.class), first));
        View collapsed = adapter.getView(0, null, parent);
        // The childless parent still takes a position, but its row is collapsed to height 0.
        assertEquals(0, collapsed.getLayoutParams().height);
        // Reusing the collapsed row for a real class must restore WRAP_CONTENT; otherwise the
        // recycled row would stay at height 0.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, adapter.getView(1, collapsed, parent).getLayoutParams().height);
    }

    @Test
    public void aCollectedStoreIsListedAndItsDeleteButtonReportsIt() throws Exception {
        StoreCollect collect = new StoreCollect();
        collect.store_id = 2;
        collect.type = "0";
        // The collect request only has to succeed; its result is not used, but it puts store 2 on
        // user 1's collected list.
        result(collect);
        List<SPStore> deleted = new ArrayList<>();
        // deleted::add records each store whose delete button is tapped.
        StoreCollectListAdapter adapter = new StoreCollectListAdapter(RuntimeEnvironment.getApplication(), deleted::add);
        adapter.setStores(JsonParser.parseList((JSONArray) result(new ProductCollectStore()), SPStore.class));

        View row = adapter.getView(0, null, parent);

        // Store 2 is expected to be the only collected store.
        assertEquals(1, adapter.getCount());
        assertEquals("数码旗舰店", text(row, R.id.store_name_txtv));
        row.findViewById(R.id.delete_btn).performClick();
        assertEquals(2, deleted.get(0).getStoreId());
    }

    @Test
    public void walletLogColoursTheMoneyAndPointsAndShowsTheDate() throws Exception {
        WalletLogAdapter adapter = new WalletLogAdapter(RuntimeEnvironment.getApplication());
        // The point history results are parsed as SPWalletLog rows.
        adapter.setLogs(JsonParser.parseList((JSONArray) result(new PointHistory()), SPWalletLog.class));

        View row = adapter.getView(0, null, parent);

        Spanned title = (Spanned) ((TextView) row.findViewById(R.id.walletlog_title_txtv)).getText();
        assertEquals("余额:100.00 积分:500", title.toString());
        ForegroundColorSpan[] spans = title.getSpans(0, title.length(), ForegroundColorSpan.class);
        assertEquals(app.getResources().getColor(R.color.light_red), spans[0].getForegroundColor());
        assertEquals(3, title.getSpanStart(spans[0]));
        // The first span covers the amount after the label: the 3-character label ends at 3, and
        // the 6 characters of "100.00" end at 9.
        assertEquals(9, title.getSpanEnd(spans[0]));
        // The second span runs to the end of the title, covering the points value.
        assertEquals(title.length(), title.getSpanEnd(spans[1]));
        // The expected date goes through the same pattern in the default time zone, so the check
        // does not depend on where the test runs.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1514736000000L)),
                text(row, R.id.walletlog_date_txtv));
    }

    @Test
    public void aStoredPushMessageIsListedUnreadFirst() throws Exception {
        // create(null) opens an in-memory database, so each run starts with empty tables.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL(TableSchema.CREATE_ADDRESS_TABLE_SQL);
        db.execSQL(TableSchema.CREATE_GOODS_CATEGORY_TABLE_SQL);
        // Only the message table is filled; the address and category tables are created alongside
        // it.
        db.execSQL(TableSchema.CREATE_MESSAGE_TABLE_SQL);
        ContentValues values = new ContentValues();
        values.put("title", "发货通知");
        values.put("message", "您的订单已发货");
        // Only the title and message are inserted, so the id, read flag and time are left to the
        // table.
        db.insert(TableSchema.MESSAGE_TABLE, null, values);
        JSONArray rows = new JSONArray();
        // Copies every column of every row into JSON as a string, so JsonParser reads the stored
        // message the way it reads server data.
        try (Cursor cursor = db.rawQuery("SELECT * FROM " + TableSchema.MESSAGE_TABLE, null)) {
            while (cursor.moveToNext()) {
                JSONObject row = new JSONObject();
                for (String column : cursor.getColumnNames()) {
                    row.put(column, cursor.getString(cursor.getColumnIndexOrThrow(column)));
                }
                rows.put(row);
            }
        }
        PushMessageAdapter adapter = new PushMessageAdapter(RuntimeEnvironment.getApplication());
        adapter.setMessages(JsonParser.parseList(rows, SPPushMessage.class));

        View row = adapter.getView(0, null, parent);

        // Expects 1 for the first inserted row.
        assertEquals(1, adapter.getItemId(0));
        assertEquals("发货通知", text(row, R.id.title_txtv));
        assertEquals("您的订单已发货", text(row, R.id.message_txtv));
        // Only the format is checked, because the time comes from when the row was inserted.
        assertTrue(text(row, R.id.time_txtv).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // 0 marks the stored message as not yet read.
        assertEquals(0, ((SPPushMessage) adapter.getItem(0)).getIsRead());
    }

    @Test
    public void settingAndPopupListsShowTheirLabels() {
        SettingListAdapter settings = new SettingListAdapter(RuntimeEnvironment.getApplication());
        settings.setItems(Arrays.asList("清除缓存", "关于我们"));
        // texts() finds the label anywhere in the row, since the test does not use its view id.
        assertTrue(texts(settings.getView(1, null, parent)).contains("关于我们"));

        PopupAdapter popup = new PopupAdapter(RuntimeEnvironment.getApplication(),
                new ArrayList<>(Arrays.asList("综合", "价格")), 1);
        TextView label = popup.getView(1, null, parent).findViewById(R.id.popup_tv);
        assertEquals("价格", label.getText().toString());
        // Masking keeps only the horizontal gravity bits, so the check ignores vertical gravity.
        assertEquals(Gravity.LEFT, label.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
    }
}
