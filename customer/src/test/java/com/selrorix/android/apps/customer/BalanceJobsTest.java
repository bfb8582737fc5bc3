/*
 * Drives the customer app's balance screens under Robolectric against the backend that Host starts
 * before each test and stops after it. remainDetail signs the seeded account in and walks from the
 * mine tab through 我的余额 to 余额明细, where both tests begin. invoice takes an IssueInvoiceActivity
 * whose bills are already ticked, submits a company invoice for them and returns the reloaded bill
 * list. The invoicing test calls it twice in a row, first for two bills and then for the one left,
 * and the records screen must show both invoices.
 */
package com.selrorix.android.apps.customer;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.selrorix.android.apps.customer.activity.CHomeActivity;
import com.selrorix.android.apps.customer.mine_new.ApplyInvoiceActivity;
import com.selrorix.android.apps.customer.mine_new.InvoiceDetailActivity;
import com.selrorix.android.apps.customer.mine_new.InvoiceInputActivity;
import com.selrorix.android.apps.customer.mine_new.InvoiceRecordActivity;
import com.selrorix.android.apps.customer.mine_new.IssueInvoiceActivity;
import com.selrorix.android.apps.customer.mine_new.MyRemainActivity;
import com.selrorix.android.apps.customer.mine_new.RemainDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The balance page of the mine tab: its top-up and spending records by month, and invoicing the spending. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class BalanceJobsTest {

    @Before
    public void setUp() throws Exception {
        // The invoicing test expects 暂无发票记录 at its start, so it depends on the records of the
        // backend started here.
        Host.startServer();
    }

    @After
    public void tearDown() {
        // Pairs with setUp, so each test ends with the backend it started stopped.
        Host.stopServer();
    }

    /** Signs the seeded account in by SMS and opens 我的余额 → 余额明细. */
    private static Activity remainDetail() {
        CHomeActivity main = Host.signIn(Host.laterStart(), "13800138000");
        main.findViewById(R.id.rl_my_remain).performClick();
        // Waiting for the balance 128.5 makes sure the balance screen has loaded before the class
        // check and the next tap.
        Activity remain = Host.runUntilShown(main, "128.5", 5000);
        assertTrue(remain instanceof MyRemainActivity);
        Host.tap(remain, "余额明细");
        // Waiting for "2024-05" makes sure the month list has loaded, not just that the screen is
        // open.
        return Host.runUntilShown(Host.run(remain, RemainDetailActivity.class, 3000), "2024-05", 5000);
    }

    @Test
    public void remainDetailShowsTopUpsAndSpendingByMonth() {
        Activity detail = remainDetail();
        // The \b inside the expected header texts is a backspace character, so these entries match
        // only a TextView whose text carries it between the two amounts.
        assertTrue(Host.texts(detail).containsAll(asList("2024-04", "本月累计充值：200.0元\b累计赠送20元", "余额充值", "+200.0(20)元",
                "2024-05", "本月累计充值：100.0元\b累计赠送0元", "+100.0元")));

        // The monthly totals are the sums of the rows listed under them: 89.0 + 80.0 = 169.0 for
        // 2024-05, and the single 105.0 for 2024-04.
        List<String> spent = asList("2024-04", "本月累计消费：105.0元", "日常保洁", "105.0元",
                "2024-05", "本月累计消费：169.0元", "空调清洗", "89.0元", "擦玻璃", "80.0元");
        Host.tap(detail, "消费记录");
        // The spending tab loads asynchronously, so the test waits for the texts and then asserts
        // them again, so that a timeout fails here.
        assertTrue(Host.texts(Host.runUntil(detail, a -> Host.texts(a).containsAll(spent), 5000)).containsAll(spent));
    }

    @Test
    public void invoicesForBillsAreListedInTheRecordsWithTheirDetail() {
        Activity detail = remainDetail();
        Host.tap(detail, "申请开票");
        Activity apply = Host.run(detail, null, 1000);
        Host.tap(apply, "开票记录");
        // A fresh account has no invoices yet, so the empty-list text is what shows once loading
        // ends.
        Activity records = Host.runUntilShown(Host.run(apply, InvoiceRecordActivity.class, 3000), "暂无发票记录", 5000);
        assertTrue(Host.texts(records).contains("暂无发票记录"));
        Host.tap(records, "返回");
        Host.tap(Host.run(records, ApplyInvoiceActivity.class, 3000), "去开票");
        Activity issue = Host.runUntilShown(Host.run(apply, IssueInvoiceActivity.class, 3000), "￥105.0", 5000);
        assertTrue(Host.texts(issue).toString(), Host.texts(issue).containsAll(asList("日常保洁", "空调清洗", "擦玻璃")));
        Host.tap(issue, "￥80.0");
        Host.tap(issue, "￥89.0");
        // Ticking the 80.0 and 89.0 bills gives 80.0 + 89.0 = 169.0.
        assertEquals("合计：￥169.0", ((TextView) issue.findViewById(R.id.tv_invoice_money)).getText().toString());
        // Back on the bill list: the invoiced bills are gone, and the one left is invoiced on its own.
        issue = Host.runUntil(invoice(issue, "169.0", "上海悦家科技有限公司"), a -> !Host.texts(a).contains("￥89.0"), 5000);
        // After the first invoice only the 105.0 bill remains unbilled, and nothing is ticked, so
        // the total reads ￥0.
        assertTrue(Host.texts(issue).contains("￥105.0") && !Host.texts(issue).contains("￥80.0"));
        assertEquals("合计：￥0", ((TextView) issue.findViewById(R.id.tv_invoice_money)).getText().toString());
        Host.tap(issue, "￥105.0");
        // A second title is used so the records can show the two invoices apart.
        issue = invoice(issue, "105.0", "上海悦家保洁服务有限公司");
        // Finishing the bill list leads back to the apply screen, which still offers 开票记录.
        issue.finish();
        apply = Host.run(issue, ApplyInvoiceActivity.class, 3000);
        Host.tap(apply, "开票记录");
        records = Host.runUntilShown(Host.run(apply, InvoiceRecordActivity.class, 3000), "上海悦家科技有限公司", 5000);
        assertTrue(Host.texts(records).containsAll(asList("已开票", "169.0", "上海悦家保洁服务有限公司", "105.0")));
        Host.tap(records, "上海悦家科技有限公司");
        // The detail screen writes its amount with a space after ￥, unlike the bill list.
        Activity invoice = Host.runUntilShown(Host.run(records, InvoiceDetailActivity.class, 3000), "￥ 169.0", 5000);
        // 共2个订单 counts the two bills, 空调清洗 and 擦玻璃, invoiced together for 169.0.
        assertTrue(Host.texts(invoice).containsAll(asList("上海悦家科技有限公司", "服务费", "91310000MA1FL2XQ3K", "上海市徐汇区漕溪北路1号",
                "张三   13900001111", "空调清洗", "擦玻璃", "订单信息 (共2个订单)")));
    }

    /** 下一步 on the ticked bills, a company's invoice for them filled in (the address asked for), submitted and confirmed, then back to the bills. */
    private static Activity invoice(Activity issue, String sum, String title) {
        Host.tap(issue, "下一步");
        Activity input = Host.run(issue, InvoiceInputActivity.class, 3000);
        // The input screen shows the sum without the ￥ sign, for example "169.0".
        assertEquals(sum, ((TextView) input.findViewById(R.id.tv_money_sum)).getText().toString());
        // 企业 is chosen so that the tax-number field et_invoice_in is filled, and the dialog later
        // names the type 公司.
        Host.tap(input, "企业");
        OrderSteps.fill(input, R.id.et_invoice_title, title);
        OrderSteps.fill(input, R.id.et_invoice_in, "91310000MA1FL2XQ3K");
        OrderSteps.fill(input, R.id.et_name, "张三");
        OrderSteps.fill(input, R.id.et_phone, "13900001111");
        Host.tap(input, "提交");
        // Submitting without an address is rejected with the 邮寄地址 toast, which proves the address
        // is required.
        assertEquals("邮寄地址", ShadowToast.getTextOfLatestToast());

        OrderSteps.fill(input, R.id.et_address, "上海市徐汇区漕溪北路1号");
        // The commit button only becomes enabled once the address is typed, so the test waits for
        // that before tapping.
        Host.runUntil(input, a -> a.findViewById(R.id.tv_commit).isEnabled(), 2000);
        Host.tap(input, "提交");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The confirmation dialog repeats the title and the sum with "￥ " in front, for example "￥
        // 169.0".
        assertTrue(Host.texts(dialog.getWindow().getDecorView()).containsAll(asList("公司", title, "￥ " + sum, "取消", "确定")));
        dialog.findViewById(R.id.dialog_confirm).performClick();
        // The success toast 开票成功 marks the end of the request; the dialog must be closed by then.
        Host.runUntil(input, a -> "开票成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertTrue(!dialog.isShowing());
        input.findViewById(R.id.iv_back).performClick();
        // The back icon returns to the bill list, which the caller expects to have dropped the
        // invoiced bills.
        return Host.run(input, IssueInvoiceActivity.class, 3000);
    }
}
