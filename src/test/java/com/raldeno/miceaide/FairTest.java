/*
 * Robolectric tests drive the fair detail screen through its tabs, exhibitor paging, favourites,
 * organizer link, video link, map navigation, booth booking and share, and one test renders the
 * ticket screen from a hand-built Ticket. Most tests open a fair through fair(), which waits until
 * the server's name for that fair appears as the title, then assert on views, toasts, started
 * intents and server rows. withSeed rewrites the seed document, points the mice.seed property at
 * the rewritten copy and resets the server; dropSeed clears that property after every test. Booth
 * picking goes through a popup list whose choice is echoed into the zw view.
 */
package com.raldeno.miceaide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldeno.miceaide.activity.home.CompanyActivity;
import com.raldeno.miceaide.activity.home.HomeActivity;
import com.raldeno.miceaide.activity.home.MiceDetailsActivity;
import com.raldeno.miceaide.activity.home.SeachOkActivity;
import com.raldeno.miceaide.activity.home.TicketActivity;
import com.raldeno.miceaide.bean.Fair;
import com.raldeno.miceaide.bean.InternalAD;
import com.raldeno.miceaide.bean.Position;
import com.raldeno.miceaide.bean.Ticket;
import com.raldeno.miceaide.common.CommonWebViewActivity;
import com.raldeno.miceaide.login.LoginActivity;
import com.raldeno.miceaide.server.MiceServer;
import com.raldeno.miceaide.share.ShareActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/** A fair's detail screen, its favourites, navigation, booth booking and share; the ticket. */
public class FairTest extends AppTest {

    /**
     * Granted all together in the navigation test, and echoed back to onRequestPermissionsResult
     * with two denials and one grant in the denial test.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS};

    /**
     * Runs after each test, so a seed path set by withSeed cannot carry over into a later test's
     * server reset.
     */
    @After
    public void dropSeed() {
        System.clearProperty("mice.seed");
    }

    /** Resets the stand-in from seed.json as changed by the test. */
    static void withSeed(SeedChange change) throws Exception {
        // Reads seed.json relative to the working directory; OrderedField keeps the key order, so
        // the rewritten copy lists fields as the original does.
        JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(new File("stubs/server/seed.json").toPath()),
                StandardCharsets.UTF_8), Feature.OrderedField);
        // The change edits the parsed object in place, before anything is written.
        change.apply(seed);
        File file = File.createTempFile("seed", ".json");
        // Temp files pile up for the whole run and are removed only when the JVM exits.
        file.deleteOnExit();
        Files.write(file.toPath(), seed.toJSONString().getBytes(StandardCharsets.UTF_8));
        // The key set here is the same one dropSeed clears after the test.
        System.setProperty("mice.seed", file.getPath());
        MiceServer.get().reset();
    }

    /**
     * Single-method interface, so tests pass the seed edit as a lambda.
     */
    interface SeedChange {
        void apply(JSONObject seed);
    }

    /** The detail screen as a fair row opens it, once the detail has arrived. */
    private MiceDetailsActivity fair(String fairId, boolean fromYuShou) {
        // The fromYuShou extra selects the pre-sale layout that
        // preSaleSwapsTheTabsAndClosedFairsHideBooking checks.
        MiceDetailsActivity a = start(MiceDetailsActivity.class, new Intent(app, MiceDetailsActivity.class)
                .putExtra("id", fairId).putExtra("fromYuShou", fromYuShou));
        // The expected title comes from the server's own fairs row, so the wait holds whatever
        // name the seed gives.
        String name = server.row("fairs", "fairId", fairId).get("name").toString();
        // The title matching the server name is the sign that the detail response has been
        // applied.
        waitFor(() -> name.equals(text(a.getWindow().getDecorView(), R.id.title)));
        return a;
    }

    private static boolean shown(MiceDetailsActivity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static int boothImages(MiceDetailsActivity a) {
        // One child of ll_two is not a booth image, so with two images the group holds three
        // children and this returns 2.
        return ((ViewGroup) a.findViewById(R.id.ll_two)).getChildCount() - 1;
    }

    private static ListView exhibitors(MiceDetailsActivity a) {
        return a.findViewById(R.id.list_one);
    }

    /** A click on an xUtils @Event view: xUtils drops a click that follows another within 300 ms. */
    private void tap(MiceDetailsActivity a, int id) {
        settle();
        click(a, id);
    }

    private Intent waitForStarted() {
        // The start follows asynchronous work, so the test waits for it before nextStarted
        // consumes it.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return nextStarted();
    }

    /** Opens the booth popup and picks the booth with this code. */
    private void pickBooth(MiceDetailsActivity a, String code) {
        tap(a, R.id.llSelect);
        // The popup opens asynchronously; the test reads it only once it is showing.
        waitFor(() -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing());
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        ListView list = pop.getContentView().findViewById(R.id.list_pop);
        // Every row whose Position code matches is clicked; getView with a null convertView builds
        // a fresh row view for the click.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (code.equals(((Position) list.getAdapter().getItem(i)).getPositionCode())) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        // Choosing a booth must close the popup and write the code into zw.
        assertFalse(pop.isShowing());
        assertEquals(code, text(a.getWindow().getDecorView(), R.id.zw));
    }

    @Test
    public void aHomeRowOpensTheFairWithItsTabsAndExhibitors() {
        HomeActivity home = start(HomeActivity.class);
        ListView rows = home.findViewById(R.id.ll_list);
        waitFor(() -> rows.getAdapter().getCount() > 0);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Only the f1 row is clicked, and the detail screen it opens is followed.
            if ("f1".equals(((Fair) rows.getAdapter().getItem(i)).getFairId())) {
                rows.getChildAt(i).performClick();
            }
        }
        MiceDetailsActivity a = (MiceDetailsActivity) follow();
        // The seed gives f1 two exhibitors.
        waitFor(() -> exhibitors(a).getAdapter().getCount() == 2);
        View root = a.getWindow().getDecorView();
        assertEquals("2029中国国际汽车展览会", text(root, R.id.title));
        assertEquals("免费", text(root, R.id.hz_tick));
        assertEquals("中国国际展览中心(新馆)", text(root, R.id.hz_place));
        assertEquals("北京国际会展有限公司", text(root, R.id.company));
        assertTrue(shadowOf((WebView) a.findViewById(R.id.web)).getLastLoadedUrl().endsWith("/fair/fairContent?fairId=f1"));

        // Tab two shows the booth section with its bottom bar ll_bom; tab three hides both.
        click(a, R.id.radio_two);
        assertTrue(shown(a, R.id.ll_two) && shown(a, R.id.ll_bom) && !shown(a, R.id.ll_one));
        assertEquals(2, boothImages(a));
        click(a, R.id.radio_three);
        assertTrue(shown(a, R.id.ll_three) && !shown(a, R.id.ll_two) && !shown(a, R.id.ll_bom));
        click(a, R.id.radio_one);
        // The first exhibitor row opens the company screen carrying that exhibitor as an
        // InternalAD.
        exhibitors(a).getChildAt(0).performClick();
        Intent company = nextStarted();
        assertEquals(CompanyActivity.class.getName(), company.getComponent().getClassName());
        assertEquals("u1002", ((InternalAD) company.getSerializableExtra("data")).getUcode());
    }

    @Test
    public void preSaleSwapsTheTabsAndClosedFairsHideBooking() {
        // Pre-sale f2 shows its ticket price and puts the booth layout first, so tab one shows
        // ll_two and tab two the exhibitors.
        MiceDetailsActivity a = fair("f2", true);
        assertEquals("50.00元门票", text(a.getWindow().getDecorView(), R.id.hz_tick));
        assertEquals("展会布局", text(a.getWindow().getDecorView(), R.id.radio_one));
        assertTrue(shown(a, R.id.ll_two) && !shown(a, R.id.ll_one));
        click(a, R.id.radio_two);
        assertTrue(shown(a, R.id.ll_one) && !shown(a, R.id.ll_two));
        // A pull-down reload must leave the exhibitors tab selected.
        pull(a.findViewById(R.id.scroll_view), true);
        settle();
        assertTrue(shown(a, R.id.ll_one) && !shown(a, R.id.ll_two)); // still the exhibitors

        // Closed fair f3 shows its booth section without the ll_bom booking bar.
        MiceDetailsActivity closed = fair("f3", false);
        click(closed, R.id.radio_two);
        assertTrue(shown(closed, R.id.ll_two) && !shown(closed, R.id.ll_bom));
    }

    @Test
    public void exhibitorsPageUpAndAPullDownReloadsWithoutDuplicates() throws Exception {
        withSeed(seed -> {
            JSONArray positions = seed.getJSONArray("positions");
            // Eleven extra f1 booths for exhibitor u1004 push the exhibitor list past one page.
            for (int i = 0; i < 11; i++) {
                positions.add(JSON.parseObject("{\"positionId\":\"q" + i + "\",\"fairId\":\"f1\",\"positionCode\":\"Z" + i
                        + "\",\"exhibitorId\":\"u1004\",\"isExtension\":0}"));
            }
        });
        MiceDetailsActivity a = fair("f1", false);
        PullToRefreshBase<?> scroll = a.findViewById(R.id.scroll_view);
        // The seed's two f1 exhibitors plus the eleven added make 13: the first page holds 10 and
        // the next pull-up adds the other 3.
        waitFor(() -> exhibitors(a).getAdapter().getCount() == 10);
        pull(scroll, false);
        waitFor(() -> exhibitors(a).getAdapter().getCount() == 13);
        // A further pull-up finds nothing more, so the count stays at 13 with no row repeated.
        pull(scroll, false);
        settle();
        assertEquals(13, exhibitors(a).getAdapter().getCount());
        // Pull-down restarts from page one, replacing the list, so the count drops back to 10.
        pull(scroll, true);
        waitFor(() -> exhibitors(a).getAdapter().getCount() == 10);
        click(a, R.id.radio_two);
        // The added positions bring no booth images, so the count is still the seed's two.
        assertEquals(2, boothImages(a));
    }

    @Test
    public void favouritesTheFairAndItsOrganizer() {
        // This account is ucode u1002 in the stores checks below.
        loginAs("13800000002", "123456");
        MiceDetailsActivity a = fair("f1", false);
        // collect stores fair f1; btn_collect stores organizer o2001 and relabels itself.
        click(a, R.id.collect);
        waitForToast("收藏成功");
        assertTrue(server.rows("stores").stream().anyMatch(s -> "u1002".equals(s.get("ucode")) && "f1".equals(s.get("collectedId"))));
        click(a, R.id.btn_collect);
        waitFor(() -> "已收藏".equals(text(a.getWindow().getDecorView(), R.id.btn_collect)));
        assertTrue(server.rows("stores").stream().anyMatch(s -> "u1002".equals(s.get("ucode")) && "o2001".equals(s.get("collectedId"))));
    }

    @Test
    public void loggedOutTapsGoToLoginAndStoredFavouritesOnlyToast() {
        MiceDetailsActivity out = fair("f1", false);
        // tap is used so each click in the loop is more than 300 ms after the previous one.
        for (int id : new int[]{R.id.collect, R.id.btn_collect, R.id.zxdw}) {
            tap(out, id);
            assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        }

        // This account already holds favourites for f1 and its organizer, so both buttons only
        // toast.
        loginAs("13800000001", "123456");
        MiceDetailsActivity a = fair("f1", false);
        assertEquals("已收藏", text(a.getWindow().getDecorView(), R.id.btn_collect));
        click(a, R.id.collect);
        assertEquals("您已收藏此会展", ShadowToast.getTextOfLatestToast());
        click(a, R.id.btn_collect);
        assertEquals("您已收藏此举办方", ShadowToast.getTextOfLatestToast());
        settle();
        // After settling, the stores table still holds its three seeded rows, so neither click
        // added one.
        assertEquals(3, server.rows("stores").size());
    }

    @Test
    public void theOrganizerOpensItsPastFairs() {
        MiceDetailsActivity a = fair("f1", false);
        // backGo opens the organizer's fair list with the wj flag set.
        click(a, R.id.backGo);
        assertTrue(shadowOf(app).peekNextStartedActivity().getBooleanExtra("wj", false));
        SeachOkActivity list = (SeachOkActivity) follow();
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.list)).getRefreshableView();
        // Header and footer views are subtracted, so only fair rows are counted.
        int headers = rows.getHeaderViewsCount() + rows.getFooterViewsCount();
        waitFor(() -> rows.getCount() > headers);
        // The extra settle lets any late page arrive before exactly one row, fair f4, is asserted.
        settle();
        assertEquals(1, rows.getCount() - headers);
        assertEquals("f4", ((Fair) rows.getItemAtPosition(rows.getHeaderViewsCount())).getFairId());
    }

    @Test
    public void theVideoLinkOpensOnlyWhenThereIsOne() {
        // f2 has a videoLink, so shipin is shown and top_iv opens the web screen with that link.
        MiceDetailsActivity a = fair("f2", false);
        assertTrue(shown(a, R.id.shipin));
        click(a, R.id.top_iv);
        Intent web = nextStarted();
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.row("fairs", "fairId", "f2").get("videoLink"), web.getStringExtra("url"));

        // f1 has no video link: shipin is hidden and the click starts nothing.
        MiceDetailsActivity none = fair("f1", false);
        assertFalse(shown(none, R.id.shipin));
        click(none, R.id.top_iv);
        assertNull(nextStarted());
    }

    @Test
    public void navigationGoesFromTheFixToTheVenue() {
        // Granted up front, so the map tap goes straight to the navigation intent.
        shadowOf(app).grantPermissions(LOCATION);
        MiceDetailsActivity a = fair("f1", false);
        tap(a, R.id.map);
        // The intent comes after the location arrives, hence the wait.
        Intent nav = waitForStarted();
        assertEquals(Intent.ACTION_VIEW, nav.getAction());
        // from the location fix to the venue
        assertTrue(nav.getDataString().startsWith("baidumap://map/direction?origin=latlng:39.915,116.404&destination=latlng:40.0663,116.5546&"));
    }

    @Test
    public void navigationNeedsThePermissionAndTheVenueCoordinates() throws Exception {
        // Without granted permissions the tap requests them with request code 0; nextStarted
        // discards anything started meanwhile.
        MiceDetailsActivity a = fair("f1", false);
        tap(a, R.id.map);
        assertEquals(0, shadowOf(a).getLastRequestedPermission().requestCode);
        nextStarted();
        // Any denial among the results toasts the failure; here two of three are denied.
        a.onRequestPermissionsResult(0, LOCATION, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals("权限授权失败，无法进入导航", ShadowToast.getTextOfLatestToast());

        // Clears lngAndLat on the first seeded fair; with permission granted, the tap then toasts
        // the init-failure message and starts nothing.
        withSeed(seed -> ((JSONObject) seed.getJSONArray("fairs").get(0)).put("lngAndLat", ""));
        shadowOf(app).grantPermissions(LOCATION);
        MiceDetailsActivity noPlace = fair("f1", false);
        tap(noPlace, R.id.map);
        waitForToast("数据初始化失败");
        assertNull(nextStarted());

        // With the server offline the detail never arrives, so this screen is started directly
        // rather than through fair(), which would wait for a title forever.
        server.offline(true); // the detail never comes
        MiceDetailsActivity notLoaded = start(MiceDetailsActivity.class, new Intent(app, MiceDetailsActivity.class).putExtra("id", "f1"));
        settle();
        // Clears earlier toasts, so the earlier identical message cannot satisfy the wait below.
        ShadowToast.reset();
        tap(notLoaded, R.id.map);
        waitForToast("数据初始化失败");
        assertNull(nextStarted());
    }

    @Test
    public void anExhibitorBooksAFreeBoothOnce() {
        // The exhibitor account books free booth B01, stored as position p4; a second tap on the
        // same booth toasts that it is taken.
        loginAs("13800000002", "123456");
        MiceDetailsActivity a = fair("f1", false);
        click(a, R.id.radio_two);
        pickBooth(a, "B01");
        tap(a, R.id.zxdw);
        waitForToast("预订成功");
        assertEquals("u1002", server.row("positions", "positionId", "p4").get("exhibitorId"));
        tap(a, R.id.zxdw);
        waitForToast("该展位已被预订");
    }

    @Test
    public void bookingNeedsABoothAndAnExhibitor() {
        // This account is not an exhibitor: first no booth is chosen, then A03 is refused, and p3
        // stays unbooked.
        loginAs("13800000001", "123456");
        MiceDetailsActivity a = fair("f1", false);
        click(a, R.id.radio_two);
        tap(a, R.id.zxdw);
        assertEquals("请选择展位", ShadowToast.getTextOfLatestToast());
        pickBooth(a, "A03");
        tap(a, R.id.zxdw);
        assertEquals("您现在还不是参展商", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals("", server.row("positions", "positionId", "p3").get("exhibitorId"));
    }

    @Test
    public void shareHandsTheFairToTheShareSheet() {
        MiceDetailsActivity a = fair("f1", false);
        // ib_right hands the content URL, name, imgUrl and pavilionName to the share screen as
        // url, title, image and content.
        click(a, R.id.ib_right);
        Intent share = waitForStarted();
        Map<String, Object> f1 = server.row("fairs", "fairId", "f1");
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(share.getStringExtra("url").endsWith("/fair/fairContent?fairId=f1"));
        assertEquals(f1.get("name"), share.getStringExtra("title"));
        assertEquals(f1.get("imgUrl"), share.getStringExtra("image"));
        assertEquals(f1.get("pavilionName"), share.getStringExtra("content"));
    }

    @Test
    public void theTicketShowsTheVisitorAndTheFair() {
        // The ticket travels as the data extra; vName puts a greeting before the nickname.
        Ticket ticket = new Ticket();
        ticket.setNickName("小王");
        ticket.setFairName("2029深圳国际电子展");
        ticket.setPavilionName("深圳会展中心");
        ticket.setFStartTime("2029-10-10");
        TicketActivity a = start(TicketActivity.class, new Intent(app, TicketActivity.class).putExtra("data", ticket));
        View root = a.getWindow().getDecorView();
        assertEquals("欢迎小王", text(root, R.id.vName));
        assertEquals("2029深圳国际电子展", text(root, R.id.vHzName));
        assertEquals("深圳会展中心", text(root, R.id.place));
        assertEquals("2029-10-10", text(root, R.id.time));
    }
}
