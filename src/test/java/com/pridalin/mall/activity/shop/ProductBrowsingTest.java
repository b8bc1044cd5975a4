/*
 * Covers the product list, product detail, spec chooser, favourites and order product list. Before
 * each test the seed user is set directly on SPMobileApplication and the cart count is zeroed.
 * List contents are read by asking the adapter for each row view, so a layout is needed only where
 * scrolling must be reported. A detail is opened with a goods ID and waited on until its name or
 * its not-found notice appears. Started screens are either taken with Ui.next or read as intents
 * from the shadow. Cart counts are checked on the CartManager singleton once the spec screen
 * finishes. The MainScreens rule gives the cart test a live MainActivity to bring forward.
 */
package com.pridalin.mall.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.pridalin.mall.R;
import com.pridalin.mall.activity.person.user.WHLoginActivity;
import com.pridalin.mall.adapter.ProductListAdapter;
import com.pridalin.mall.fragment.ShopCartFragment;
import com.pridalin.mall.global.CartManager;
import com.pridalin.mall.global.SPMobileApplication;
import com.pridalin.mall.model.SPCategory;
import com.pridalin.mall.model.SPProduct;
import com.pridalin.mall.model.person.SPUser;
import com.pridalin.mall.view.SPArrowRowView;
import com.pridalin.mall.view.tagview.TagListView;
import com.pridalin.mall1.activity.MainActivity;

import app.storage.JsonParser;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import me.next.slidebottompanel.SlideBottomPanel;
import testsupport.AppRunner;
import testsupport.Canned;
import testsupport.Shop;
import testsupport.Ui;

@RunWith(AppRunner.class)
public class ProductBrowsingTest {

    @Rule
    public final Shop.MainScreens screens = new Shop.MainScreens();

    @Before
    public void fresh() throws Exception {
        // The user is set from JSON with no login request, so the token and ID are known without a
        // network round trip.
        Shop.fresh();
        SPMobileApplication app = SPMobileApplication.getInstance();
        app.setUser(JsonParser.parseObject(
                new JSONObject("{user_id: '1', token: 'tok-alice-0001', nickname: 'Alice'}"), SPUser.class));
        // The favourites on the singleton are dropped so that none carry over from an earlier
        // test.
        app.collects = null;
        // The cart count starts at 0 on the singleton; the counts asserted later therefore reflect
        // what the server reports after an add.
        CartManager.getInstance(app).setCount(0);
    }

    private static String text(ListView list, int row, int id) {
        // A new row view is built on each call with no recycled view, so the text reflects that
        // row's data alone.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    private static String names(ListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Joins the product names with commas and no separator before the first, so three rows
            // give a,b,c.
            out.append(i == 0 ? "" : ",").append(text(list, i, R.id.product_name_txtv));
        }
        return out.toString();
    }

    /** Lays the screen out and lets the list report that it was scrolled to its end. */
    private static void scrollToEnd(Activity activity, ListView list) {
        View root = activity.getWindow().getDecorView();
        // A tall exact size lays out every row, so the list can see that its last row is visible.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 4000);
        // Reporting the idle state is what makes the screen check whether it reached the end and
        // load the next page.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private static WHProductListActivity openList(int categoryId) throws Exception {
        Intent intent = new Intent(SPMobileApplication.getInstance(), WHProductListActivity.class);
        // The category carries only an ID and a name; the ID picks which goods the list asks for.
        intent.putExtra("category", JsonParser.parseObject(
                new JSONObject("{id: " + categoryId + ", name: 'x'}"), SPCategory.class));
        return Robolectric.buildActivity(WHProductListActivity.class, intent).setup().get();
    }

    private static WHProductDetailActivity openDetail(String goodsId) {
        Intent intent = new Intent(SPMobileApplication.getInstance(), WHProductDetailActivity.class);
        intent.putExtra("goodsID", goodsId);
        final WHProductDetailActivity detail =
                Robolectric.buildActivity(WHProductDetailActivity.class, intent).setup().get();
        // Waits for either the goods name or the notice, so goods the server does not know do not
        // hang the wait.
        Ui.waitFor(() -> ((TextView) detail.findViewById(R.id.details_name_txtv)).getText().length() > 0
                || detail.findViewById(R.id.product_detail_notice).getVisibility() == View.VISIBLE);
        return detail;
    }

    @Test
    public void theListSortsThroughTheServersLinksAndStopsPagingAtTheEnd() throws Exception {
        final WHProductListActivity activity = openList(1);
        final ListView list = (ListView) activity.findViewById(R.id.pull_product_listv);
        Ui.waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("纯棉T恤,商务衬衫,碎花连衣裙", names(list));

        activity.findViewById(R.id.sort_button_price).performClick();
        // sorted by price, rising: the server's price link now falls
        Ui.waitFor(() -> activity.shopOrder.getPriceHref().endsWith("orderdesc=desc"));
        assertEquals("价格↑", ((TextView) activity.findViewById(R.id.sort_button_price)).getText().toString());
        // The first price click only reverses the link, so the rows keep the order already shown.
        assertEquals("纯棉T恤,商务衬衫,碎花连衣裙", names(list));
        activity.findViewById(R.id.sort_button_price).performClick();
        Ui.waitFor(() -> "价格↓".equals(((TextView) activity.findViewById(R.id.sort_button_price)).getText().toString()));
        // The second click follows that link and reverses the rows.
        assertEquals("碎花连衣裙,商务衬衫,纯棉T恤", names(list));

        scrollToEnd(activity, list);
        // The first scroll to the end loads a page with nothing new and sets noMoreData, leaving 3
        // rows.
        Ui.waitFor(() -> activity.noMoreData);
        assertEquals(3, list.getAdapter().getCount());
        scrollToEnd(activity, list);
        Ui.pass(10);
        // Once noMoreData is set, scrolling again only shows the no-more toast.
        assertEquals(activity.getString(R.string.no_more), ShadowToast.getTextOfLatestToast());

        list.getAdapter().getView(0, null, list).performClick();
        // After the falling sort, the first row is goods 3, and a click passes its ID.
        assertEquals("3", shadowOf(activity).getNextStartedActivity().getStringExtra("goodsID"));
    }

    @Test
    public void aNextPageWithoutSortLinksIsStillAppended() throws Exception {
        final WHProductListActivity activity = openList(1);
        final ListView list = (ListView) activity.findViewById(R.id.pull_product_listv);
        Ui.waitFor(() -> list.getAdapter().getCount() == 3);
        // This page holds a product array but no sort links, and its one product is still appended
        // after the three.
        try (Canned server = new Canned("a=goodsList",
                "{status: 1, msg: '', result: {product: [{goods_id: '9', goods_name: '羊毛围巾'}]}}")) {
            activity.loadMoreProducts();
            Ui.waitFor(() -> list.getAdapter().getCount() == 4);
        }
        assertEquals("纯棉T恤,商务衬衫,碎花连衣裙,羊毛围巾", names(list));
    }

    @Test
    public void aFilterInTheDrawerReloadsTheListWithIt() throws Exception {
        final WHProductListActivity activity = openList(2);
        final ListView list = (ListView) activity.findViewById(R.id.pull_product_listv);
        Ui.waitFor(() -> list.getAdapter().getCount() == 2);
        ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.filter_tabv);
        // The fourth tab opens the filter drawer.
        tabs.getChildAt(3).performClick();
        final DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawerlayout);
        final View root = activity.getWindow().getDecorView();
        final Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        // Each pass draws the window once, so the drawer's slide advances until it reports open.
        Ui.waitFor(() -> {
            Ui.pass(50);
            root.draw(canvas); // the drawer slides in frame by frame
            return drawer.isDrawerOpen(Gravity.RIGHT);
        });

        ListView filters = (ListView) activity.findViewById(R.id.filter_lstv);
        // Category 2 has a single filter row, for brands.
        assertEquals(1, filters.getAdapter().getCount());
        TagListView brands = (TagListView) filters.getAdapter().getView(0, null, filters)
                .findViewById(R.id.filter_taglstv);
        assertEquals("极客", ((TextView) brands.getChildAt(0)).getText().toString());
        assertFalse(brands.getChildAt(0).isSelected());
        brands.getChildAt(0).performClick();
        Ui.pass(10);
        // the reload asks for that brand, which the server marks in the filter it sends back
        Ui.waitFor(() -> ((TagListView) filters.getAdapter().getView(0, null, filters)
                .findViewById(R.id.filter_taglstv)).getChildAt(0).isSelected());
        // Selecting the brand reloads the list with two goods.
        assertEquals("智能手机X,轻薄笔记本", names(list));
    }

    @Test
    public void theDetailShowsTheGoodsAndThePriceFollowsTheChosenSpecIntoTheCart() {
        final WHProductDetailActivity detail = openDetail("1");
        assertEquals("纯棉T恤", ((TextView) detail.findViewById(R.id.details_name_txtv)).getText().toString());
        assertEquals("59.00", ((TextView) detail.findViewById(R.id.details_now_price_txtv)).getText().toString());
        assertEquals("1/3", ((TextView) detail.findViewById(R.id.pageindex_txtv)).getText().toString());
        assertEquals(3, ((ViewGroup) detail.findViewById(R.id.banner_lyaout)).getChildCount());
        assertEquals("优品服饰", ((TextView) detail.findViewById(R.id.store_name_txtv)).getText().toString());

        detail.findViewById(R.id.product_cart_btn).performClick();
        final WHProductDetaiSpeclActivity spec = (WHProductDetaiSpeclActivity) Ui.next(detail);
        ListView specs = (ListView) spec.findViewById(R.id.spec_lstv);
        assertEquals(2, specs.getAdapter().getCount());
        // Finds the size row wherever it sits among the 2 spec rows.
        int sizeRow = text(specs, 0, R.id.filter_title_txtv).equals("尺码") ? 0 : 1;
        TagListView sizes = (TagListView) specs.getAdapter().getView(sizeRow, null, specs)
                .findViewById(R.id.filter_taglstv);
        sizes.getChildAt(1).performClick(); // L
        // The spec screen's price and stock follow the chosen size, and the detail behind it takes
        // the same price.
        assertEquals("\u00a562.00", ((TextView) spec.findViewById(R.id.product_price_txtv)).getText().toString());
        assertEquals("库存:25", ((TextView) spec.findViewById(R.id.store_count_txtv)).getText().toString());
        assertEquals("62.00", ((TextView) detail.findViewById(R.id.details_now_price_txtv)).getText().toString());

        // Plus raises the count from 1 to 2, so the cart goes from 3 goods to 5.
        spec.findViewById(R.id.cart_plus_btn).performClick();
        spec.findViewById(R.id.product_cart_btn).performClick();
        Ui.waitFor(spec::isFinishing);
        // Alice's cart held 3 goods; the badge follows the cart's broadcast
        assertEquals(5, CartManager.getInstance(detail).getCount());
        TextView badge = (TextView) detail.findViewById(R.id.productcart_count);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("5", badge.getText().toString());

        detail.findViewById(R.id.product_buy_btn).performClick();
        final WHProductDetaiSpeclActivity buy = (WHProductDetaiSpeclActivity) Ui.next(detail);
        // The buy path finishes the spec screen and starts order confirmation, without a cart
        // step.
        buy.findViewById(R.id.product_buy_btn).performClick();
        Ui.waitFor(buy::isFinishing);
        assertEquals(WHConfirmOrderActivity.class.getName(),
                shadowOf(buy).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSpecScreenStopsAtTheStockAndTheCountAtOne() {
        WHProductDetailActivity detail = openDetail("4");
        detail.findViewById(R.id.product_spec_aview).performClick();
        WHProductDetaiSpeclActivity spec = (WHProductDetaiSpeclActivity) Ui.next(detail);
        TextView count = (TextView) spec.findViewById(R.id.cart_count_dtxtv);
        // Minus at 1 is refused, so the count never drops below one.
        spec.findViewById(R.id.cart_minus_btn).performClick();
        assertEquals("1", count.getText().toString());
        // Twelve clicks starting from 1 add only eleven, so the count stops at 12 and the refused
        // click shows the stock toast.
        for (int i = 0; i < 12; i++) {
            spec.findViewById(R.id.cart_plus_btn).performClick();
        }
        assertEquals("12", count.getText().toString());
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void likeAndUnlikeFollowTheServersFavourites() {
        final WHProductDetailActivity detail = openDetail("1");
        final TextView like = (TextView) detail.findViewById(R.id.product_like_txtv);
        assertEquals(detail.getString(R.string.product_details_unlike), like.getText().toString());

        detail.findViewById(R.id.like_lyaout).performClick();
        Ui.waitFor(() -> detail.getString(R.string.product_details_like).equals(like.getText().toString()));
        // One favourite was already stored, so liking makes 2 and unliking drops back to 1.
        assertEquals(2, SPMobileApplication.getInstance().collects.size());
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

        detail.findViewById(R.id.like_lyaout).performClick();
        Ui.waitFor(() -> detail.getString(R.string.product_details_unlike).equals(like.getText().toString()));
        assertEquals(1, SPMobileApplication.getInstance().collects.size());

        // With no user logged in, liking shows a toast and opens login without sending a request.
        SPMobileApplication.getInstance().logout();
        detail.findViewById(R.id.like_lyaout).performClick();
        assertEquals(detail.getString(R.string.toast_person_unlogin), ShadowToast.getTextOfLatestToast());
        assertEquals(WHLoginActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void virtualGoodsSendTheirUseDatesAndRefuseAnEndNotAfterTheStart() {
        final WHProductDetailActivity detail = openDetail("7");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.product_virtual).getVisibility());
        detail.findViewById(R.id.product_cart_btn).performClick();
        Intent specIntent = shadowOf(detail).getNextStartedActivity();
        java.time.LocalDate today = java.time.LocalDate.now();
        // The begin date is year, month and day joined with dashes, with no zero padding.
        assertEquals(today.getYear() + "-" + today.getMonthValue() + "-" + today.getDayOfMonth(),
                specIntent.getStringExtra("begindate"));
        WHProductDetaiSpeclActivity spec = (WHProductDetaiSpeclActivity) Ui.open(specIntent);
        spec.findViewById(R.id.product_cart_btn).performClick();
        Ui.waitFor(spec::isFinishing);
        // Adding one virtual item brings the cart from 3 to 4.
        assertEquals(4, CartManager.getInstance(detail).getCount());

        detail.findViewById(R.id.product_virtual_end).performClick();
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog)
                org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from zero, hence the minus one; the end date is set to the
        // start date.
        picker.updateDate(today.getYear(), today.getMonthValue() - 1, today.getDayOfMonth());
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.pass(10);
        detail.findViewById(R.id.product_buy_btn).performClick();
        // An end date equal to the start is refused when buying.
        assertEquals("当前日期失效", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theRowsOpenTheAttributesTheDetailAndTheCommentsAndTheIconOpensTheCart() {
        screens.open();
        ActivityController<MainActivity> main = screens.opened.get(0);
        final WHProductDetailActivity detail = openDetail("1");
        SlideBottomPanel panel = (SlideBottomPanel) detail.findViewById(R.id.sbv);
        detail.findViewById(R.id.product_attr_aview).performClick();
        assertTrue(panel.isPanelShowing());
        ListView attrs = (ListView) detail.findViewById(R.id.product_attr_lstv);
        assertEquals(2, attrs.getAdapter().getCount());

        detail.findViewById(R.id.product_comment_aview).performClick();
        final Activity inner = Ui.next(detail);
        final ListView comments = (ListView) inner.findViewById(R.id.comment_lstv);
        Ui.waitFor(() -> comments.getAdapter().getCount() == 2);
        assertEquals(View.GONE, inner.findViewById(R.id.detail_webv).getVisibility());
        inner.findViewById(R.id.detail_tab_txtv).performClick();
        assertEquals(View.VISIBLE, inner.findViewById(R.id.detail_webv).getVisibility());

        detail.findViewById(R.id.product_cart_rlayout).performClick();
        Intent toCart = shadowOf(detail).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toCart.getComponent().getClassName());
        // the main screen below comes to the front (CLEAR_TOP) on its cart tab
        main.pause().newIntent(toCart).resume();
        for (android.support.v4.app.Fragment tab : main.get().getSupportFragmentManager().getFragments()) {
            if (tab instanceof com.pridalin.mall.fragment.SPBaseFragment) {
                // Only the cart fragment may be shown; the fragment's class name labels any
                // failing assertion.
                assertEquals(tab.getClass().getSimpleName(), tab instanceof ShopCartFragment, !tab.isHidden());
            }
        }
    }

    @Test
    public void goodsTheServerDoesNotKnowShowTheNoticeAndCannotBeBought() {
        WHProductDetailActivity detail = openDetail("99");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.product_detail_notice).getVisibility());
        // Buying goods the server does not know shows the data-error toast.
        detail.findViewById(R.id.product_buy_btn).performClick();
        assertEquals(detail.getString(R.string.data_error), ShadowToast.getTextOfLatestToast());
        // nor can its store be contacted or its rows opened
        for (int row : new int[] {R.id.contact_customer_btn, R.id.contact_store_seller, R.id.product_attr_aview,
                R.id.product_detail_aview, R.id.product_comment_aview}) {
            // None of these views starts a screen for unknown goods; the single null check covers
            // them all.
            detail.findViewById(row).performClick();
        }
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void theOrderProductListOpensTheReturnAndTheCommentOfAReceivedOrder() throws Exception {
        // the products of Alice's received order 3, handed over as the order screens do
        final java.util.List<Object> order = new java.util.ArrayList<>();
        // The order is loaded through the API with no failure callback, and its products are
        // placed where the product show screen reads them.
        app.user.api.FavoriteApi.getOrderDetail("3", new callback.SuccessCallback() {
            @Override
            public void onResponse(String msg, Object data) {
                order.add(data);
            }
        }, null);
        Ui.waitFor(() -> order.size() == 1);
        SPMobileApplication.getInstance().itemList =
                ((com.pridalin.mall.model.order.SPOrder) order.get(0)).getProducts();

        Activity show = Robolectric.buildActivity(WHProductShowListActivity.class).setup().get();
        ListView list = (ListView) show.findViewById(R.id.product_listv);
        // Order 3 has one product, so the list shows one row.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.product_apply_comment_btn).performClick();
        Ui.pass(10);
        Intent comment = shadowOf(show).getNextStartedActivity();
        assertEquals("com.pridalin.mall.activity.person.order.WHGoodsCommentActivity",
                comment.getComponent().getClassName());

        row.findViewById(R.id.product_apply_return_btn).performClick();
        // The return button waits for a server answer before starting its screen, unlike the
        // comment button.
        Ui.waitFor(() -> shadowOf(show).peekNextStartedActivity() != null);
        assertEquals("com.pridalin.mall.activity.person.order.WHExchangeApplyActivity",
                shadowOf(show).getNextStartedActivity().getComponent().getClassName());

        // a row that showed a spec, recycled for these goods without one, shows none
        ProductListAdapter rows = new ProductListAdapter(show, null);
        rows.setProducts(java.util.Arrays.asList(JsonParser.parseObject(new JSONObject(
                "{goods_id: '1', spec_key_name: '尺码:L', order_status_code: 'WAITSEND'}"), SPProduct.class),
                (SPProduct) SPMobileApplication.getInstance().itemList.get(0)));
        // Row 0's view is passed back as the recycled view for row 1, so a spec left over from row
        // 0 would show if it were not cleared.
        View recycled = rows.getView(1, rows.getView(0, null, list), list);
        assertEquals("", ((TextView) recycled.findViewById(R.id.product_spec_txtv)).getText().toString());
    }

    @Test
    public void goodsAreAddedToTheCartWithoutAFailureCallback() {
        final java.util.List<Object> counts = new java.util.ArrayList<>();
        // Only a success callback is given, with null for failure, so the add must still work
        // without one.
        CartManager.getInstance(SPMobileApplication.getInstance()).addToCart(null, null, "2", null, 1,
                new callback.SuccessCallback() {
                    @Override
                    public void onResponse(String msg, Object data) {
                        counts.add(data);
                    }
                }, null);
        Ui.waitFor(() -> counts.size() == 1);
        // Alice's cart held 3 goods
        assertEquals(4, counts.get(0));
    }
}
