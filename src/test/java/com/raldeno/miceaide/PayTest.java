/*
 * Robolectric tests for the payment flows: fair tickets, decoration packages, VIP membership and
 * ads, along with the record screens those payments lead to. Alipay runs through PayTask, whose
 * next result fails unless a test calls setNextResultStatus("9000"). WeChat runs through
 * WXAPIFactory, whose answer defaults to a cancel unless setNextErrCode sets another. A WeChat
 * success also needs weChatPaid() to mark the last order paid on the backend before wxAnswer()
 * follows the result screen. The row helpers here add the ListView header count, because they read
 * rows through lv.getAdapter(), whose positions include headers.
 */
package com.raldeno.miceaide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.raldeno.miceaide.activity.home.HomeActivity;
import com.raldeno.miceaide.activity.home.MiceDetailsActivity;
import com.raldeno.miceaide.activity.home.PayChoiceActivity;
import com.raldeno.miceaide.activity.home.PayShopChoiceActivity;
import com.raldeno.miceaide.activity.home.ProductDetailsActivity;
import com.raldeno.miceaide.activity.home.TicketActivity;
import com.raldeno.miceaide.activity.my.BuyRecordActivity;
import com.raldeno.miceaide.activity.my.FeeRecordActivity;
import com.raldeno.miceaide.activity.my.FitCompanyActivity;
import com.raldeno.miceaide.activity.my.FitRecordActivity;
import com.raldeno.miceaide.activity.my.FixedActivity;
import com.raldeno.miceaide.activity.my.MyAdActivity;
import com.raldeno.miceaide.activity.my.MyCzActivity;
import com.raldeno.miceaide.activity.my.MyZXActivity;
import com.raldeno.miceaide.activity.my.PayVipChoiceActivity;
import com.raldeno.miceaide.activity.my.SelectMiceActivity;
import com.raldeno.miceaide.activity.my.UpdateMeActivity;
import com.raldeno.miceaide.adapter.Fitcompanylist_Adapter;
import com.raldeno.miceaide.bean.Case;
import com.raldeno.miceaide.bean.Fair;
import com.raldeno.miceaide.bean.MyMiceRecord;
import com.raldeno.miceaide.bean.Ticket;
import com.raldeno.miceaide.common.CommonWebViewActivity;
import com.raldeno.miceaide.fragment.home.MineFragment;
import com.raldeno.miceaide.login.LoginActivity;
import com.raldeno.miceaide.share.ShareActivity;
import com.raldeno.miceaide.view.wheel.WheelView;
import com.raldeno.miceaide.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.sdsanmi.framework.RaldenoFragmentManager;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Ticket, the exhibitor's decoration, VIP and ad payments and records, the WeChat pay result.
 * The billing stand-ins answer unpaid; a test makes them answer paid with their own hook.
 */
public class PayTest extends AppTest {

    /**
     * Login phone of the exhibitor account most tests use; the password is the same for every test
     * user.
     */
    private static final String EXHIBITOR = "13800000002";

    // ---- helpers

    private int headers(AdapterView<?> lv) {
        return lv instanceof ListView ? ((ListView) lv).getHeaderViewsCount() : 0;
    }

    /** The view of row i as the list's adapter makes it (for rows whose adapter handles the tap). */
    private View row(Activity a, int id, int i) {
        AdapterView<?> lv = listView(a.findViewById(id));
        // On a ListView with headers, getAdapter() returns the wrapping adapter, whose positions
        // count headers, so i is shifted by the header count.
        return lv.getAdapter().getView(i + headers(lv), null, lv);
    }

    private void tapRow(Activity a, int id, int i) {
        AdapterView<?> lv = listView(a.findViewById(id));
        int pos = i + headers(lv);
        // A freshly built row is passed as the clicked view in case the listener reads it, and
        // idle() runs what the click posted.
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, 0);
        idle();
    }

    private Activity loaded(Activity a, int id) {
        // Waiting for at least one item means the first page has loaded before a row is read.
        waitFor(() -> count(a.findViewById(id)) > 0);
        return a;
    }

    /** The class name of the next screen asked for, or null. */
    private String next() {
        Intent i = nextStarted();
        return i == null ? null : i.getComponent().getClassName();
    }

    private void waitStarted() {
        // Only peeks, so the started intent is left for follow() or nextStarted().
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
    }

    /** Opens an entry of the exhibitor menu on the Mine tab. */
    private String menu(int position) {
        // The "isMe" extra opens the Mine tab, and the exhibitor section only turns visible once
        // the logged-in user is loaded.
        HomeActivity home = start(HomeActivity.class, new Intent(app, HomeActivity.class).putExtra("isMe", true));
        waitFor(() -> home.findViewById(R.id.lin_czs).getVisibility() == View.VISIBLE);
        AdapterView<?> gv = home.findViewById(R.id.gvCzs);
        pauseBeforeTap();
        gv.performItemClick(null, position, 0);
        return next();
    }

    /** Pays with the given method on a payment screen. */
    private void pay(Activity a, int method) {
        ((android.widget.RadioButton) a.findViewById(method)).setChecked(true);
        click(a, R.id.btnSure);
    }

    /** WeChat's notice of the last order to the backend, as its payment service sends it once paid. */
    private void weChatPaid() {
        // Takes the newest row of payOrders, which is the order the last WeChat request created.
        java.util.List<java.util.Map<String, Object>> orders = server.rows("payOrders");
        server.paid((String) orders.get(orders.size() - 1).get("orderNo"));
    }

    private Activity wxAnswer() {
        waitStarted();
        // The WeChat result screen shows the outcome as a toast, which the callers check.
        Activity answer = follow();
        assertTrue(answer instanceof WXPayEntryActivity);
        return answer;
    }

    // ---- the menu

    @Test
    public void exhibitorMenuOpensTheBackOfficeScreens() {
        loginAs(EXHIBITOR, "123456");
        // Positions 2, 3, 5 and 6 of the exhibitor grid each map to a back-office screen.
        assertEquals(MyZXActivity.class.getName(), menu(2));
        assertEquals(MyAdActivity.class.getName(), menu(3));
        assertEquals(FixedActivity.class.getName(), menu(5));
        assertEquals(MyCzActivity.class.getName(), menu(6));
    }

    // ---- ticket

    private Activity fair(String id) {
        MiceDetailsActivity d = start(MiceDetailsActivity.class, new Intent(app, MiceDetailsActivity.class).putExtra("id", id));
        // The ticket text fills in once the fair has loaded, which also means its price is known.
        waitFor(() -> text(d.getWindow().getDecorView(), R.id.hz_tick).length() > 0);
        return d;
    }

    @Test
    public void ticketIsBoughtByAlipayFromTheFairPrice() {
        loginAs(EXHIBITOR, "123456");
        Activity d = fair("f2");
        click(d, R.id.hz_tick);
        waitStarted();
        Intent pay = shadowOf(app).peekNextStartedActivity();
        // The price passed to the payment screen is the fair's ticket price, 50.
        assertEquals(50.0, pay.getDoubleExtra("money", 0), 0.001);
        Activity choice = follow();
        assertTrue(choice instanceof PayChoiceActivity);
        // With no result set, PayTask answers failure.
        click(choice, R.id.btnSure);
        waitForToast("支付失败");

        PayTask.setNextResultStatus("9000");
        click(choice, R.id.btnSure);
        waitForToast("支付成功");
        // The order string sent to Alipay carries app_id=, so it was built as a signed order.
        assertTrue(PayTask.getLastOrderInfo().contains("app_id="));
        waitStarted();
        Intent ticket = nextStarted();
        assertEquals(TicketActivity.class.getName(), ticket.getComponent().getClassName());
        assertEquals("f2", ((Ticket) ticket.getSerializableExtra("data")).getFairId());
    }

    @Test
    public void ticketPriceOpensLoginTheBoughtTicketOrNothingWhenFree() {
        // Logged out, the price opens login.
        click(fair("f2"), R.id.hz_tick);
        assertEquals(LoginActivity.class.getName(), next());

        // This user already holds a ticket for f2, so the price opens that ticket instead of
        // payment.
        loginAs("13800000001", "123456");
        click(fair("f2"), R.id.hz_tick);
        waitStarted();
        Intent ticket = nextStarted();
        assertEquals(TicketActivity.class.getName(), ticket.getComponent().getClassName());
        assertTrue(ticket.getSerializableExtra("data") != null);

        // Fair f1 is free, so tapping its price starts nothing.
        click(fair("f1"), R.id.hz_tick);
        settle();
        assertNull(nextStarted());
    }

    @Test
    public void ticketByWeChatAnswersCancelFailureOrPaidAndBankIsRefused() {
        loginAs(EXHIBITOR, "123456");
        Activity choice = start(PayChoiceActivity.class, new Intent(app, PayChoiceActivity.class).putExtra("id", "f2").putExtra("money", 50.0));
        pay(choice, R.id.cbChat);
        // The WeChat request carries "Sign=WXPay" as its package.
        assertEquals("Sign=WXPay", ((PayReq) waitReq()).packageValue);
        wxAnswer();
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());

        // ERR_COMM makes the next WeChat answer a failure.
        WXAPIFactory.setNextErrCode(BaseResp.ErrCode.ERR_COMM);
        click(choice, R.id.btnSure);
        wxAnswer();
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

        WXAPIFactory.setNextErrCode(BaseResp.ErrCode.ERR_OK);
        click(choice, R.id.btnSure);
        waitReq();
        // The order is marked paid before the answer is read, as the backend's payment notice
        // would be.
        weChatPaid();
        wxAnswer();
        waitStarted();
        Intent ticket = nextStarted();
        assertEquals(TicketActivity.class.getName(), ticket.getComponent().getClassName());
        assertEquals("f2", ((Ticket) ticket.getSerializableExtra("data")).getFairId());

        // Bank card is refused only after the permissions check passes, so the permissions are
        // granted first.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        pay(choice, R.id.cbBank);
        assertEquals("暂不支持此支付方式", ShadowToast.getTextOfLatestToast());
    }

    private Object waitReq() {
        // Waits for both the WeChat request and the result screen it starts, so the order exists
        // and wxAnswer() has something to follow.
        waitFor(() -> WXAPIFactory.getLastReq() != null && shadowOf(app).peekNextStartedActivity() != null);
        return WXAPIFactory.getLastReq();
    }

    // ---- decoration

    @Test
    public void decorationPackageIsBoughtAndPaidOpensTheRecords() {
        loginAs(EXHIBITOR, "123456");
        Activity zx = loaded(start(MyZXActivity.class), R.id.list);
        tapRow(zx, R.id.list, 0);
        // list_one holds the company's packages, and row clicks go through the adapter's own
        // listener.
        Activity company = loaded(follow(), R.id.list_one);
        assertTrue(company instanceof FitCompanyActivity);
        row(company, R.id.list_one, 0).performClick();
        Activity product = follow();
        assertTrue(product instanceof ProductDetailsActivity);
        click(product, R.id.buy);
        waitStarted();
        Activity shop = follow();
        assertTrue(shop instanceof PayShopChoiceActivity);
        click(shop, R.id.btnSure);
        waitForToast("支付失败");
        // A failed payment still leaves one unpaid record.
        assertEquals(1, count(loaded(start(FitRecordActivity.class), R.id.list).findViewById(R.id.list))); // not yet paid

        PayTask.setNextResultStatus("9000");
        click(shop, R.id.btnSure);
        waitStarted();
        Activity records = follow();
        assertTrue(records instanceof FitRecordActivity);
        waitFor(() -> count(records.findViewById(R.id.list)) == 2);
        // A successful payment opens the records with the new row and closes the shop, product and
        // company screens.
        assertTrue(shop.isFinishing() && product.isFinishing() && company.isFinishing());
    }

    @Test
    public void decorationCompaniesPageOnAfterAFailedPage() {
        // Twelve copies of company w3001 make 14 companies, so the first page holds 10.
        BrowseTest.copies("users", "ucode", "w3001", 12); // 14 companies
        Activity zx = loaded(start(MyZXActivity.class), R.id.list);
        View list = zx.findViewById(R.id.list);
        assertEquals(10, count(list));
        // Going offline makes the next page request fail with the network toast.
        server.offline(true);
        pull(list, false);
        waitForToast("网络连接失败，请检查网络");
        server.offline(false);
        pull(list, false);
        // Reaching 14 shows the failed page was asked for again and not skipped.
        waitFor(() -> count(list) == 14);
    }

    @Test
    public void decorationCasesOpenTheirPageAndAPackageIsSharedOrPaidByWeChat() {
        loginAs(EXHIBITOR, "123456");
        // list_two holds the company's cases, which open as web pages.
        Activity company = loaded(start(FitCompanyActivity.class, new Intent(app, FitCompanyActivity.class).putExtra("id", "w3001")), R.id.list_two);
        row(company, R.id.list_two, 0).performClick();
        Intent page = nextStarted();
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("caseId=k1"));

        row(loaded(company, R.id.list_one), R.id.list_one, 0).performClick();
        Activity product = follow();
        click(product, R.id.ib_right);
        waitStarted();
        Intent share = nextStarted();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(share.getStringExtra("url").endsWith("productId=pr1"));

        click(product, R.id.buy);
        waitStarted();
        Activity shop = follow();
        WXAPIFactory.setNextErrCode(BaseResp.ErrCode.ERR_OK);
        pay(shop, R.id.cbChat);
        waitReq();
        weChatPaid();
        wxAnswer();
        assertEquals(FitRecordActivity.class.getName(), next());
        assertTrue(shop.isFinishing() && product.isFinishing());

        Fitcompanylist_Adapter packages = (Fitcompanylist_Adapter) adapter(company.findViewById(R.id.list_one));
        // setList replaces the adapter's data, so the count follows the new list.
        packages.setList(new ArrayList<Case>()); // a fresh list is what the grid shows
        assertEquals(0, packages.getCount());
    }

    // ---- VIP

    @Test
    public void vipIsPaidForTheChosenPackage() {
        loginAs(EXHIBITOR, "123456");
        Activity profile = start(UpdateMeActivity.class);
        // A user with no VIP shows zero days left.
        assertEquals("剩余天数：0天", text(profile.getWindow().getDecorView(), R.id.vip));
        Activity vip = loaded(start(PayVipChoiceActivity.class), R.id.list);
        // Row 1 is the 90-day package, and the Alipay order string carries 90.
        tapRow(vip, R.id.list, 1);
        click(vip, R.id.btnSure);
        waitForToast("支付失败");
        assertTrue(PayTask.getLastOrderInfo().contains("90"));

        PayTask.setNextResultStatus("9000");
        click(vip, R.id.btnSure);
        waitStarted();
        Activity fees = follow();
        assertTrue(fees instanceof FeeRecordActivity);
        waitFor(() -> count(fees.findViewById(R.id.list)) == 1);
        // The profile screen, still open, updates to 90 days after payment, so it picks up the
        // change while in the background.
        waitFor(() -> text(profile.getWindow().getDecorView(), R.id.vip).equals("剩余天数：90天"));

        WXAPIFactory.setNextErrCode(BaseResp.ErrCode.ERR_OK);
        pay(vip, R.id.cbChat);
        waitReq();
        weChatPaid();
        wxAnswer();
        assertEquals(FeeRecordActivity.class.getName(), next());
        // A second 90-day payment by WeChat adds to the first, giving 180.
        waitFor(() -> text(profile.getWindow().getDecorView(), R.id.vip).equals("剩余天数：180天"));
    }

    @Test
    public void vipPaidFromTheMineTabShowsThere() {
        loginAs(EXHIBITOR, "123456");
        start(HomeActivity.class, new Intent(app, HomeActivity.class).putExtra("isMe", true));
        View mine = RaldenoFragmentManager.getFragmentByClass(MineFragment.class).getView();
        // Before paying, the Mine tab shows an ordinary member.
        waitFor(() -> text(mine, R.id.vip).equals("普通会员"));
        // Clears earlier starts so follow() opens the VIP screen reached from lin_vip.
        shadowOf(app).clearNextStartedActivities();
        pauseBeforeTap();
        mine.findViewById(R.id.lin_vip).performClick();
        Activity vip = loaded(follow(), R.id.list);
        tapRow(vip, R.id.list, 1);
        PayTask.setNextResultStatus("9000");
        click(vip, R.id.btnSure);
        // After paying, the Mine tab shows super membership with the new day count.
        waitFor(() -> text(mine, R.id.vip).equals("超级会员 剩余90天"));
    }

    @Test
    public void feeRecordsListTheUsersRecharges() {
        loginAs("13800000004", "123456");
        // User 13800000004 has one recharge on record.
        Activity fees = loaded(start(FeeRecordActivity.class), R.id.list);
        assertEquals(1, count(fees.findViewById(R.id.list)));
    }

    // ---- ads

    private void pickDate(int year, int month, int day) {
        // The year wheel starts at the current year, so 2029 is index 2029 minus this year, while
        // the month and day wheels are zero-based. Confirming is followed by idle() so the
        // screen's handling runs.
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        ((WheelView) d.findViewById(R.id.time_year)).setCurrentItem(year - java.util.Calendar.getInstance().get(java.util.Calendar.YEAR));
        ((WheelView) d.findViewById(R.id.time_month)).setCurrentItem(month - 1);
        ((WheelView) d.findViewById(R.id.time_day)).setCurrentItem(day - 1);
        d.findViewById(R.id.time_ok).performClick();
        idle();
    }

    private MyAdActivity adFor(String fairName) {
        return adFor(start(MyAdActivity.class), fairName);
    }

    /**
     * Opens the fair picker, scans its rows until one has the wanted name and taps it. The picker
     * sets result code 10, which is passed to the ad screen by hand because Robolectric does not
     * deliver results.
     */
    private MyAdActivity adFor(MyAdActivity ad, String fairName) {
        click(ad, R.id.select_zh);
        Activity select = loaded(follow(), R.id.list);
        AdapterView<?> lv = listView(select.findViewById(R.id.list));
        int i = 0;
        while (!((Fair) lv.getItemAtPosition(i + headers(lv))).getName().equals(fairName)) {
            i++;
        }
        tapRow(select, R.id.list, i);
        assertEquals(10, shadowOf(select).getResultCode());
        shadowOf(ad).receiveResult(new Intent(app, SelectMiceActivity.class), 10, shadowOf(select).getResultIntent());
        return ad;
    }

    @Test
    public void adIsBoughtForAFairDayAndPaidOpensTheRecords() {
        loginAs(EXHIBITOR, "123456");
        MyAdActivity ad = adFor("2029深圳国际电子展");
        // The fee hint appears once the chosen fair's details have loaded.
        waitFor(() -> ((android.widget.TextView) ad.findViewById(R.id.money)).getHint() != null);
        click(ad, R.id.select_time);
        pickDate(2029, 10, 11);
        assertEquals("2029-10-11", text(ad.getWindow().getDecorView(), R.id.select_time));
        type(ad, R.id.money, "100");
        click(ad, R.id.btnSure);
        waitForToast("支付失败");

        PayTask.setNextResultStatus("9000");
        click(ad, R.id.btnSure);
        waitStarted();
        Activity buys = follow();
        assertTrue(buys instanceof BuyRecordActivity);
        waitFor(() -> count(buys.findViewById(R.id.list)) == 2);
        // The newest purchase is listed first and names the fair it was bought for.
        assertEquals("2029深圳国际电子展", text(row(buys, R.id.list, 0), R.id.vName));

        WXAPIFactory.setNextErrCode(BaseResp.ErrCode.ERR_OK);
        pay(ad, R.id.cbChat);
        waitReq();
        weChatPaid();
        wxAnswer();
        assertEquals(BuyRecordActivity.class.getName(), next());
    }

    @Test
    public void adChecksFairDateAndFee() {
        loginAs(EXHIBITOR, "123456");
        // Starting offline leaves the screen without the server time it needs to check dates.
        server.offline(true); // no server time yet
        MyAdActivity none = start(MyAdActivity.class);
        settle();
        server.offline(false);
        click(none, R.id.btnSure);
        assertEquals("请选择展会", ShadowToast.getTextOfLatestToast());
        adFor(none, "2029深圳国际电子展");
        click(none, R.id.select_time);
        pickDate(2029, 10, 11);
        // Without the server time, a picked date is rejected and the field stays empty.
        assertEquals("正在获取当前时间，请稍后再选", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(none.getWindow().getDecorView(), R.id.select_time));

        MyAdActivity ad = adFor("2029深圳国际电子展");
        waitFor(() -> ((android.widget.TextView) ad.findViewById(R.id.money)).getHint() != null);
        // The hint shows the minimum fee of 100.
        assertEquals("请输入支付费用（不低于100)", ((android.widget.TextView) ad.findViewById(R.id.money)).getHint().toString());
        click(ad, R.id.btnSure);
        assertEquals("金额不能为空", ShadowToast.getTextOfLatestToast());

        click(ad, R.id.select_time);
        pickDate(2029, 10, 9);
        // The ad date must be on or after the fair's start date, 2029-10-10, so the 9th is refused
        // and the field is cleared.
        assertEquals("广告时间必须大于等于展会开始时间:2029-10-10", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(ad.getWindow().getDecorView(), R.id.select_time));
        type(ad, R.id.money, "100");
        click(ad, R.id.btnSure);
        assertEquals("请选择时间", ShadowToast.getTextOfLatestToast());

        click(ad, R.id.select_time);
        pickDate(2029, 10, 10);
        type(ad, R.id.money, "99");
        click(ad, R.id.btnSure);
        // A fee below the minimum is rejected with a toast that arrives later, which is why this
        // uses waitForToast.
        waitForToast("支付费用不能低于100");

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        type(ad, R.id.money, "100");
        pay(ad, R.id.cbBank);
        waitForToast("暂不支持此支付方式");
    }

    @Test
    public void fairsForAnAdAreSearched() {
        loginAs(EXHIBITOR, "123456");
        Activity select = loaded(start(SelectMiceActivity.class), R.id.list);
        type(select, R.id.edit, "电子");
        ((android.widget.TextView) select.findViewById(R.id.edit)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // The search runs on the IME search action and narrows the fairs to one.
        waitFor(() -> count(select.findViewById(R.id.list)) == 1);
    }

    @Test
    public void adRecordsListTheUsersPurchases() {
        loginAs(EXHIBITOR, "123456");
        Activity buys = loaded(start(BuyRecordActivity.class), R.id.list);
        // The exhibitor has one ad purchase on record.
        assertEquals(1, count(buys.findViewById(R.id.list)));
    }

    // ---- records

    private MyMiceRecord record(AdapterView<?> lv, int i) {
        // Reads the item behind row i, adding the header offset, since getItemAtPosition counts
        // headers.
        return (MyMiceRecord) lv.getItemAtPosition(i + headers(lv));
    }

    @Test
    public void decorationRecordsOpenTheCompanyAndTheProduct() {
        loginAs(EXHIBITOR, "123456");
        Activity fits = loaded(start(FitRecordActivity.class), R.id.list);
        View r = row(fits, R.id.list, 0);
        // The name opens the company by id, while the rest of the row opens the product.
        r.findViewById(R.id.vName).performClick();
        Intent company = nextStarted();
        assertEquals(FitCompanyActivity.class.getName(), company.getComponent().getClassName());
        assertEquals("w3001", company.getStringExtra("id"));
        r.performClick();
        waitStarted();
        assertEquals(ProductDetailsActivity.class.getName(), next());
    }

    @Test
    public void bookedFairsOpenTheFair() {
        loginAs(EXHIBITOR, "123456");
        Activity fixed = loaded(start(FixedActivity.class), R.id.list);
        // The exhibitor has three bookings, with the newest first.
        assertEquals(3, count(fixed.findViewById(R.id.list)));
        tapRow(fixed, R.id.list, 0);
        Intent fair = nextStarted();
        assertEquals(MiceDetailsActivity.class.getName(), fair.getComponent().getClassName());
        assertEquals("f2", fair.getStringExtra("id")); // the newest booking first
    }

    @Test
    public void exhibitionRecordsRenewOnlyWhereAllowed() {
        loginAs(EXHIBITOR, "123456");
        Activity cz = loaded(start(MyCzActivity.class), R.id.list);
        assertEquals(3, count(cz.findViewById(R.id.list)));
        AdapterView<?> lv = listView(cz.findViewById(R.id.list));
        int renewable = -1;
        // Keeps the last record whose isExtension is 1, and other is any other row.
        for (int i = 0; i < 3; i++) {
            if (record(lv, i).getIsExtension() == 1) {
                renewable = i;
            }
        }
        int other = renewable == 0 ? 1 : 0;
        // Tapping renew on a record that cannot be renewed changes nothing on the backend.
        row(cz, R.id.list, other).findViewById(R.id.downTime).performClick();
        row(cz, R.id.list, renewable).findViewById(R.id.downTime).performClick();
        // Copied into a final local so the lambda below can use it.
        int r = renewable;
        // After renewing, the record's isExtension drops to 0 and the backend's position is marked
        // extended.
        waitFor(() -> record(lv, r).getIsExtension() == 0);
        assertEquals(1, server.row("positions", "positionId", record(lv, r).getPositionId()).get("extended"));
        assertNull(server.row("positions", "positionId", record(lv, other).getPositionId()).get("extended"));
        row(cz, R.id.list, renewable).performClick();
        assertEquals(MiceDetailsActivity.class.getName(), next());
    }
}
