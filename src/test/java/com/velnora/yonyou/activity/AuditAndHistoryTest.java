/*
 * Tests order auditing end to end against the order server started for each test. Orders are
 * placed straight through the server's endpoints, then the audit list, details, history and home
 * screens are driven and checked against the server's state. Every order is dated today, which is
 * what the date test relies on. The stock query tracks how audits move inventory.
 */
package com.velnora.yonyou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.velnora.yonyou.R;

import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Auditing orders, the order history, and their tabs, date and search. */
public class AuditAndHistoryTest extends AppTest {

    /**
     * Each order is 3 units of G003 at 86.4, so its sum is 3 × 86.4 = 259.2.
     */
    private void order(String path, String type, String customer) throws Exception {
        order(path, type, customer, "G003", "3.0", "86.4", "259.2");
    }

    /**
     * Raw JSON of the stock query for warehouse 01, which the assertions search for an iquantity
     * value.
     */
    private String stock() throws Exception {
        return post("/base/getstock", "{\"cwhcode\":\"01\",\"cinvname\":\"苏打\"}");
    }

    /** Opens row `position` of the list in the details screen. */
    private OrderAuditDetailsActivity details(android.app.Activity list, int listId, int position) {
        // Clicking a row uses the view the adapter builds for that position, the same way a user's
        // tap reaches the list.
        ListView rows = list.findViewById(listId);
        rows.performItemClick(row(rows, position), position, position);
        return next(list, OrderAuditDetailsActivity.class);
    }

    /**
     * The pager keeps its pages as children: page 0 holds the header fields and page 1 holds the
     * goods list.
     */
    private String page(OrderAuditDetailsActivity details, int page, int id) {
        ViewGroup pager = details.findViewById(R.id.id_page_vp);
        return text(pager.getChildAt(page), id);
    }

    @Test
    public void auditingAnOrderMovesItToHistoryAndRefreshesHome() throws Exception {
        // The order is created before login, so the home totals already include it the first time
        // they load.
        order("/so/insertso", "01", "C002");
        MainActivity main = login();
        // The home order total shows the unaudited sum, formatted to two decimals: 259.2 becomes
        // "259.20".
        waitFor(() -> text(main.getWindow().getDecorView(), R.id.text_OrderTotal).equals("259.20"));
        click(main, R.id.img_ddsh);
        OrderAuditActivity audit = next(main, OrderAuditActivity.class);
        ListView list = rows(audit, R.id.lv_orderList, 1);
        assertEquals("永辉超市股份有限公司", text(row(list, 0), R.id.text_enterpriseName));
        assertEquals("259.20", text(row(list, 0), R.id.text_salesAmount));
        assertEquals("demo", text(row(list, 0), R.id.text_branchName));

        // Details opened from the audit list show the audit action; details opened from history
        // hide it.
        OrderAuditDetailsActivity details = details(audit, R.id.lv_orderList, 0);
        assertEquals(View.VISIBLE, details.findViewById(R.id.text_audit).getVisibility());
        assertEquals("永辉超市股份有限公司", page(details, 0, R.id.text_CustomerName));
        assertEquals("XS00001", page(details, 0, R.id.text_BillCode));
        ListView goods = ((ViewGroup) details.findViewById(R.id.id_page_vp)).getChildAt(1).findViewById(R.id.lv_goodsDetails);
        View line = row(goods, 0);
        assertEquals("86.4", text(line, R.id.text_unitPrice));
        // The quantity "3.0" sent to the server comes back and is shown as "3".
        assertEquals("3", text(line, R.id.text_goodsNum));
        assertEquals("259.2", text(line, R.id.text_totalPrice));

        // Auditing opens an action sheet, and clicking its first item confirms the audit.
        click(details, R.id.text_audit);
        Dialog sheet = dialog();
        ((ViewGroup) sheet.findViewById(R.id.lLayout_content)).getChildAt(0).performClick();
        waitFor(details::isFinishing);
        assertEquals("单据 XS00001 审核成功", toast());
        // A successful audit finishes the audit list as well as the details screen.
        assertTrue(audit.isFinishing());
        // The sale total changes only after the audit, so it reaches 259.20 here.
        waitFor(() -> text(main.getWindow().getDecorView(), R.id.text_SaleTotal).equals("259.20"));
        // The details screen opens a fresh audit list, and it is empty because the only order has
        // left it.
        OrderAuditActivity reopened = next(details, OrderAuditActivity.class);
        rows(reopened, R.id.lv_orderList, 0);
        // The stock falls by the 3 units audited, to 77. The other test's return raises it by 3,
        // to 83, so both start from 80.
        assertTrue(stock(), stock().contains("\"iquantity\":77"));

        click(main, R.id.img_lsdd);
        HistoryOrderActivity history = next(main, HistoryOrderActivity.class);
        rows(history, R.id.lv_historyOrderList, 1);
        OrderAuditDetailsActivity done = details(history, R.id.lv_historyOrderList, 0);
        // Because this order is already audited, its details hide the audit action.
        assertEquals(View.GONE, done.findViewById(R.id.text_audit).getVisibility());
        assertEquals("订单详情", text(done.getWindow().getDecorView(), R.id.text_title));
    }

    @Test
    public void tabsSendTheVoucherTypeAndAReturnPutsStockBack() throws Exception {
        // A sale order and a return order, each 3 units; only the return gets audited here.
        order("/so/insertso", "01", "C001");
        order("/so/returnorder", "04", "C005");
        login();
        OrderAuditActivity audit = Robolectric.buildActivity(OrderAuditActivity.class).setup().get();
        // The first tab lists only the sale order, so the return needs its own tab.
        ListView list = rows(audit, R.id.lv_orderList, 1);
        assertEquals("XS00001", text(row(list, 0), R.id.text_orderNo));

        // Switching tab reloads the list with the return order in row 0.
        click(audit, R.id.tv_head_b);
        waitFor(() -> "XT00002".equals(text(row(list, 0), R.id.text_orderNo)));
        // tv_head_d is visible on this tab.
        assertEquals(View.VISIBLE, audit.findViewById(R.id.tv_head_d).getVisibility());
        OrderAuditDetailsActivity details = details(audit, R.id.lv_orderList, 0);
        click(details, R.id.text_audit);
        ((ViewGroup) dialog().findViewById(R.id.lLayout_content)).getChildAt(0).performClick();
        waitFor(details::isFinishing);
        // Auditing the return adds its 3 units back to stock: 80 + 3 = 83.
        assertTrue(stock(), stock().contains("\"iquantity\":83"));

        // The sale order, still unaudited, shows again on this tab.
        click(audit, R.id.tv_head_c);
        waitFor(() -> "XS00001".equals(text(row(list, 0), R.id.text_orderNo)));

        // The history's first tab is empty because only the return has been audited.
        HistoryOrderActivity history = Robolectric.buildActivity(HistoryOrderActivity.class).setup().get();
        ListView done = rows(history, R.id.lv_historyOrderList, 0);
        // The audited return shows only on the history's tv_head_d tab.
        click(history, R.id.tv_head_d);
        waitFor(() -> done.getAdapter().getCount() == 1 && "XT00002".equals(text(row(done, 0), R.id.text_orderNo)));
        // Going back to the first tab empties the list again.
        click(history, R.id.tv_head_a);
        rows(history, R.id.lv_historyOrderList, 0);
    }

    @Test
    public void anotherDayAndSearchReloadTheList() throws Exception {
        order("/so/insertso", "01", "C001");
        login();
        OrderAuditActivity audit = Robolectric.buildActivity(OrderAuditActivity.class).setup().get();
        ListView list = rows(audit, R.id.lv_orderList, 1);
        // Typing alone starts the search; the match in the customer name is shown with exactly one
        // colour span.
        type(audit, R.id.edit_orderSearch, "华联");
        waitFor(() -> {
            CharSequence name = ((TextView) row(list, 0).findViewById(R.id.text_enterpriseName)).getText();
            return name instanceof Spanned && ((Spanned) name).getSpans(0, name.length(), ForegroundColorSpan.class).length == 1;
        });

        click(audit, R.id.img_selectDate);
        DatePickerDialog picker = (DatePickerDialog) dialog();
        DateTime yesterday = DateTime.now().minusDays(1);
        // DatePicker months start at 0 while Joda months start at 1, so the month is reduced by 1:
        // in March, getMonthOfYear is 3 and 2 is passed.
        picker.getDatePicker().updateDate(yesterday.getYear(), yesterday.getMonthOfYear() - 1, yesterday.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // All orders were dated today, so the day before shows no rows.
        rows(audit, R.id.lv_orderList, 0);

        // An empty search confirmed with Enter is refused with a toast and opens no screen.
        type(audit, R.id.edit_orderSearch, "");
        pressEnter(audit, R.id.edit_orderSearch);
        assertEquals("输入为空,请重新输入!", toast());
        assertTrue(shadowOf(audit).getNextStartedActivity() == null);
    }

    @Test
    public void aFailedSearchEmptiesTheListShown() throws Exception {
        order("/so/insertso", "01", "C001");
        order("/so/insertso", "01", "C001");
        // Audits the first order directly, so one order waits in the audit list and one appears in
        // history.
        post("/so/checkorder", "{\"ccode\":\"XS00001\",\"cvouchtype\":\"销售单\"}");
        OrderAuditActivity audit = Robolectric.buildActivity(OrderAuditActivity.class).setup().get();
        ListView waiting = rows(audit, R.id.lv_orderList, 1);
        HistoryOrderActivity history = Robolectric.buildActivity(HistoryOrderActivity.class).setup().get();
        ListView done = rows(history, R.id.lv_historyOrderList, 1);
        // Lets both screens' duplicate opening requests finish, so a late answer cannot refill a
        // list after the server stops.
        settle();
        // With the server down, each search fails, and the list must then show nothing rather than
        // the old rows.
        server.stop();
        searchFailsEmptying(audit, R.id.edit_orderSearch, waiting, "华联");
        searchFailsEmptying(history, R.id.edit_orderSearch, done, "华联");
    }
}
