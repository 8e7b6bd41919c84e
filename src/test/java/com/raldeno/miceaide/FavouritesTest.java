package com.raldeno.miceaide;

import static com.raldeno.miceaide.BrowseTest.clickItem;
import static com.raldeno.miceaide.BrowseTest.confirm;
import static com.raldeno.miceaide.BrowseTest.copies;
import static com.raldeno.miceaide.BrowseTest.rowText;
import static com.raldeno.miceaide.BrowseTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.raldeno.miceaide.activity.home.CompanyActivity;
import com.raldeno.miceaide.activity.home.HomeActivity;
import com.raldeno.miceaide.activity.home.MessageListActivity;
import com.raldeno.miceaide.activity.home.MiceDetailsActivity;
import com.raldeno.miceaide.activity.home.SeachOkActivity;
import com.raldeno.miceaide.activity.my.ColectActivity;
import com.raldeno.miceaide.bean.InternalAD;
import com.raldeno.miceaide.fragment.home.ClassFragment;
import com.raldeno.miceaide.fragment.home.MineFragment;
import com.raldeno.miceaide.login.LoginActivity;
import com.sdsanmi.framework.RaldenoFragmentManager;
import com.sdsanmi.framework.view.WaitingDialogControll;

import org.junit.After;
import org.junit.Test;

/** The favourite lists, cancelling one, the messages. */
public class FavouritesTest extends AppTest {

    @After
    public void quiet() {
        // Settling lets pending requests finish before the waiting dialog is dismissed, so no
        // dialog carries into the next test.
        settle();
        WaitingDialogControll.dismissWaitingDialog();
    }

    private String started() {
        Intent i = nextStarted();
        // Returns null when nothing was started.
        return i == null ? null : i.getComponent().getClassName();
    }

    /** The list of favourites page i (0 exhibitors, 1 organizers, 2 fairs), once the pager has made it. */
    private static View page(ColectActivity colect, int i) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>". A page the
        // pager has not made yet has no fragment, and this throws.
        return colect.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i)
                .getView().findViewById(R.id.list);
    }

    private HomeActivity home(boolean isMe) {
        HomeActivity home = start(HomeActivity.class, new Intent(app, HomeActivity.class).putExtra("isMe", isMe));
        // Drops starts made while opening home, so started() sees only the taps.
        shadowOf().clearNextStartedActivities();
        return home;
    }

    private org.robolectric.shadows.ShadowApplication shadowOf() {
        return org.robolectric.Shadows.shadowOf(app);
    }

    @Test
    public void favouritesAndMessagesAskForLoginFirst() {
        HomeActivity home = home(false);
        click(home, R.id.linMarketClass);
        // The favourites entry on the class tab, clicked directly.
        View coll = RaldenoFragmentManager.getFragmentByClass(ClassFragment.class).getView().findViewById(R.id.coll);
        coll.performClick();
        assertEquals(LoginActivity.class.getName(), started());
        click(home, R.id.linAboutMine);
        View mine = RaldenoFragmentManager.getFragmentByClass(MineFragment.class).getView();
        tap(mine.findViewById(R.id.lin_collect));
        assertEquals(LoginActivity.class.getName(), started());
        tap(mine.findViewById(R.id.lin_message));
        assertEquals(LoginActivity.class.getName(), started());

        BrowseTest.later();
        loginAs("13800000001", "123456");
        // After login the same views open the favourites instead.
        coll.performClick();
        assertEquals(ColectActivity.class.getName(), started());
        tap(mine.findViewById(R.id.lin_collect));
        assertEquals(ColectActivity.class.getName(), started());
    }

    @Test
    public void threeFavouriteTabsListAndOpenTheirRows() {
        loginAs("13800000001", "123456");
        ColectActivity colect = start(ColectActivity.class);
        View exhibitors = page(colect, 0);
        // This account stores one exhibitor.
        waitFor(() -> count(exhibitors) == 1);
        assertEquals("深圳华光电子有限公司", rowText(exhibitors, 0, R.id.cbAli));
        clickItem(exhibitors, 0);
        Intent company = nextStarted();
        assertEquals(CompanyActivity.class.getName(), company.getComponent().getClassName());
        assertEquals("u1002", ((InternalAD) company.getSerializableExtra("data")).getUcode());

        ((RadioGroup) colect.findViewById(R.id.rg)).check(R.id.two);
        ViewPager pager = colect.findViewById(R.id.pager);
        // Checking the second radio button moves the pager to page 1.
        assertEquals(1, pager.getCurrentItem());
        View organizers = page(colect, 1);
        waitFor(() -> count(organizers) == 1);
        clickItem(organizers, 0);
        SeachOkActivity fairs = (SeachOkActivity) follow();
        View list = fairs.findViewById(R.id.list);
        waitFor(() -> count(list) == 3); // o2001's fairs f1, f2, f4

        pager.setCurrentItem(2);
        // Paging moves the checked radio button too.
        assertEquals(R.id.three, ((RadioGroup) colect.findViewById(R.id.rg)).getCheckedRadioButtonId());
        View fairsStored = page(colect, 2);
        waitFor(() -> count(fairsStored) == 1);
        BrowseTest.clickRow(fairsStored, 0);
        Intent detail = nextStarted();
        assertEquals(MiceDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("f1", detail.getStringExtra("id"));
    }

    @Test
    public void cancellingAFavouriteRemovesTheRowAndTheStore() {
        // One copy of s3 gives this account two stored exhibitors and four stores in all.
        copies("stores", "storeId", "s3", 1);
        loginAs("13800000001", "123456");
        ColectActivity colect = start(ColectActivity.class);
        View exhibitors = page(colect, 0);
        waitFor(() -> count(exhibitors) == 2);
        // Cancels the second row through its own delete button.
        tap(adapter(exhibitors).getView(1, null, (ViewGroup) exhibitors.getParent()).findViewById(R.id.delete));
        confirm();
        waitForToast("已取消收藏");
        assertEquals(1, count(exhibitors));
        assertEquals(3, server.rows("stores").size()); // of 4
        assertEquals(View.VISIBLE, adapter(exhibitors).getView(0, null, (ViewGroup) exhibitors.getParent())
                .findViewById(R.id.delete).getVisibility()); // the last one can go too

        ((RadioGroup) colect.findViewById(R.id.rg)).check(R.id.three);
        View fairs = page(colect, 2);
        waitFor(() -> count(fairs) == 1);
        // On fair rows, downTime is the cancel control.
        tap(adapter(fairs).getView(0, null, (ViewGroup) fairs.getParent()).findViewById(R.id.downTime));
        confirm();
        waitFor(() -> count(fairs) == 0);
        // s1 was the stored fair.
        assertNull(server.row("stores", "storeId", "s1"));
    }

    @Test
    public void favouriteListsPageUpAndReloadDown() {
        // Twelve copies of s1 make 13 stored fairs: pages of 10, then 3.
        copies("stores", "storeId", "s1", 12);
        loginAs("13800000001", "123456");
        ColectActivity colect = start(ColectActivity.class);
        colect.<ViewPager>findViewById(R.id.pager).setCurrentItem(2);
        View fairs = page(colect, 2);
        waitFor(() -> count(fairs) == 10);
        pull(fairs, false);
        waitFor(() -> count(fairs) == 13);
        pull(fairs, true);
        waitFor(() -> count(fairs) == 10);
    }

    @Test
    public void mineTabShowsUnreadCountAndOpensMessages() {
        loginAs("13800000002", "123456");
        HomeActivity home = home(true);
        View mine = RaldenoFragmentManager.getFragmentByClass(MineFragment.class).getView();
        // The badge shows only once the unread count has loaded.
        waitFor(() -> mine.findViewById(R.id.num).getVisibility() == View.VISIBLE);
        assertEquals("1", text(mine, R.id.num));
        tap(mine.findViewById(R.id.lin_message));
        MessageListActivity messages = (MessageListActivity) follow();
        View list = messages.findViewById(R.id.list);
        waitFor(() -> count(list) == 2);
        assertTrue(rowText(list, 0, R.id.vName).length() > 0);
        // back on the tab, the read messages are no longer counted
        messages.finish();
        // Pausing and resuming home makes the tab reload, after the messages were opened and so
        // read.
        android.app.Instrumentation host = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        host.callActivityOnPause(home);
        host.callActivityOnResume(home);
        waitFor(() -> mine.findViewById(R.id.num).getVisibility() == View.GONE);
    }

    @Test
    public void messagesPageUpAndReloadDown() {
        // Ten copies make 12 messages for this account: pages of 10, then 2.
        copies("messages", "messageId", "msg1", 10);
        loginAs("13800000002", "123456");
        MessageListActivity messages = start(MessageListActivity.class);
        View list = messages.findViewById(R.id.list);
        waitFor(() -> count(list) == 10);
        pull(list, false);
        waitFor(() -> count(list) == 12);
        pull(list, true);
        waitFor(() -> count(list) == 10);
    }
}
