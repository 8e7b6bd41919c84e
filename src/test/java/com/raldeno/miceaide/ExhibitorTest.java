/*
 * Exercises the exhibitor page and the goods page. company() launches the exhibitor screen with a
 * bean carrying only the ucode, then waits until the name from the server's users row is shown.
 * goodsPage() then clicks a goods cell and follows the started intent. Tests that need a user call
 * loginAs first. Tests that change seed data set a seed property, which the After method clears.
 * Share tests poll for the started intent rather than reading it at once.
 */
package com.raldeno.miceaide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.raldeno.miceaide.activity.home.CompanyActivity;
import com.raldeno.miceaide.activity.home.GoodDetailsActivity;
import com.raldeno.miceaide.activity.home.MiceDetailsActivity;
import com.raldeno.miceaide.activity.my.CompanyContentActivity;
import com.raldeno.miceaide.bean.Good;
import com.raldeno.miceaide.bean.GoodsClass;
import com.raldeno.miceaide.bean.InternalAD;
import com.raldeno.miceaide.chart.ChartActivity;
import com.raldeno.miceaide.chart.EaseChatFragment;
import com.raldeno.miceaide.common.CommonWebViewActivity;
import com.raldeno.miceaide.login.LoginActivity;
import com.raldeno.miceaide.share.ShareActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** An exhibitor's page (goods, favourite, introduction, video, share) and a goods page (call, chat, share). */
public class ExhibitorTest extends AppTest {

    /**
     * Permissions the chat screen asks for. One test grants both, and another reports one granted
     * and one denied.
     */
    private static final String[] CHAT = {Manifest.permission.VIBRATE, Manifest.permission.RECORD_AUDIO};

    @After
    public void dropSeed() {
        // A system property outlives the test, so leaving the seed set would change the data of
        // later tests.
        System.clearProperty("mice.seed");
    }

    /** The exhibitor page as a fair's exhibitor row opens it, once the detail has arrived. */
    private CompanyActivity company(String ucode) {
        // Only the ucode is set; the screen loads the rest of the exhibitor's details itself.
        InternalAD ad = new InternalAD();
        ad.setUcode(ucode);
        CompanyActivity a = start(CompanyActivity.class, new Intent(app, CompanyActivity.class).putExtra("data", ad));
        // The expected name is read from the server's row, so the wait ends only once the detail
        // reply has been bound.
        String name = server.row("users", "ucode", ucode).get("companyName").toString();
        waitFor(() -> name.equals(text(a.getWindow().getDecorView(), R.id.company_name)));
        return a;
    }

    private static GridView goods(Activity a) {
        return a.findViewById(R.id.gv_one);
    }

    private static List<String> goodsIds(Activity a) {
        List<String> ids = new ArrayList<>();
        // Reads the bound items, not the visible cells, so every goods id is listed.
        for (int i = 0; i < goods(a).getAdapter().getCount(); i++) {
            ids.add(((Good) goods(a).getAdapter().getItem(i)).getGoodsId());
        }
        return ids;
    }

    /** The goods page as the exhibitor page's goods cell opens it. */
    private GoodDetailsActivity goodsPage(String ucode, String goodsId) {
        CompanyActivity c = company(ucode);
        // Cells follow the adapter's order, so the id's index picks its cell.
        goods(c).getChildAt(goodsIds(c).indexOf(goodsId)).performClick();
        return (GoodDetailsActivity) follow();
    }

    /** A click after the xUtils 300 ms double-tap guard has passed. */
    private void tap(Activity a, int id) {
        // settle runs the looper for 400 ms, longer than the 300 ms guard, and lets earlier
        // replies land before the click.
        settle();
        click(a, id);
    }

    private void pickCategory(CompanyActivity a, String name) {
        // Opens the category popup, whose list is found through the latest popup Robolectric
        // recorded.
        click(a, R.id.Linclazz);
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        ListView list = pop.getContentView().findViewById(R.id.list_pop);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Clicks each row whose name matches, passing a freshly built row view and its
            // position as the id.
            if (name.equals(((GoodsClass) list.getAdapter().getItem(i)).getName())) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        // Picking a category must close the popup.
        assertFalse(pop.isShowing());
    }

    private Intent waitForStarted() {
        // peek leaves the intent queued, so nextStarted can take it after the wait.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return nextStarted();
    }

    @Test
    public void aFairExhibitorRowOpensItsPageWithEveryGoodsCell() {
        MiceDetailsActivity fair = start(MiceDetailsActivity.class, new Intent(app, MiceDetailsActivity.class).putExtra("id", "f1"));
        ListView exhibitors = fair.findViewById(R.id.list_one);
        // Waits for laid-out rows because the test clicks the child view itself.
        waitFor(() -> exhibitors.getChildCount() > 0);
        exhibitors.getChildAt(0).performClick();
        CompanyActivity a = (CompanyActivity) follow();
        waitFor(() -> goods(a).getAdapter().getCount() == 3);
        View root = a.getWindow().getDecorView();
        assertEquals("深圳华光电子有限公司", text(root, R.id.company_name));
        assertEquals("LED照明,智能终端", text(root, R.id.bj));
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_zp).getVisibility());
        // All three cells are laid out in the grid, not only counted by the adapter.
        assertEquals(3, goods(a).getChildCount());

        goods(a).getChildAt(goodsIds(a).indexOf("g1")).performClick();
        Intent detail = nextStarted();
        assertEquals(GoodDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("g1", ((Good) detail.getSerializableExtra("data")).getGoodsId());
        assertFalse(detail.getBooleanExtra("isMe", true));
    }

    @Test
    public void goodsFilterByCategoryOrRecommended() {
        CompanyActivity a = company("u1002");
        // Filtering by category leaves only g4.
        pickCategory(a, "智能终端");
        waitFor(() -> goodsIds(a).equals(List.of("g4")));
        assertEquals("智能终端", text(a.getWindow().getDecorView(), R.id.clazz));
        // Ticking recommended switches the list to g1 and resets the category label to 分类.
        click(a, R.id.ck_tj);
        waitFor(() -> goodsIds(a).equals(List.of("g1")));
        assertEquals("分类", text(a.getWindow().getDecorView(), R.id.clazz));
        pickCategory(a, "全部");
        waitFor(() -> goodsIds(a).size() == 3);
    }

    @Test
    public void goodsPageUpAndAPullDownStartsAgain() throws Exception {
        // Adds 11 goods for u1002 before the screen loads. With the three it already has, that
        // makes 14.
        FairTest.withSeed(seed -> {
            JSONArray goods = seed.getJSONArray("goods");
            for (int i = 0; i < 11; i++) {
                goods.add(JSON.parseObject("{\"goodsId\":\"x" + i + "\",\"exhibitorId\":\"u1002\",\"name\":\"样品" + i
                        + "\",\"categoryId\":\"c1\",\"status\":0,\"isTop\":0,\"fAddTime\":\"2026-09-0" + (i % 9 + 1) + " 10:00\"}"));
            }
        });
        CompanyActivity a = company("u1002");
        PullToRefreshBase<?> refresh = a.findViewById(R.id.sms);
        // Ten goods per page: pulling up loads the other 4, and pulling down starts again at 10.
        waitFor(() -> goodsIds(a).size() == 10);
        pull(refresh, false);
        waitFor(() -> goodsIds(a).size() == 14);
        pull(refresh, true);
        waitFor(() -> goodsIds(a).size() == 10);
    }

    @Test
    public void favouritesTheExhibitor() {
        // The favourite is stored under the logged-in user's ucode, u1003, with u1002 as the
        // collected id.
        loginAs("13800000003", "123456");
        CompanyActivity a = company("u1002");
        click(a, R.id.collect);
        waitForToast("收藏成功");
        assertTrue(server.rows("stores").stream().anyMatch(s -> "u1003".equals(s.get("ucode")) && "u1002".equals(s.get("collectedId"))));
        // A second tap reports that the exhibitor is already a favourite.
        click(a, R.id.collect);
        assertEquals("已收藏参展商", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouriteNeedsALoginAndIsNotSentTwice() {
        // While logged out, the tap opens the login screen instead.
        click(company("u1002"), R.id.collect);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        loginAs("13800000001", "123456");
        // For this user the toast comes without waiting for a request. settle then shows that the
        // stores rows still number 3, so nothing was added.
        click(company("u1002"), R.id.collect);
        assertEquals("已收藏参展商", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(3, server.rows("stores").size());
    }

    @Test
    public void theIntroductionOpensOnItsOwnPage() {
        // The introduction opens on its own screen, titled 参展商简介, showing the descrip field.
        click(company("u1002"), R.id.ll_content);
        Activity intro = follow();
        assertTrue(intro instanceof CompanyContentActivity);
        assertEquals("参展商简介", text(intro.getWindow().getDecorView(), R.id.tv_title));
        assertEquals(server.row("users", "ucode", "u1002").get("descrip"), text(intro.getWindow().getDecorView(), R.id.content));
    }

    @Test
    public void theVideoOpensOnlyWhenThereIsOne() {
        // u1004 has a videoLink, so the video badge shows and top_iv opens the link in the web
        // view. u1002 has none, and the same tap starts nothing.
        CompanyActivity a = company("u1004");
        assertEquals(View.VISIBLE, a.findViewById(R.id.shipin).getVisibility());
        click(a, R.id.top_iv);
        Intent web = nextStarted();
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.row("users", "ucode", "u1004").get("videoLink"), web.getStringExtra("url"));

        CompanyActivity none = company("u1002");
        click(none, R.id.top_iv);
        assertNull(nextStarted());
    }

    @Test
    public void shareHandsTheExhibitorToTheShareSheet() {
        tap(company("u1002"), R.id.share);
        // The share screen starts only after a reply arrives, so the test polls for it.
        Intent share = waitForStarted();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // Only the exhibitor path is checked, so the url's host can be anything.
        assertTrue(share.getStringExtra("url").contains("/share/exhibitor?exhibitorId=u1002"));
        assertEquals("深圳华光电子有限公司", share.getStringExtra("title"));
        assertEquals(server.row("users", "ucode", "u1002").get("logoUrl"), share.getStringExtra("image"));
    }

    @Test
    public void goodsPageShowsItsPicturesAndCallsTheExhibitor() {
        GoodDetailsActivity a = goodsPage("u1002", "g1");
        View root = a.getWindow().getDecorView();
        assertEquals("LED面板灯", text(root, R.id.name));
        // Two pictures in the pager and one in the image strip below it.
        assertEquals(2, ((ViewPager) a.findViewById(R.id.vp_home)).getAdapter().getCount());
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.ll_img)).getChildCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_bom).getVisibility());
        // The dial listener is set only once a reply arrives, so the test waits for it before
        // clicking.
        waitFor(() -> a.findViewById(R.id.tel).hasOnClickListeners());
        click(a, R.id.tel);
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // This is the phone that logs in as the exhibitor in the self-chat test.
        assertEquals("tel:13800000002", dial.getDataString());
    }

    @Test
    public void chatOpensAConversationThatSends() {
        loginAs("13800000001", "123456");
        GoodDetailsActivity goods = goodsPage("u1002", "g1");
        click(goods, R.id.chat);
        // Permissions are granted after the click but before follow launches the chat screen.
        shadowOf(app).grantPermissions(CHAT);
        Activity chat = follow();
        assertTrue(chat instanceof ChartActivity);
        // The conversation lives in a fragment inside the chat activity.
        EaseChatFragment fragment = (EaseChatFragment) ((ChartActivity) chat).getSupportFragmentManager().findFragmentById(R.id.chart);
        View root = fragment.getView();
        assertEquals("深圳华光电子有限公司", text(root, R.id.tv_title));
        ListView messages = root.findViewById(R.id.message_list);
        int before = messages.getAdapter().getCount();
        type(chat, R.id.et_sendmessage, "请问起订量多少？");
        tap(chat, R.id.btn_send);
        // Sending adds exactly one message at once, carrying the typed text and addressed to
        // u1002, and clears the input.
        assertEquals(before + 1, messages.getAdapter().getCount());
        assertEquals("请问起订量多少？", ((com.hyphenate.chat.EMMessage) messages.getAdapter().getItem(before)).getText());
        assertEquals("u1002", ((com.hyphenate.chat.EMMessage) messages.getAdapter().getItem(before)).getTo());
        assertEquals("", text(root, R.id.et_sendmessage));
    }

    @Test
    public void chatNeedsALoginAnotherUserAndTheVoicePermission() {
        GoodDetailsActivity out = goodsPage("u1002", "g1");
        click(out, R.id.chat);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        loginAs("13800000002", "123456");
        click(goodsPage("u1002", "g1"), R.id.chat);
        assertEquals("不能与自己聊天", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        // Opens chat directly to test the permission callback: one denial out of two is enough for
        // the warning toast.
        ChartActivity chat = start(ChartActivity.class, new Intent(app, ChartActivity.class).putExtra("userId", "u1005"));
        chat.onRequestPermissionsResult(0, CHAT, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("权限授权失败，语音聊天功能可能无法使用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareHandsTheGoodsToTheShareSheet() {
        GoodDetailsActivity a = goodsPage("u1002", "g1");
        click(a, R.id.ib_right);
        Intent share = waitForStarted();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // endsWith requires the goods path to end the url.
        assertTrue(share.getStringExtra("url").endsWith("/share/goods?goodsId=g1"));
        assertEquals("LED面板灯", share.getStringExtra("title"));
        assertEquals(server.row("goods", "goodsId", "g1").get("thumbnail"), share.getStringExtra("image"));
        assertEquals(server.row("goods", "goodsId", "g1").get("content"), share.getStringExtra("content"));
    }
}
