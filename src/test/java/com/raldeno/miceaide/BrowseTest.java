/*
 * Drives the browsing screens end to end under Robolectric. Each test grows the server's rows if
 * it needs to, launches a screen through the base class, and runs the main looper until an adapter
 * reaches an expected row count. It then taps, pulls or types, and checks the started intent or
 * the new count. Search history lives in a database that is emptied before every test. Each test
 * ends by letting late replies land and closing the static waiting dialog. Repeated taps go
 * through later(), which resets the xUtils click time. copies() pushes a collection past the first
 * page of ten rows, so paging can be checked.
 */
package com.raldeno.miceaide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.raldeno.miceaide.activity.home.CompanyActivity;
import com.raldeno.miceaide.activity.home.HomeActivity;
import com.raldeno.miceaide.activity.home.InternationalActivity;
import com.raldeno.miceaide.activity.home.MiceDetailsActivity;
import com.raldeno.miceaide.activity.home.SeachOkActivity;
import com.raldeno.miceaide.activity.home.SearchActivity;
import com.raldeno.miceaide.activity.home.SelectCountryActivity;
import com.raldeno.miceaide.bean.ClassCountry;
import com.raldeno.miceaide.dao.MiceHistoryDB;
import com.raldeno.miceaide.fragment.home.ClassFragment;
import com.raldeno.miceaide.fragment.home.HomeFragment;
import com.raldeno.miceaide.myenum.MessagerEnum;
import com.raldeno.miceaide.net.MiceNetTaskExecuteListener;
import com.raldeno.miceaide.net.MiceNetWorker;
import com.sdsanmi.framework.RaldenoFragmentManager;
import com.sdsanmi.framework.bean.BaseBean;
import com.sdsanmi.framework.net.RaldenoNetTask;
import com.sdsanmi.framework.net.RaldenoNetWorker;
import com.sdsanmi.framework.util.JsonUtil;
import com.sdsanmi.framework.util.SharedPreferencesUtil;
import com.sdsanmi.framework.view.WaitingDialogControll;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/** Home tab, categories, search history, results, pre-sale, international, country. */
public class BrowseTest extends AppTest {

    /**
     * The history tests count entries from zero, so the history table is emptied before each test.
     */
    @Before
    public void clearHistory() {
        MiceHistoryDB.getIntance().deleteHistroy();
    }

    /**
     * xUtils drops an @Event click that comes within 300 ms of the last one (its time is static, so kept from
     * earlier tests too): tests tap faster than a user, so this lets the next tap through.
     */
    static void later() {
        pauseBeforeTap();
    }

    @After
    public void quiet() {
        settle(); // replies still on their way
        WaitingDialogControll.dismissWaitingDialog(); // static: would outlive this test's windows
    }

    // ---- helpers

    void tap(Activity activity, int id) {
        later();
        click(activity, id);
    }

    /**
     * Taps a view that can't be reached by id from an activity, such as a row's delete button or a
     * view inside a fragment, after clearing the click guard.
     */
    static void tap(View v) {
        later();
        v.performClick();
    }

    /** The text of view id in row i, as the adapter draws it. */
    static String rowText(View list, int i, int id) {
        // Has the adapter build row i afresh, with no recycled view and the list's parent as
        // container. The text is therefore what the adapter binds, and the row need not be on
        // screen.
        return ((TextView) adapter(list).getView(i, null, (ViewGroup) list.getParent()).findViewById(id)).getText().toString();
    }

    static void clickRow(View list, int i) {
        // Clicks a freshly built row view. This reaches only click listeners the adapter sets on
        // the row itself, not the list's item-click listener, which clickItem covers.
        adapter(list).getView(i, null, (ViewGroup) list.getParent()).performClick();
    }

    static void clickItem(View v, int position) {
        // Unwraps a pull-to-refresh wrapper to its inner list or grid, as listView in the base
        // does.
        AdapterView<?> av = (AdapterView<?>) (v instanceof PullToRefreshAdapterViewBase
                ? ((PullToRefreshAdapterViewBase<?>) v).getRefreshableView() : v);
        // A ListView counts header views in its positions, and the pull-to-refresh header sits
        // there, so the position is shifted past them. A grid gets no offset. For example, one
        // header and position 2 give item position 3.
        int header = av instanceof android.widget.ListView ? ((android.widget.ListView) av).getHeaderViewsCount() : 0;
        later();
        // Passes no view and id 0; the screen's item listener receives the shifted position.
        av.performItemClick(null, position + header, 0);
    }

    /** Confirms the app's SMAleartDialog (its right-hand button). */
    static void confirm() {
        // Takes whichever dialog was shown last, so call it right after the tap that opened the
        // confirmation.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
    }

    /** Adds n copies of a stand-in row (ids key+"-"+i) to a collection, for paging. */
    @SuppressWarnings("unchecked")
    static void copies(String collection, String key, String id, int n) {
        // The server's state is a map kept in a system property. Locking on that map keeps this
        // edit from interleaving with other code that synchronizes on it.
        Map<String, Object> state = (Map<String, Object>) System.getProperties().get("mice.server.state");
        synchronized (state) {
            List<Map<String, Object>> rows = ((Map<String, List<Map<String, Object>>>) state.get("data")).get(collection);
            Map<String, Object> row = null;
            // Matches rows by the string form of the key. If several match, the last one wins. If
            // none match, row stays null and the LinkedHashMap copy constructor throws.
            for (Map<String, Object> r : rows) {
                if (id.equals(String.valueOf(r.get(key)))) {
                    row = r;
                }
            }
            // Each copy gets its own key and keeps the other fields. For example, id f1 with n 3
            // appends f1-0, f1-1 and f1-2 to the end of the list.
            for (int i = 0; i < n; i++) {
                Map<String, Object> c = new java.util.LinkedHashMap<String, Object>(row);
                c.put(key, id + "-" + i);
                rows.add(c);
            }
        }
    }

    private View homeView(Class<? extends Fragment> cls) {
        // Returns the root view of the tab fragment that the framework's manager holds for that
        // class.
        return RaldenoFragmentManager.getFragmentByClass(cls).getView();
    }

    private HomeActivity home() {
        HomeActivity home = start(HomeActivity.class);
        // Drops the intents queued while the home screen started, so later nextStarted calls see
        // only what the test's own taps start.
        shadowOf(app).clearNextStartedActivities();
        return home;
    }

    private String started() {
        Intent i = nextStarted();
        // Null when nothing was started, which lets a test assert the class name in one line.
        return i == null ? null : i.getComponent().getClassName();
    }

    // ---- tests

    @Test
    public void homeShowsBannerCategoriesAndPagedFairs() {
        copies("fairs", "fairId", "f1", 8); // 13 fairs in China
        home();
        View v = homeView(HomeFragment.class);
        View fairs = v.findViewById(R.id.ll_list);
        // The first page holds 10 of the 13 fairs.
        waitFor(() -> count(fairs) == 10);
        waitFor(() -> ((ViewPager) v.findViewById(R.id.vp_home)).getAdapter() != null);
        assertEquals(2, ((ViewPager) v.findViewById(R.id.vp_home)).getAdapter().getCount());
        View grid = v.findViewById(R.id.gvClass);
        assertEquals(8, count(grid));

        // Cell 0 opens the results screen in pre-sale mode (ys true). Cell 1 opens the
        // international screen, and the search bar opens search with ys false.
        clickItem(grid, 0);
        Intent ys = nextStarted();
        assertEquals(SeachOkActivity.class.getName(), ys.getComponent().getClassName());
        assertTrue(ys.getBooleanExtra("ys", false));
        clickItem(grid, 1);
        assertEquals(InternationalActivity.class.getName(), started());
        tap(v.findViewById(R.id.search_ll));
        Intent search = nextStarted();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertFalse(search.getBooleanExtra("ys", false));
        // The first row's fair id, f1, travels as the id extra.
        clickRow(fairs, 0);
        Intent detail = nextStarted();
        assertEquals(MiceDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("f1", detail.getStringExtra("id"));

        // Pulling up asks for the next page, so the remaining 3 rows join the 10 already shown.
        // Pulling down reloads from the start and drops back to 10.
        pull(v.findViewById(R.id.sms), false);
        waitFor(() -> count(fairs) == 13);
        pull(v.findViewById(R.id.sms), true);
        waitFor(() -> count(fairs) == 10);
    }

    @Test
    public void classFragmentShowsCitiesAndIndustriesAndSearchesByThem() {
        HomeActivity home = home();
        click(home, R.id.linMarketClass);
        View v = homeView(ClassFragment.class);
        View cities = v.findViewById(R.id.gvPlace);
        View industries = v.findViewById(R.id.gvSpecialty);
        // The two grids load in separate requests, so one wait covers both counts.
        waitFor(() -> count(cities) == 4 && count(industries) == 6);

        clickItem(cities, 0); // 北京
        Intent byCity = nextStarted();
        // The first city cell carries its region id as cityId. The results screen is then launched
        // by hand with that same intent.
        assertEquals("110100", byCity.getStringExtra("cityId"));
        SeachOkActivity result = start(SeachOkActivity.class, byCity);
        View list = result.findViewById(R.id.list);
        waitFor(() -> count(list) == 2); // f1, f4

        clickItem(industries, 1); // 电子
        SeachOkActivity byIndustry = (SeachOkActivity) follow();
        View list2 = byIndustry.findViewById(R.id.list);
        waitFor(() -> count(list2) == 1);
        assertEquals("2029深圳国际电子展", rowText(list2, 0, R.id.name));
    }

    @Test
    public void classFragmentExpandsMoreReloadsOnPullAndOnCountry() {
        // With 18 cities the grid shows 15 plus a 更多>> cell as the 16th. Tapping that cell expands
        // the grid in place to all 18 without starting a screen.
        copies("regions", "regionId", "110100", 14); // 18 cities in China
        HomeActivity home = home();
        click(home, R.id.linMarketClass);
        View v = homeView(ClassFragment.class);
        View cities = v.findViewById(R.id.gvPlace);
        waitFor(() -> count(cities) == 16);
        assertEquals("更多>>", ((ClassCountry) adapter(cities).getItem(15)).getName());
        clickItem(cities, 15);
        assertEquals(18, count(cities));
        // Lets the grid lay out after the expansion before its children are counted.
        idle();
        assertEquals(18, ((ViewGroup) cities).getChildCount()); // every cell is laid out, none cut off
        assertNull(nextStarted());

        // Pulling down reloads and collapses the grid back to 16 cells.
        pull(v.findViewById(R.id.sms), true);
        waitFor(() -> count(cities) == 16);

        // The stored country, together with a COUNTRY event, makes the fragment reload its cities
        // for that country.
        SharedPreferencesUtil.save(app, "country", "100002");
        EventBus.getDefault().post(MessagerEnum.COUNTRY);
        waitFor(() -> count(cities) == 1); // 东京
    }

    @Test
    public void searchSavesHistoryAndOpensResults() {
        SearchActivity search = start(SearchActivity.class);
        // The search box is tv_title and tv_right is the button that runs the search.
        type(search, R.id.tv_title, "汽车");
        tap(search, R.id.tv_right);
        SeachOkActivity result = (SeachOkActivity) follow();
        View list = result.findViewById(R.id.list);
        waitFor(() -> count(list) == 2); // f1, f7
        // The term is saved when the search runs, so the search screen's own history list already
        // holds it.
        assertEquals(1, count(search.findViewById(R.id.list)));
        assertEquals("汽车", rowText(search.findViewById(R.id.list), 0, R.id.vName));
    }

    @Test
    public void historyIsDeDuplicatedLimitedFilteredAndDeleted() throws InterruptedException {
        SearchActivity search = start(SearchActivity.class);
        // Twelve searches go past the history limit of ten checked below. Each search sleeps 2 ms
        // so that every entry gets a distinct time.
        for (int i = 0; i < 12; i++) {
            type(search, R.id.tv_title, "展" + i);
            tap(search, R.id.tv_right);
            Thread.sleep(2); // entries are ordered by their (real) time
        }
        type(search, R.id.tv_title, "展3");
        tap(search, R.id.tv_right); // again: moved to the top, not doubled
        // Empty text shows the whole history; any other text filters it.
        type(search, R.id.tv_title, "");
        View history = search.findViewById(R.id.list);
        assertEquals(10, count(history));
        assertEquals("展3", rowText(history, 0, R.id.vName));
        // Newest first: 展3 was searched last, then 展11.
        assertEquals("展11", rowText(history, 1, R.id.vName));

        type(search, R.id.tv_title, "展1");
        assertEquals(3, count(history)); // 展1, 展10, 展11

        type(search, R.id.tv_title, "");
        // Deletes through row 0's own button, which asks for confirmation first.
        tap(adapter(history).getView(0, null, (ViewGroup) history.getParent()).findViewById(R.id.delete));
        confirm();
        // Runs the deletion's follow-up on the looper before the rows are counted.
        idle();
        assertEquals(10, count(history)); // 展3 gone, 展2 comes up
        assertEquals("展11", rowText(history, 0, R.id.vName));

        ViewGroup page = (ViewGroup) history.getParent();
        tap(page.getChildAt(page.indexOfChild(history) + 1)); // "delete" under the list (rows have one too)
        confirm();
        assertEquals(0, count(history));
    }

    @Test
    public void resultsPageResearchOpenAFairAndShowEmpty() {
        // Pages hold 10 rows. Pulling up shows all 14 and pulling down resets to 10.
        copies("fairs", "fairId", "f1", 12); // 14 fairs named 汽车
        SeachOkActivity result = start(SeachOkActivity.class, new Intent(app, SeachOkActivity.class).putExtra("result", "汽车"));
        View list = result.findViewById(R.id.list);
        waitFor(() -> count(list) == 10);
        pull(list, false);
        waitFor(() -> count(list) == 14);
        pull(list, true);
        waitFor(() -> count(list) == 10);

        // Searching again from the results page also saves the term, as the history database then
        // shows.
        type(result, R.id.tv_title, "深圳");
        tap(result, R.id.tv_right);
        waitFor(() -> count(list) == 1);
        assertEquals("深圳", MiceHistoryDB.getIntance().loadhistory("").get(0).getName());

        clickRow(list, 0);
        Intent detail = nextStarted();
        assertEquals(MiceDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("f2", detail.getStringExtra("id"));
        // This results screen was not opened in pre-sale mode, so fromYuShou is false.
        assertFalse(detail.getBooleanExtra("fromYuShou", true));

        type(result, R.id.tv_title, "没有这个展");
        tap(result, R.id.tv_right);
        waitFor(() -> count(list) == 0);
        // The empty view belongs to the inner list, not to the pull-to-refresh wrapper.
        View empty = ((PullToRefreshAdapterViewBase<?>) list).getRefreshableView().getEmptyView();
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void preSaleListsAdvanceFairsWithCountdownAndSearchesThroughSearch() {
        home();
        clickItem(homeView(HomeFragment.class).findViewById(R.id.gvClass), 0);
        SeachOkActivity ys = (SeachOkActivity) follow();
        View list = ys.findViewById(R.id.list);
        waitFor(() -> count(list) == 2); // f2, f3
        // Pre-sale rows show a countdown in whole days; the pattern accepts any day count.
        assertTrue(rowText(list, 0, R.id.downTime).matches("倒计时\\d+天"));
        clickRow(list, 0);
        assertTrue(nextStarted().getBooleanExtra("fromYuShou", false));

        // In pre-sale mode, tapping the title opens the search screen for a result instead of
        // editing in place.
        tap(ys, R.id.tv_title);
        Intent pick = nextStarted();
        SearchActivity search = start(SearchActivity.class, pick);
        type(search, R.id.tv_title, "食品");
        tap(search, R.id.tv_right);
        // Search finishes with result code 1. The result is handed to the pre-sale screen by hand,
        // together with the same request intent.
        assertTrue(search.isFinishing());
        assertEquals(1, shadowOf(search).getResultCode());
        shadowOf(ys).receiveResult(pick, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        waitFor(() -> count(list) == 1);
        assertEquals("2029广州国际食品展", rowText(list, 0, R.id.name));
    }

    @Test
    public void internationalShowsAdsCountriesAndPagedExhibitors() {
        copies("users", "ucode", "u1002", 12); // 14 exhibitors in China
        home();
        clickItem(homeView(HomeFragment.class).findViewById(R.id.gvClass), 1);
        InternationalActivity inter = (InternationalActivity) follow();
        View countries = inter.findViewById(R.id.gvClass);
        View list = inter.findViewById(R.id.ll_list);
        // Four country cells plus a 更多 cell.
        waitFor(() -> count(countries) == 5);
        assertEquals("更多", rowText(countries, 4, R.id.vName));
        assertEquals(2, ((ViewPager) inter.findViewById(R.id.vp_home)).getAdapter().getCount());
        waitFor(() -> count(list) == 10);
        // On this screen the refresh view is the scroll container smScroll, not the list.
        pull(inter.findViewById(R.id.smScroll), false);
        waitFor(() -> count(list) == 14);
        pull(inter.findViewById(R.id.smScroll), true);
        waitFor(() -> count(list) == 10);

        clickRow(list, 0);
        Intent company = nextStarted();
        assertEquals(CompanyActivity.class.getName(), company.getComponent().getClassName());
        // The company extra carries the name the row shows.
        assertEquals(rowText(list, 0, R.id.vName), company.getStringExtra("company"));

        clickItem(countries, 1); // 日本
        // The chosen country is saved in preferences and the international screen closes itself.
        assertEquals("100002", SharedPreferencesUtil.get(app, "country"));
        assertTrue(inter.isFinishing());
        View fairs = homeView(HomeFragment.class).findViewById(R.id.ll_list);
        waitFor(() -> count(fairs) == 1); // the home tab reloaded for Japan: f6
    }

    @Test
    public void selectCountryByContinentStoresAndPostsIt() {
        InternationalActivity inter = start(InternationalActivity.class);
        View countries = inter.findViewById(R.id.gvClass);
        waitFor(() -> count(countries) == 5);
        clickItem(countries, 4); // 更多
        SelectCountryActivity select = (SelectCountryActivity) follow();
        View left = select.findViewById(R.id.list_left);
        View right = select.findViewById(R.id.list_right);
        // Eight continent rows. Before any continent is chosen, the right-hand list shows the hot
        // countries.
        waitFor(() -> count(left) == 8);
        assertEquals(4, count(right)); // hot
        // Choosing a continent replaces the right-hand list at once, so no wait is needed.
        clickItem(left, 2); // 欧洲
        assertEquals(2, count(right));
        assertEquals("法国", rowText(right, 1, R.id.vName));
        clickItem(right, 1);
        assertEquals("100004", SharedPreferencesUtil.get(app, "country"));
        assertTrue(select.isFinishing());
        assertTrue(inter.isFinishing()); // it heard COUNTRY
    }

    @Test
    public void screensOpenedOfflineLoadOnceTheNetworkIsBack() {
        // All three screens start while requests fail, and settle lets those failures land.
        server.offline(true);
        InternationalActivity inter = start(InternationalActivity.class);
        SelectCountryActivity select = start(SelectCountryActivity.class);
        SeachOkActivity byCity = start(SeachOkActivity.class, new Intent(app, SeachOkActivity.class).putExtra("cityId", "110100"));
        settle();
        clickItem(select.findViewById(R.id.list_left), 0); // 热门, before any list came
        // With no data loaded, the hot list stays empty.
        assertEquals(0, count(select.findViewById(R.id.list_right)));

        server.offline(false);
        pull(inter.findViewById(R.id.smScroll), false); // reloads all, asks for no page besides
        View list = inter.findViewById(R.id.ll_list);
        waitFor(() -> count(list) == 2);
        // Settles and then checks again, so a second late page would show up in the count.
        settle();
        assertEquals(2, count(list));

        View found = byCity.findViewById(R.id.list);
        pull(found, true); // the server time first, then the fairs
        waitFor(() -> count(found) == 2); // f1, f4
    }

    @Test
    public void cityDataListsTheRegionsUnderAParent() {
        List<BaseBean> got = new java.util.ArrayList<BaseBean>();
        // Calls the worker directly rather than through a screen. The listener collects each
        // success on the main looper, which waitFor runs.
        MiceNetWorker worker = new MiceNetWorker(app);
        worker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(app) {
            @Override
            public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean) {
                got.add(baseBean);
            }
        });
        worker.getCityData("110000");
        waitFor(() -> !got.isEmpty());
        // The reply's info is a JSON string with its rows under listItems. Parent 110000 yields
        // one region.
        List<ClassCountry> cities = JsonUtil.fromList((String) got.get(0).getInfo(), "listItems", ClassCountry.class);
        assertEquals(1, cities.size());
        assertEquals("110100", cities.get(0).getRegionId());
    }
}
