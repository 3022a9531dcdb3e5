/*
 * Tests the goods picker's cart, which lives in the shared AppData.goodsList. Row plus and minus,
 * typed quantities and the cart popup must keep that list, the badge, the total and the row counts
 * in step. Each test opens the picker against a server that lists six goods.
 */
package com.velnora.yonyou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.velnora.yonyou.R;
import com.velnora.yonyou.constant.AppData;
import com.velnora.yonyou.entity.GoodsQueryData;
import com.velnora.yonyou.view.SelfDialog;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The goods picker's cart, part of placing an order: plus, minus, typed quantities, the cart popup, clear, search. */
public class CartTest extends AppTest {

    /**
     * Set by open(), which every test calls first except the one that builds the screen itself.
     */
    private SelectGoodsActivity goods;
    private ListView list;

    private void open() {
        goods = Robolectric.buildActivity(SelectGoodsActivity.class).setup().get();
        // Waits until all six goods have loaded, so the row positions below are valid.
        list = rows(goods, R.id.lv_goodsList, 6);
    }

    private void tap(int position, int button) {
        // Each call builds a fresh row view from the adapter, so the click runs the adapter's
        // current listener for that position.
        row(list, position).findViewById(button).performClick();
        idle();
    }

    /**
     * Returns "" when the badge is hidden, which is how an empty cart looks.
     */
    private String badge() {
        View badge = goods.findViewById(R.id.shopping_cart_total_num);
        return badge.getVisibility() == View.VISIBLE ? text(badge, R.id.shopping_cart_total_num) : "";
    }

    /** Types into the quantity dialog the last tap opened and confirms. */
    private void typeQuantity(String quantity) {
        // Assumes the latest dialog is the quantity dialog opened by the last tap.
        SelfDialog dialog = (SelfDialog) dialog();
        dialog.getEdit_goodsNum().setText(quantity);
        dialog.findViewById(R.id.yes).performClick();
        idle();
    }

    @Test
    public void plusAndMinusFillTheCartAndMinusToZeroRemovesTheLine() {
        open();
        // Two taps on row 0 and one on row 1 give two cart lines. The badge counts lines, not
        // units, so it shows "2".
        tap(0, R.id.img_plus);
        tap(0, R.id.img_plus);
        tap(1, R.id.img_plus);
        assertEquals(2, AppData.goodsList.size());
        assertEquals(2.0, AppData.goodsList.get(0).getGoodsNum(), 0);
        assertEquals("2", badge());
        // The total covers every unit: two of row 0 plus one of row 1 make 93.00.
        assertTrue(text(goods.getWindow().getDecorView(), R.id.text_shoppingCarPrice).endsWith(" 93.00"));

        tap(1, R.id.img_minus);
        assertEquals(1, AppData.goodsList.size());
        assertEquals("1", badge());
        // Two minus taps take row 0 from 2 to 0, which removes its line and hides the badge.
        tap(0, R.id.img_minus);
        tap(0, R.id.img_minus);
        assertTrue(AppData.goodsList.isEmpty());
        assertEquals("", badge());
        // Minus on a row that is not in the cart leaves the cart empty.
        tap(0, R.id.img_minus);
        assertTrue(AppData.goodsList.isEmpty());
    }

    @Test
    public void aTypedQuantityIsAddedToTheRowAndRefusedWhenZero() {
        open();
        tap(3, R.id.img_plus);
        list.performItemClick(row(list, 3), 3, 3);
        // A typed quantity is added to the current one, so 1 + 4 = 5, and the dialog then closes.
        typeQuantity("4");
        assertEquals(5.0, AppData.goodsList.get(0).getGoodsNum(), 0);
        assertFalse(dialog().isShowing());
        assertEquals("5", text(row(list, 3), R.id.text_num));

        list.performItemClick(row(list, 3), 3, 3);
        // Zero is refused: the quantity stays 5 and the dialog stays open.
        typeQuantity("0");
        assertEquals(5.0, AppData.goodsList.get(0).getGoodsNum(), 0);
        assertTrue(dialog().isShowing());
    }

    @Test
    public void cartPopupChangesLinesByPlusMinusAndTypingAndClears() {
        open();
        tap(0, R.id.img_plus);
        tap(4, R.id.img_plus);
        // Opens the cart popup with one line for row 0 and one for row 4.
        click(goods, R.id.img_shoppingCar);
        Dialog cart = dialog();
        ListView cartList = cart.findViewById(R.id.shoppingCart_listView);
        assertEquals(2, cartList.getAdapter().getCount());

        // Plus in the popup changes the same cart line that the picker row displays, so row 4
        // shows 2 as well.
        row(cartList, 1).findViewById(R.id.right_dish_add).performClick();
        assertEquals(2.0, AppData.goodsList.get(1).getGoodsNum(), 0);
        assertEquals("2", text(row(list, 4), R.id.text_num));
        assertTrue(text(cart.getWindow().getDecorView(), R.id.shopping_cart_total_tv).endsWith(" 149.00"));

        cartList.performItemClick(row(cartList, 1), 1, 1);
        // Typing in the popup also adds, so 2 + 3 = 5.
        typeQuantity("3");
        assertEquals(5.0, AppData.goodsList.get(1).getGoodsNum(), 0);

        // Minus on a line with quantity 1 removes it, and the popup stays open while any line is
        // left.
        row(cartList, 0).findViewById(R.id.right_dish_remove).performClick();
        assertEquals(1, AppData.goodsList.size());
        assertTrue(cart.isShowing());

        // Clear empties the cart, closes the popup, hides the badge and hides each row's count.
        cart.findViewById(R.id.clear_layout).performClick();
        idle();
        assertTrue(AppData.goodsList.isEmpty());
        assertFalse(cart.isShowing());
        assertEquals("", badge());
        assertEquals(View.GONE, row(list, 4).findViewById(R.id.text_num).getVisibility());
    }

    @Test
    public void searchSendsTheKeywordAndEmptyIsRefused() {
        open();
        EditText search = goods.findViewById(R.id.edit_goodsSearch);
        // Typing alone starts the search; two goods match.
        search.setText("饼干");
        rows(goods, R.id.lv_goodsList, 2);
        assertEquals("苏打饼干", text(row(list, 0), R.id.text_goodsName));

        // Counts toasts instead of reading their text, because only one more toast is expected.
        int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
        search.setText("");
        pressEnter(goods, R.id.edit_goodsSearch);
        assertEquals(toasts + 1, org.robolectric.shadows.ShadowToast.shownToastCount());
        // After the refused empty search, the list returns to all six goods.
        rows(goods, R.id.lv_goodsList, 6);

        // Lets duplicate opening requests finish before the server stops.
        settle();
        server.stop();
        searchFailsEmptying(goods, R.id.edit_goodsSearch, list, "茶");
    }

    @Test
    public void withTheGoodsNotLoadedTheCartAndSearchStillWork() throws Exception {
        // A cart line that exists before the screen opens, while the server is down, so the goods
        // list never loads.
        GoodsQueryData line = new GoodsQueryData();
        line.setGoodsId("G001");
        line.setGoodsNum(2);
        AppData.goodsList.add(line);
        server.stop();
        goods = Robolectric.buildActivity(SelectGoodsActivity.class).setup().get();
        settle();
        click(goods, R.id.img_shoppingCar);
        ListView cartList = dialog().findViewById(R.id.shoppingCart_listView);
        // The cart popup works from AppData alone, so plus takes the quantity from 2 to 3.
        row(cartList, 0).findViewById(R.id.right_dish_add).performClick();
        assertEquals(3.0, AppData.goodsList.get(0).getGoodsNum(), 0);

        searchFailsEmptying(goods, R.id.edit_goodsSearch, goods.findViewById(R.id.lv_goodsList), "茶");
    }
}
