/*
 * Checks that the deposit amount and account name screens hand their values back as activity
 * results, that the approval history fragment lists its six steps, and that the random split
 * routines in entity.Test print and return parts within the asserted bounds. entity.Test shares
 * its simple name with JUnit's annotation, so each test method uses the fully qualified
 * org.junit.Test.
 */
package com.velnora.yonyou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.velnora.yonyou.R;
import com.velnora.yonyou.entity.Test;
import com.velnora.yonyou.fragment.ExamineApprovalHistoryFragment;

import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** The deposit amount, account name and approval history screens, and the random split. */
public class SmallScreensTest extends AppTest {

    @org.junit.Test
    public void depositAmountIsReturned() {
        DepositAmountActivity deposit = Robolectric.buildActivity(DepositAmountActivity.class).setup().get();
        // Spaces around the amount are trimmed before it is returned.
        type(deposit, R.id.edit_depositAmount, " 1500.50 ");
        click(deposit, R.id.text_determine);
        assertEquals(Activity.RESULT_OK, shadowOf(deposit).getResultCode());
        assertEquals("1500.50", shadowOf(deposit).getResultIntent().getStringExtra("depositAmount"));
    }

    @org.junit.Test
    public void tappedBankIsReturned() {
        SelectAccountNameActivity banks = Robolectric.buildActivity(SelectAccountNameActivity.class).setup().get();
        ListView list = rows(banks, R.id.lv_accountName, 14);
        list.performItemClick(row(list, 11), 11, 11);
        assertEquals(Activity.RESULT_OK, shadowOf(banks).getResultCode());
        assertEquals("华夏银行", shadowOf(banks).getResultIntent().getCharSequenceExtra("accountName").toString());
    }

    @org.junit.Test
    public void approvalHistoryShowsTheSixSteps() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its list exists when rows reads it.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ExamineApprovalHistoryFragment()).commitNow();
        ListView list = rows(host, R.id.lv_eah, 6);
        assertEquals("发布订单", text(row(list, 0), R.id.text_title));
        assertEquals("驳回理由:商品缺货。", text(row(list, 3), R.id.text_reason));
        assertEquals(R.mipmap.icon_reject, shadowOf(row(list, 3).findViewById(R.id.img_statues).getBackground()).getCreatedFromResId());
    }

    @org.junit.Test
    public void randomSplitPrintsThirtyOnePartsOf128() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Captures standard output while main runs and restores it in finally, even if main
        // throws.
        System.setOut(new PrintStream(printed, true));
        try {
            Test.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        String[] lines = printed.toString(StandardCharsets.UTF_8).trim().split("\n");
        // Strips the brackets and spaces of the printed list and splits it on commas: 31
        // non-negative parts summing to 128, with 128 printed on the next line.
        String[] parts = lines[0].replaceAll("[\\[\\] ]", "").split(",");
        int sum = 0;
        for (String part : parts) {
            assertTrue(Integer.parseInt(part) >= 0);
            sum += Integer.parseInt(part);
        }
        assertEquals(31, parts.length);
        assertEquals(128, sum);
        assertEquals("128", lines[1].trim());

        List<Integer> split = Test.random(5, 100, 10, 20);
        int total = 0;
        for (int part : split) {
            // Five parts, each at least 10 and below 20, whose total stays within 100.
            assertTrue(part >= 10 && part < 20);
            total += part;
        }
        assertEquals(5, split.size());
        assertTrue(total <= 100);
    }
}
