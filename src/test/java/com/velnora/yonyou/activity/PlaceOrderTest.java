/*
 * Walks the order form through its pickers, date dialog, goods selection and submission, and
 * checks the type chooser, the form's refusals, line editing, failed picker searches and the date
 * picker's minimum. Most tests skip the pickers by calling onActivityResult directly with the
 * request codes the form uses: 800 for the order type, 100 for the customer, 300 for the warehouse
 * and 600 for goods. Goods lines live in the static AppData.goodsList, which outlives any one
 * form, so the tests clear it where lines would otherwise pile up. Saved orders are checked by
 * posting a list query to the server.
 */
package com.velnora.yonyou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.velnora.yonyou.R;
import com.velnora.yonyou.constant.AppData;
import com.velnora.yonyou.entity.GoodsQueryData;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Calendar;

/** Placing an order, the order type chooser, and the order form's rules. */
public class PlaceOrderTest extends AppTest {

    /**
     * Reads a TextView by id from the activity's decor view, so ids anywhere in the window are
     * found.
     */
    private String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Picks row `position` of a picker list opened by clicking `field`, and hands the result back. */
    private <T extends Activity> T pick(IssuedOrderActivity order, int field, Class<T> picker, int listId, int rows, int position) {
        click(order, field);
        // nextForResult returns the picker the click started; giveBack then hands its result to
        // the order form, whose fields are checked after this returns.
        T screen = nextForResult(order, picker);
        ListView list = rows(screen, listId, rows);
        list.performItemClick(row(list, position), position, position);
        giveBack(order, screen);
        return screen;
    }

    private String orders(String vouchType) throws Exception {
        // Returns the raw JSON text of the server's order list for one voucher type; the tests
        // check it with contains rather than parsing it.
        return post("/so/getlist", "{\"cvouchtype\":\"" + vouchType + "\"}");
    }

    @Test
    public void placesAnOrderThroughEveryPicker() throws Exception {
        MainActivity main = login();
        click(main, R.id.img_xddd);
        IssuedOrderActivity order = next(main, IssuedOrderActivity.class);

        // Each pick gives the picker's row count and the row tapped: order type row 0 of 4,
        // customer 0 of 5, branch 1 of 3, warehouse 0 of 2.
        pick(order, R.id.text_orderType, SelectOrderTypeActivity.class, R.id.lv_orderType, 4, 0);
        assertEquals("销售", text(order, R.id.text_orderType));
        pick(order, R.id.text_customer, SelectCustomerActivity.class, R.id.lv_selectCustomer, 5, 0);
        assertEquals("华联超市", text(order, R.id.text_customer));
        // Choosing a customer also fills the delivery address from that customer.
        assertEquals("北京市朝阳区建国路1号", text(order, R.id.text_StorageAddress));
        pick(order, R.id.text_companyBranchList, SelectCompanyBranchListActivity.class, R.id.lv_settlementMethod, 3, 1);
        assertEquals("华联超市海淀店", text(order, R.id.text_companyBranchList));
        pick(order, R.id.text_wareHouse, SelectWareHouseActivity.class, R.id.lv_wareHose, 2, 0);
        assertEquals("成品仓", text(order, R.id.text_wareHouse));

        // Confirming the address screen's automatic address leaves the customer's address
        // unchanged.
        click(order, R.id.text_StorageAddress);
        SetAddressActivity address = nextForResult(order, SetAddressActivity.class);
        click(address, R.id.text_autoAddress);
        click(address, R.id.text_determine);
        giveBack(order, address);
        assertEquals("北京市朝阳区建国路1号", text(order, R.id.text_StorageAddress));

        click(order, R.id.text_deliveryDate);
        DatePickerDialog date = (DatePickerDialog) dialog();
        DateTime tomorrow = DateTime.now().plusDays(1);
        // DatePicker months count from 0 and Joda's from 1, hence the minus one; tomorrow is used
        // so the date lies above the picker's minimum of today.
        date.getDatePicker().updateDate(tomorrow.getYear(), tomorrow.getMonthOfYear() - 1, tomorrow.getDayOfMonth());
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(tomorrow.toString("yyyy-MM-dd"), text(order, R.id.text_deliveryDate));

        click(order, R.id.text_orderGoods);
        SelectGoodsActivity goods = nextForResult(order, SelectGoodsActivity.class);
        ListView goodsList = rows(goods, R.id.lv_goodsList, 6);
        // Two taps of plus on row 2 put a quantity of 2 of that goods, G003, in the basket.
        row(goodsList, 2).findViewById(R.id.img_plus).performClick();
        row(goodsList, 2).findViewById(R.id.img_plus).performClick();
        click(goods, R.id.text_settleAccounts);
        giveBack(order, goods);
        ListView lines = order.findViewById(R.id.lv_orderGoodsList);
        assertEquals(1, lines.getAdapter().getCount());
        // 172.80 is 2 times the 86.40 price the goods list shows for G003.
        assertEquals("172.80", text(order, R.id.text_totalOrder));

        click(order, R.id.text_submitOrder);
        // Submission is asynchronous, so the test waits for the saved-order toast before checking
        // the reset form.
        waitFor(() -> "销售单 XS00001 已保存".equals(toast()));
        assertEquals("", text(order, R.id.text_customer));
        assertEquals("0.00", text(order, R.id.text_totalOrder));
        // A successful save empties the form and the static goods list, so later orders start
        // bare.
        assertTrue(AppData.goodsList.isEmpty());
        String saved = orders("销售单");
        // The saved order must carry the picked date, the quantity, the goods code and the
        // logged-in user.
        assertTrue(saved, saved.contains("\"ddate\":\"" + tomorrow.toString("yyyy-MM-dd") + "\"") && saved.contains("\"iquantity\":2")
                && saved.contains("\"cinvcode\":\"G003\"") && saved.contains("\"cpersonname\":\"demo\""));

        // Refills the same form and types the date in; after settle, the sales list must not
        // contain a second number.
        fill(order);
        ((android.widget.TextView) order.findViewById(R.id.text_deliveryDate)).setText(tomorrow.toString("yyyy-MM-dd"));
        click(order, R.id.text_submitOrder);
        settle();
        assertTrue(!orders("销售单").contains("XS00002"));
    }

    @Test
    public void orderTypeChooserOpensTheOrderWithThatType() throws Exception {
        OrderTypeActivity chooser = Robolectric.buildActivity(OrderTypeActivity.class).setup().get();
        ListView list = rows(chooser, R.id.lv_orderType, 4);
        list.performItemClick(row(list, 2), 2, 2);
        IssuedOrderActivity order = next(chooser, IssuedOrderActivity.class);
        // Picking a type finishes the chooser, and row 2 opens the form with the return type.
        assertTrue(chooser.isFinishing());
        assertEquals("销售退回", text(order, R.id.text_orderType));

        fill(order);
        click(order, R.id.text_submitOrder);
        // A return order is numbered with the XT prefix and listed under the return voucher type.
        waitFor(() -> "销退单 XT00001 已保存".equals(toast()));
        assertTrue(orders("销退单").contains("XT00001"));
    }

    /** Customer, warehouse and one line of goods, as the pickers return them. */
    private void fill(IssuedOrderActivity order) {
        // Request code 100 carries the customer; the empty address here is shown as a placeholder,
        // as the refusal test checks.
        order.onActivityResult(100, Activity.RESULT_OK, new Intent().putExtra("customerName", "永辉超市")
                .putExtra("customerAddress", "").putExtra("companyId", "C002").putExtra("customerCode", "C002"));
        // Request code 300 carries the warehouse name and its id.
        order.onActivityResult(300, Activity.RESULT_OK, new Intent().putExtra("wareHouse", "北京仓").putExtra("storageId", "02"));
        GoodsQueryData line = new GoodsQueryData();
        line.setGoodsId("G001");
        line.setCode("G001");
        line.setPrice(24);
        // One line of G001 at 24 each with quantity 3, so the order total is 72.00 until it is
        // changed.
        line.setGoodsNum(3);
        AppData.goodsList.add(line);
        // Request code 600 with an empty intent makes the form show the lines of
        // AppData.goodsList, to which fill has just added.
        order.onActivityResult(600, Activity.RESULT_OK, new Intent());
    }

    private IssuedOrderActivity openOrder(String type) {
        IssuedOrderActivity order = Robolectric.buildActivity(IssuedOrderActivity.class).setup().get();
        // Request code 800 sets the order type directly, as the type picker's result would.
        order.onActivityResult(800, Activity.RESULT_OK, new Intent().putExtra("orderType", type));
        return order;
    }

    @Test
    public void submitIsRefusedWithoutCustomerWarehouseOrDateOrGoods() {
        IssuedOrderActivity order = openOrder("01");
        // The customer, warehouse and date check runs before the goods check: with nothing filled
        // the incomplete-order toast shows, and the missing-goods toast appears only once customer
        // and warehouse are set, so the form starts with a date already in place.
        click(order, R.id.text_submitOrder);
        assertEquals("请完善订单信息!", toast());

        order.onActivityResult(100, Activity.RESULT_OK, new Intent().putExtra("customerName", "永辉超市")
                .putExtra("customerAddress", "").putExtra("companyId", "C002").putExtra("customerCode", "C002"));
        assertEquals("无", text(order, R.id.text_StorageAddress));
        click(order, R.id.text_submitOrder);
        assertEquals("请完善订单信息!", toast());

        order.onActivityResult(300, Activity.RESULT_OK, new Intent().putExtra("wareHouse", "北京仓").putExtra("storageId", "02"));
        click(order, R.id.text_submitOrder);
        assertEquals("请添加商品!", toast());

        order.onActivityResult(600, Activity.RESULT_OK, new Intent());
        ((android.widget.TextView) order.findViewById(R.id.text_deliveryDate)).setText("");
        click(order, R.id.text_submitOrder);
        assertEquals("请完善订单信息!", toast());
    }

    @Test
    public void typesOneToThreeGoToInsertsoAndTheServersRefusalIsShown() throws Exception {
        // Types 01 to 03 are each saved as a sales order, numbered XS00001 to XS00003 in turn, and
        // none reaches the return list.
        for (int i = 1; i <= 3; i++) {
            IssuedOrderActivity order = openOrder("0" + i);
            fill(order);
            click(order, R.id.text_submitOrder);
            String saved = "销售单 XS0000" + i + " 已保存";
            waitFor(() -> saved.equals(toast()));
            // Clears the static list so each order holds only fill's one line.
            AppData.goodsList.clear();
        }
        assertTrue(orders("销退单").contains("\"data\":[]"));

        IssuedOrderActivity order = openOrder("01");
        fill(order);
        // An unknown goods id makes the server refuse; its message is shown, and the form and its
        // goods line stay in place.
        AppData.goodsList.get(0).setGoodsId("G999");
        click(order, R.id.text_submitOrder);
        waitFor(() -> "商品编码 G999 不存在".equals(toast()));
        assertEquals("永辉超市", text(order, R.id.text_customer));
        assertEquals(1, AppData.goodsList.size());
    }

    @Test
    public void orderLinesChangeByPlusMinusTypingAndLongPress() {
        IssuedOrderActivity order = openOrder("01");
        fill(order);
        ListView lines = order.findViewById(R.id.lv_orderGoodsList);
        // Plus raises 3 to 4, and the total becomes 4 times 24, 96.00.
        row(lines, 0).findViewById(R.id.img_goodsPlus).performClick();
        assertEquals(4.0, AppData.goodsList.get(0).getGoodsNum(), 0);
        assertEquals("96.00", text(order, R.id.text_totalOrder));

        android.widget.EditText typed = row(lines, 0).findViewById(R.id.edit_goodsNum);
        // Typing 10 and pressing Done gives 10 times 24, 240.00; a lone dot is rejected with a
        // toast and the old quantity kept.
        typed.setText("10");
        typed.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        assertEquals("240.00", text(order, R.id.text_totalOrder));
        typed.setText(".");
        typed.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        assertEquals("输入有误，请重新输入!", toast());
        assertEquals("240.00", text(order, R.id.text_totalOrder));

        row(lines, 0).findViewById(R.id.img_goodsMinus).performClick();
        assertEquals(9.0, AppData.goodsList.get(0).getGoodsNum(), 0);
        // The minus tap took 10 to 9; the quantity box is then looked up afresh from the row
        // instead of reusing the earlier EditText.
        typed = row(lines, 0).findViewById(R.id.edit_goodsNum);
        // A quantity of 0 removes the line and brings the total to 0.00.
        typed.setText("0");
        typed.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        assertTrue(AppData.goodsList.isEmpty());
        assertEquals("0.00", text(order, R.id.text_totalOrder));

        fill(order);
        // A confirmed long press on a line removes it as well.
        lines.getOnItemLongClickListener().onItemLongClick(lines, row(lines, 0), 0, 0);
        ((android.app.AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(AppData.goodsList.isEmpty());
    }

    @Test
    public void aFailedSearchEmptiesThePickerListsShown() throws Exception {
        login();
        SelectCompanyBranchListActivity branches = Robolectric.buildActivity(SelectCompanyBranchListActivity.class,
                new Intent().putExtra("companyId", "C001")).setup().get();
        ListView branchList = rows(branches, R.id.lv_settlementMethod, 3);
        SelectCustomerActivity customers = Robolectric.buildActivity(SelectCustomerActivity.class).setup().get();
        ListView customerList = rows(customers, R.id.lv_selectCustomer, 5);
        settle();
        // Both pickers are loaded while the server runs; once it stops, a search in each must fail
        // and empty its list.
        server.stop();
        searchFailsEmptying(branches, R.id.edit_companyBranchSearch, branchList, "海淀");
        searchFailsEmptying(customers, R.id.edit_orderSearch, customerList, "超市");
    }

    @Test
    public void branchNeedsACustomerAndTheCustomerPickerDials() {
        IssuedOrderActivity order = openOrder("01");
        // The branch picker needs a customer first and refuses with a toast.
        click(order, R.id.text_companyBranchList);
        assertEquals("请先选择客户!", toast());
        click(order, R.id.text_customer);
        SelectCustomerActivity customers = nextForResult(order, SelectCustomerActivity.class);
        ListView list = rows(customers, R.id.lv_selectCustomer, 5);
        // Once confirmed, row 1's call button gives a dial intent for that customer's number.
        row(list, 1).findViewById(R.id.btn_call).performClick();
        ((android.app.AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent dial = shadowOf(customers).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0591-83761234", dial.getDataString());
    }

    @Test
    public void todayCanBePickedInJanuary() {
        long january15 = new DateTime(2027, 1, 15, 10, 0).getMillis();
        // Fixes the Joda clock in mid-January so the picker's minimum can be checked against a
        // known day; it must fall on that same year, month and day, and the finally block restores
        // the system clock for the other tests.
        DateTimeUtils.setCurrentMillisFixed(january15);
        try {
            IssuedOrderActivity order = openOrder("01");
            click(order, R.id.text_deliveryDate);
            Calendar min = Calendar.getInstance();
            min.setTimeInMillis(((DatePickerDialog) dialog()).getDatePicker().getMinDate());
            assertEquals(2027, min.get(Calendar.YEAR));
            assertEquals(Calendar.JANUARY, min.get(Calendar.MONTH));
            assertEquals(15, min.get(Calendar.DAY_OF_MONTH));
        } finally {
            DateTimeUtils.setCurrentMillisSystem();
        }
    }
}
