/*
 * Drives the stock, goods and customer lookup screens and the customer branch list against the
 * local order server, checking the rows shown, search filtering, dialing and what a failed search
 * leaves behind. One test routes requests through a local relay that forwards each body to the
 * server with post and delays chosen ones, so answers arrive out of order; the relay is stopped
 * after every test. The last test calls the customer adapter directly to check that a reused row
 * view is refilled.
 */
package com.velnora.yonyou.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;
import com.velnora.yonyou.R;
import com.velnora.yonyou.adapter.CustomerQueryAdapter;
import com.velnora.yonyou.entity.GetCustomData;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.Executors;

/** Looking up stock, goods, and customers with their branches. */
public class LookupTest extends AppTest {

    private HttpServer relay;

    /** Points the app at a relay to the stand-in that holds back, for a second, each request whose body has `slow` in it. */
    private void relayHolding(String slow) throws Exception {
        relay = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool gives each exchange its own thread, so a request held in sleep does not
        // block the later ones queued behind it.
        relay.setExecutor(Executors.newCachedThreadPool());
        relay.createContext("/", exchange -> {
            try {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                if (body.contains(slow)) {
                    Thread.sleep(1000);
                }
                // Forwards to the same path with the unchanged body and returns the server's
                // reply; the length sent is the UTF-8 byte count, not the character count, since
                // the bodies hold Chinese text.
                byte[] answer = post(exchange.getRequestURI().getPath(), body).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
                exchange.sendResponseHeaders(200, answer.length);
                exchange.getResponseBody().write(answer);
                exchange.close();
            } catch (Exception e) {
                // The handler may only throw IOException, so the sleep's InterruptedException and
                // any failure of post are wrapped.
                throw new IOException(e);
            }
        });
        relay.start();
        // Only the port is replaced and the saved address stays; restartApp follows so the app
        // builds its URLs again with the relay's port.
        app.getSharedPreferences("ApiServer", Context.MODE_PRIVATE).edit().putString("ApiPort", String.valueOf(relay.getAddress().getPort())).commit();
        restartApp();
    }

    @After
    public void stopRelay() {
        // relay is null for tests that never called relayHolding.
        if (relay != null) {
            relay.stop(0);
        }
    }

    @Test
    public void stockShowsOnHandAndAvailableAndFiltersByName() throws Exception {
        login();
        InventoryManagementActivity stock = Robolectric.buildActivity(InventoryManagementActivity.class).setup().get();
        ListView list = rows(stock, R.id.lv_inventoryList, 8);
        // Orders 5 of G006 after the first load; the refreshed row then shows on-hand 60 and
        // available 55, that is 60 minus the 5 just ordered.
        order("/so/insertso", "01", "C001", "G006", "5", "70", "350");

        type(stock, R.id.edit_goodsSearch, "绿豆");
        pullToRefresh(stock);
        rows(stock, R.id.lv_inventoryList, 1);
        View row = row(list, 0);
        assertEquals("G006", text(row, R.id.text_code));
        assertEquals("60", text(row, R.id.text_existingStock));
        assertEquals("55", text(row, R.id.text_availableAmount));
        assertEquals("20261110", text(row, R.id.text_batch));
    }

    @Test
    public void stockShowsTheAnswerForTheTextNowInTheBoxThoughAnOlderOneArrivesLater() throws Exception {
        // Holds only the request for the one-character search, so the request for the longer text
        // typed right after it is answered first.
        relayHolding("\"cinvname\":\"绿\"");
        InventoryManagementActivity stock = Robolectric.buildActivity(InventoryManagementActivity.class).setup().get();
        ListView list = rows(stock, R.id.lv_inventoryList, 8);
        type(stock, R.id.edit_goodsSearch, "绿");
        type(stock, R.id.edit_goodsSearch, "绿茶");
        rows(stock, R.id.lv_inventoryList, 1);
        // Waits past the one-second hold so the older answer has surely come in; the list must
        // still show only the G002 row of the newer search.
        long late = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > late);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("G002", text(row(list, 0), R.id.text_code));
    }

    @Test
    public void goodsShowSpecCodeAndPriceAndSearchFilters() {
        GoodsQueryActivity goods = Robolectric.buildActivity(GoodsQueryActivity.class).setup().get();
        ListView list = rows(goods, R.id.lv_goodsList, 6);
        View row = row(list, 2);
        assertEquals("苏打饼干", text(row, R.id.text_goodsName));
        assertEquals("400g*12袋", text(row, R.id.text_specificationType));
        assertEquals("G003", text(row, R.id.text_batchNo));
        assertEquals("86.40", text(row, R.id.text_novicePrice));

        type(goods, R.id.edit_goodsSearch, "茶");
        // Here the search runs on the Enter key, unlike the stock and customer screens, where
        // typing alone refilled the list.
        pressEnter(goods, R.id.edit_goodsSearch);
        rows(goods, R.id.lv_goodsList, 1);
        assertEquals("G002", text(row(list, 0), R.id.text_batchNo));

        // A search text of only a space is treated as empty and refused with a toast.
        type(goods, R.id.edit_goodsSearch, " ");
        pressEnter(goods, R.id.edit_goodsSearch);
        assertEquals("输入为空,请重新输入!", toast());
    }

    @Test
    public void customersDialAndOpenTheirBranches() {
        login();
        CustomerQueryActivity customers = Robolectric.buildActivity(CustomerQueryActivity.class).setup().get();
        ListView list = rows(customers, R.id.lv_customerList, 5);
        // Rows 2 and 3 are expected to hide the call button and the address line respectively,
        // while the filtered row 0 below still offers the call button.
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.btn_call).getVisibility());
        assertEquals(View.GONE, row(list, 3).findViewById(R.id.linear_address).getVisibility());

        type(customers, R.id.edit_orderSearch, "超市");
        rows(customers, R.id.lv_customerList, 2);
        row(list, 0).findViewById(R.id.btn_call).performClick();
        AlertDialog confirm = (AlertDialog) dialog();
        // The call goes through a confirm dialog and yields an ACTION_DIAL intent, which opens the
        // dialer rather than placing the call.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent dial = shadowOf(customers).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-65001234", dial.getDataString());

        list.performItemClick(row(list, 0), 0, 0);
        ShowCompanyBranchListActivity branches = next(customers, ShowCompanyBranchListActivity.class);
        ListView branchList = rows(branches, R.id.lv_settlementMethod, 3);
        // settle lets pending work finish before the hidden-address check on branch row 2.
        settle();
        assertEquals(View.GONE, row(branchList, 2).findViewById(R.id.linearLayout_address).getVisibility());
        type(branches, R.id.edit_companyBranchSearch, "海淀");
        rows(branches, R.id.lv_settlementMethod, 1);
        assertEquals("C001-02", text(row(branchList, 0), R.id.text_code));
    }

    @Test
    public void aFailedCustomerSearchEmptiesTheListShown() throws Exception {
        login();
        CustomerQueryActivity customers = Robolectric.buildActivity(CustomerQueryActivity.class).setup().get();
        ListView list = rows(customers, R.id.lv_customerList, 5);
        settle();
        // With the server stopped, the next search fails, and searchFailsEmptying checks the list
        // it leaves.
        server.stop();
        searchFailsEmptying(customers, R.id.edit_orderSearch, list, "超市");
    }

    @Test
    public void aRecycledRowShowsTheNextCustomersPhoneThoughItHasNoShortName() {
        GetCustomData.DataBean named = new GetCustomData.DataBean();
        named.setCcusabbname("华联超市");
        named.setCcusphone("010-65001234");
        GetCustomData.DataBean unnamed = new GetCustomData.DataBean();
        unnamed.setCcusphone("025-84561234");
        CustomerQueryAdapter adapter = new CustomerQueryAdapter(app, Arrays.asList(named, unnamed), "超市");
        View row = adapter.getView(0, null, null);
        // Passing row 0's view back as convertView reuses it for the second customer, who has no
        // short name; the phone field must still be rewritten from that customer.
        adapter.getView(1, row, null);
        assertEquals("025-84561234", text(row, R.id.text_phoneNo));
    }
}
