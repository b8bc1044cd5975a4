/*
 * Robolectric tests of the address list reached from the person tab. Each test logs in, opens tab
 * 4, taps the address entry and waits for the two seeded addresses. rows() forces a measure and
 * layout of the ListView so its children exist, then reads each row's address text: region names
 * followed by the street. Add and edit fill the edit screen, wait for it to finish and hand its
 * result back with giveBack so the list reloads. Delete goes through a confirmation dialog first.
 */
package com.pridalin.mall.activity.person.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.pridalin.mall.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppRunner;
import testsupport.Shop;
import testsupport.Ui;

/** The addresses of the person tab: list with the region names of AddressDao, add, edit, delete. */
@RunWith(AppRunner.class)
public class WHConsigneeAddressListActivityTest {

    private WHConsigneeAddressListActivity list;

    @Before
    public void openAddresses() {
        Shop.fresh();
        Shop.login("13800000001", "123456");
        Activity main = Shop.mainOnTab(4, m -> true);
        main.findViewById(R.id.person_address_aview).performClick();
        list = (WHConsigneeAddressListActivity) Ui.next(main);
        Ui.waitFor(() -> rows().size() == 2);
    }

    /** The address texts of the list, laid out as shown. */
    private java.util.List<String> rows() {
        ListView listView = list.findViewById(R.id.address_lstv);
        // Robolectric creates no child rows until the ListView is measured and laid out, so a
        // fixed size is forced before each read.
        listView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        listView.layout(0, 0, 480, 2000);
        java.util.List<String> texts = new java.util.ArrayList<String>();
        for (int i = 0; i < listView.getChildCount(); i++) {
            texts.add(((TextView) listView.getChildAt(i).findViewById(R.id.order_address_txtv)).getText().toString());
        }
        return texts;
    }

    /**
     * Lays the list out first so getChildAt(i) returns the row shown at index i.
     */
    private View row(int i) {
        rows();
        return ((ListView) list.findViewById(R.id.address_lstv)).getChildAt(i);
    }

    /** The edit screen saved: its result goes back to the list, which reloads. */
    private void giveBack(Activity edit) {
        // Passes the edit screen's own intent as the request, together with its result code and
        // data, as the list would receive them once the edit screen finished.
        shadowOf(list).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    @Test
    public void listShowsRegionNamesAndAnAddedAddressJoinsIt() {
        assertEquals("广东省深圳市南山区科技园南路100号", rows().get(0));
        assertEquals("北京市北京市朝阳区建国路88号", rows().get(1));

        list.findViewById(R.id.address_add_btn).performClick();
        final Activity edit = Ui.next(list);
        // Saving an empty form is refused with a toast, and the screen stays open.
        edit.findViewById(R.id.save_btn).performClick();
        assertEquals("请填写完整的收货信息", ShadowToast.getTextOfLatestToast());

        ((EditText) edit.findViewById(R.id.consignee_edtv)).setText("Carol");
        ((EditText) edit.findViewById(R.id.mobile_edtv)).setText("13800000003");
        ((Spinner) edit.findViewById(R.id.province_spinner)).setSelection(1);
        // Choosing a province refreshes the dependent spinners; Ui.pass lets that refresh run
        // before the next selection, otherwise district index 1 would point into the old list.
        Ui.pass(100);
        ((Spinner) edit.findViewById(R.id.district_spinner)).setSelection(1);
        Ui.pass(100);
        ((EditText) edit.findViewById(R.id.address_edtv)).setText("中关村大街1号");
        edit.findViewById(R.id.save_btn).performClick();
        Ui.waitFor(edit::isFinishing);
        giveBack(edit);

        Ui.waitFor(() -> rows().size() == 3);
        // The new address is added at the end of the list.
        assertEquals("北京市北京市海淀区中关村大街1号", rows().get(2));
    }

    @Test
    public void anEditedAddressIsSavedInPlace() {
        row(1).findViewById(R.id.address_edit_btn).performClick();
        final Activity edit = Ui.next(list);
        // Row 1's edit button opens the edit screen prefilled with that address's consignee.
        assertEquals("Alice 公司", ((EditText) edit.findViewById(R.id.consignee_edtv)).getText().toString());
        ((EditText) edit.findViewById(R.id.address_edtv)).setText("建国路99号");
        edit.findViewById(R.id.save_btn).performClick();
        Ui.waitFor(edit::isFinishing);
        giveBack(edit);

        // The count stays 2 while row 1's text changes, so the edit updated the address instead of
        // adding one.
        Ui.waitFor(() -> rows().size() == 2 && rows().get(1).equals("北京市北京市朝阳区建国路99号"));
    }

    @Test
    public void deleteAsksFirstThenRemovesTheAddress() {
        row(1).findViewById(R.id.address_delete_btn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Nothing is removed until the dialog's positive button is pressed; then the list reloads
        // with one row.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Ui.waitFor(() -> rows().size() == 1);
        assertEquals("广东省深圳市南山区科技园南路100号", rows().get(0));
    }
}
