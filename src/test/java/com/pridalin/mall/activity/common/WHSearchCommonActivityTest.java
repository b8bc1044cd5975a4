/*
 * Robolectric tests of WHSearchCommonActivity and the search it starts. The search history is kept
 * in one comma-separated preference, search_key, newest first; each test resets the stub servers
 * and empties that preference. A search by the enter key or the bar's button saves the key,
 * finishes the screen and opens WHProductListSearchResultActivity, whose rows open the product
 * detail. One test builds the request through RequestFactory to check its query parameters without
 * any screen.
 */
package com.pridalin.mall.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.pridalin.mall.R;
import com.pridalin.mall.activity.shop.WHProductDetailActivity;
import com.pridalin.mall.activity.shop.WHProductListSearchResultActivity;
import com.pridalin.mall.global.PrefsHelper;
import com.pridalin.mall.http1.base.RequestFactory;
import com.pridalin.mall.http1.shop.product.ProductSearchList;
import com.pridalin.mall.view.SPSearchView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import okhttp3.HttpUrl;

import testsupport.AppRunner;
import testsupport.Servers;
import testsupport.Ui;

@RunWith(AppRunner.class)
public class WHSearchCommonActivityTest {

    @Before
    public void fresh() {
        // Servers.fresh resets the stubbed data, and the empty search_key means each test starts
        // with no history.
        Servers.fresh();
        PrefsHelper.putString(RuntimeEnvironment.getApplication(), "search_key", "");
    }

    private WHSearchCommonActivity openSearch() {
        return Robolectric.buildActivity(WHSearchCommonActivity.class).setup().get();
    }

    /**
     * Renders the row afresh with getView and no convert view, so its text can be read without
     * laying the list out.
     */
    private static String text(ListView list, int row, int id) {
        return ((android.widget.TextView) list.getAdapter().getView(row, null, list).findViewById(id))
                .getText().toString();
    }

    /** Types the key and taps the search bar's search button. */
    private static void tapSearch(WHSearchCommonActivity search, String key) {
        SPSearchView bar = (SPSearchView) search.findViewById(R.id.search_view);
        bar.getSearchEditText().setText(key);
        // The search button is taken as the bar's third child, so this helper depends on the child
        // order inside SPSearchView.
        bar.getChildAt(2).performClick();
    }

    @Test
    public void theEnterKeySearchesSavesTheKeyAndTheResultsOpenTheDetail() {
        WHSearchCommonActivity search = openSearch();
        EditText field = ((SPSearchView) search.findViewById(R.id.search_view)).getSearchEditText();
        field.setText("手机");
        // A single ACTION_DOWN enter event is enough to run the search, and the screen finishes at
        // once.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));

        assertTrue(search.isFinishing());
        assertEquals("手机", PrefsHelper.getString(search, "search_key"));
        final WHProductListSearchResultActivity results = (WHProductListSearchResultActivity) Ui.next(search);
        final ListView list = (ListView) results.findViewById(R.id.product_listv);
        // The result list fills after an asynchronous load; exactly one product matches this key.
        Ui.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("智能手机X", text(list, 0, R.id.product_name_txtv));

        list.getAdapter().getView(0, null, list).performClick();
        Intent detail = shadowOf(results).getNextStartedActivity();
        assertEquals(WHProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the goods id as the string extra goodsID.
        assertEquals("4", detail.getStringExtra("goodsID"));
    }

    @Test
    public void historyIsNewestFirstARowSearchesAgainAndDeleteClearsIt() {
        PrefsHelper.putString(RuntimeEnvironment.getApplication(), "search_key", "iphone");
        WHSearchCommonActivity search = openSearch();
        tapSearch(search, "phone");
        // a key found inside a stored one is not added again
        assertEquals("iphone", PrefsHelper.getString(search, "search_key"));

        search = openSearch();
        tapSearch(search, "裙子");
        // A new key is put in front with a comma, giving 裙子,iphone, and the history list shows the
        // same order.
        assertEquals("裙子,iphone", PrefsHelper.getString(search, "search_key"));

        search = openSearch();
        ListView history = (ListView) search.findViewById(R.id.search_key_listv);
        assertEquals(2, history.getAdapter().getCount());
        assertEquals("裙子", text(history, 0, R.id.search_key_txtv));
        // Clicking a history row's text starts the result screen with that key as the searchKey
        // extra; Ui.pass lets the click's posted work run first.
        history.getAdapter().getView(1, null, history).findViewById(R.id.search_key_txtv).performClick();
        Ui.pass(10);
        assertEquals("iphone", Ui.next(search).getIntent().getStringExtra("searchKey"));

        search = openSearch();
        // Delete empties both the shown list and the stored preference.
        search.findViewById(R.id.search_delete_btn).performClick();
        assertEquals(0, ((ListView) search.findViewById(R.id.search_key_listv)).getAdapter().getCount());
        assertEquals("", PrefsHelper.getString(search, "search_key"));
    }

    @Test
    public void theSearchRequestCarriesTheKeyWholeAndTheDeviceId() {
        // The request reads the device id from the unique_id_wh preference and sends it as
        // unique_id.
        PrefsHelper.putString(RuntimeEnvironment.getApplication(), "unique_id_wh", "device-7");
        ProductSearchList bean = new ProductSearchList();
        bean.q = "H&M";
        HttpUrl url = RequestFactory.creatRequest(bean).url();
        assertEquals("device-7", url.queryParameter("unique_id"));
        // The key arrives whole as q, with the ampersand kept inside the value rather than
        // splitting the query.
        assertEquals("H&M", url.queryParameter("q"));
    }

    @Test
    public void anEmptySearchIsNotSavedButListsAllGoods() {
        WHSearchCommonActivity search = openSearch();
        // An empty key is not saved, yet the result screen still opens and lists goods.
        tapSearch(search, "");
        assertEquals("", PrefsHelper.getString(search, "search_key"));
        Activity results = Ui.next(search);
        final ListView list = (ListView) results.findViewById(R.id.product_listv);
        // all goods on sale (goods 6 is off sale): the first page of ten
        Ui.waitFor(() -> list.getAdapter().getCount() == 6);
    }
}
