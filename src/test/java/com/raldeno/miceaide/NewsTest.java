/*
 * Robolectric tests for the classified-post screens and the news and travel-service lists, run
 * against the app's backend through AppTest's helpers. The home grid saves its tapped position
 * under the "ClassType" preference, and the post list reads that value to pick which kind of post
 * to load, so fours() saves it before starting the list. The publish tests log in, fill
 * IssueActivity and add pictures through pickAndCrop. pickAndCrop answers the picker and crop
 * screens by hand, because Robolectric only records the started intents and returns no results.
 * Every tap that reaches an @Event handler is preceded by quick(), or xUtils drops it.
 */
package com.raldeno.miceaide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldeno.miceaide.activity.home.FourDetailsActivity;
import com.raldeno.miceaide.activity.home.FoursActivity;
import com.raldeno.miceaide.activity.home.HomeActivity;
import com.raldeno.miceaide.activity.home.IssueActivity;
import com.raldeno.miceaide.activity.home.NewsActivity;
import com.raldeno.miceaide.activity.home.OutServceActivity;
import com.raldeno.miceaide.activity.my.PayVipChoiceActivity;
import com.raldeno.miceaide.album.PicturePickActivity;
import com.raldeno.miceaide.common.CommonWebViewActivity;
import com.raldeno.miceaide.fragment.home.HomeFragment;
import com.raldeno.miceaide.common.UserSingleton;
import com.raldeno.miceaide.login.LoginActivity;
import com.raldeno.miceaide.share.ShareActivity;
import com.raldeno.miceaide.view.SMAleartDialog;
import com.raldeno.miceaide.view.wheel.WheelView;
import com.sdsanmi.framework.RaldenoFragmentManager;
import com.sdsanmi.framework.util.SharedPreferencesUtil;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Classified posts (list, publish gate, detail, publishing with pictures), MICE news, travel services. */
public class NewsTest extends AppTest {

    /**
     * Asks the list's own adapter for the row with no view to recycle, so i is an adapter position
     * with no header offset, unlike clickItem's.
     */
    static View row(Activity a, int id, int i) {
        return adapter(a.findViewById(id)).getView(i, null, listView(a.findViewById(id)));
    }

    static void clickItem(Activity a, int id, int i) {
        AdapterView<?> av = listView(a.findViewById(id));
        // ListView positions count header views but adapter positions do not, so one
        // pull-to-refresh header turns row 0 into position 1; any other AdapterView is taken to
        // have none.
        int header = av instanceof android.widget.ListView ? ((android.widget.ListView) av).getHeaderViewsCount() : 0;
        av.performItemClick(null, i + header, 0);
    }

    /** Picks province p, city c in the open AreaDialog and confirms. */
    static void chooseArea(int p, int c) {
        // Relies on the area dialog being the newest dialog, so it must run right after the tap
        // that opened it.
        Dialog d = ShadowDialog.getLatestDialog();
        ((WheelView) d.findViewById(R.id.area_province)).setCurrentItem(p);
        ((WheelView) d.findViewById(R.id.area_city)).setCurrentItem(c);
        // The wheel items are indexes into the dialog's province and city lists, so each test's
        // pair of numbers is tied to the order of that data.
        d.findViewById(R.id.area_ok).performClick();
    }

    /** Answers the picker the screen opened with a small PNG, runs the crop stand-in on it and hands its result back. */
    static void pickAndCrop(Activity a) throws IOException {
        ShadowActivity s = shadowOf(a);
        // The picker must be the next activity started for a result, so a stray
        // startActivityForResult before this call would fail the class check.
        ShadowActivity.IntentForResult pick = s.getNextStartedActivityForResult();
        assertEquals(PicturePickActivity.class.getName(), pick.intent.getComponent().getClassName());
        // nanoTime keeps file names apart when one test adds several pictures, as the six-picture
        // test does.
        File png = new File(a.getFilesDir(), "pick" + System.nanoTime() + ".png");
        FileOutputStream out = new FileOutputStream(png);
        // A real 8×8 PNG is written because the crop screen decodes the file it is given.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        ArrayList<String> paths = new ArrayList<String>();
        paths.add(png.getPath());
        // The picked paths go back as the "choicePicture" string list, and the screen is expected
        // to start the crop step in answer.
        s.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("choicePicture", paths));
        ShadowActivity.IntentForResult crop = s.getNextStartedActivityForResult();
        // Creating the real UCropActivity with the crop intent lets it set its own result code and
        // intent, which are then replayed to the screen.
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).create().get();
        s.receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // Idling the main looper runs the work the screen posted while handling the crop result,
        // so the picture is in the grid before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private FoursActivity fours(String classType) {
        // Saved before the activity starts because the list reads the post kind when it loads. The
        // title extra is always the same label, whatever kind is chosen.
        SharedPreferencesUtil.save(app, "ClassType", classType);
        return start(FoursActivity.class, new Intent(app, FoursActivity.class).putExtra("title", "展览搭建"));
    }

    /** xUtils drops an event bound with @Event that comes within 300 ms of the last one (any screen), as a double tap. */
    static void quick() {
        pauseBeforeTap();
    }

    /**
     * Spaces the tap past the 300 ms window, clicks, then idles the main looper so handlers posted
     * by the click run before any assertion.
     */
    static void tap(Activity a, int id) {
        quick();
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String started() {
        Intent i = nextStarted();
        // Consumes the next started intent, so each call looks one screen further down the queue.
        return i == null ? null : i.getComponent().getClassName();
    }

    // ---- tests

    @Test
    public void homeGridOpensTheClassifiedListsNewsAndTravelServices() {
        start(HomeActivity.class);
        // Drops whatever HomeActivity started while opening, so nextStarted() only sees the grid
        // taps.
        shadowOf(app).clearNextStartedActivities();
        AdapterView<?> grid = RaldenoFragmentManager.getFragmentByClass(HomeFragment.class).getView()
                .findViewById(R.id.gvClass);
        String[] labels = {"展览搭建", "酒店餐饮", "会展物流", "会展租赁"};
        // Each grid position is stored as a string under "ClassType", and the loop checks that the
        // title and the stored position go together.
        int[] positions = {2, 4, 5, 6};
        for (int k = 0; k < positions.length; k++) {
            // Without this pause a grid tap within 300 ms of the last one would be dropped and
            // nextStarted() would return null.
            quick();
            grid.performItemClick(null, positions[k], 0);
            Intent i = nextStarted();
            assertEquals(FoursActivity.class.getName(), i.getComponent().getClassName());
            assertEquals(labels[k], i.getStringExtra("title"));
            assertEquals(positions[k] + "", SharedPreferencesUtil.get(app, "ClassType"));
        }
        quick();
        grid.performItemClick(null, 3, 0);
        assertEquals(NewsActivity.class.getName(), started());
        quick();
        grid.performItemClick(null, 7, 0);
        assertEquals(OutServceActivity.class.getName(), started());

        quick();
        // This tap is made again, this time to follow the list it opens and check that it holds
        // only that kind's post.
        grid.performItemClick(null, 4, 0); // 酒店餐饮: newsType 2
        Activity list = follow();
        waitFor(() -> count(list.findViewById(R.id.list)) == 1);
        assertEquals("招聘展会日语翻译", text(row(list, R.id.list, 0), R.id.title));
    }

    @Test
    public void classifiedListFiltersByTitleAndCityAndCallsFromARow() {
        // ClassType "2" loads two posts, which the search and area steps below narrow down.
        FoursActivity fours = fours("2");
        waitFor(() -> count(fours.findViewById(R.id.list)) == 2);
        EditText edit = fours.findViewById(R.id.edit);
        edit.setText("转让");
        // The search runs on the IME search action, not on each text change.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> count(fours.findViewById(R.id.list)) == 1);
        assertEquals("A区特装展位转让", text(row(fours, R.id.list, 0), R.id.title));

        // An empty search term brings back the whole list.
        edit.setText("");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> count(fours.findViewById(R.id.list)) == 2);
        // tap() opens the area dialog that chooseArea then works on.
        tap(fours, R.id.place);
        chooseArea(18, 2); // 广东省 深圳市
        waitFor(() -> count(fours.findViewById(R.id.list)) == 1);
        View r = row(fours, R.id.list, 0);
        assertEquals("深圳电子展展位求购", text(r, R.id.title));
        // The row comes from the adapter, so the phone button's listener is the adapter's own.
        r.findViewById(R.id.tell).performClick();
        Intent dial = nextStarted();
        // The number is only put into the dialler with ACTION_DIAL and no call is placed.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000003", dial.getDataString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void classifiedListPagesOnPullUp() throws Exception {
        // The backend's data lives in this shared map under system properties, so adding rows here
        // changes what the list request returns.
        Map<String, Object> state = (Map<String, Object>) System.getProperties().get("mice.server.state");
        // The map is locked while its news list grows so that no request reads it half-changed.
        synchronized (state) { // 11 more posts of this kind in the stand-in: 13 in all
            List<Map<String, Object>> news = ((Map<String, List<Map<String, Object>>>) state.get("data")).get("news");
            for (int i = 0; i < 11; i++) {
                Map<String, Object> copy = server.row("news", "newsId", "n5");
                // Each copy gets its own newsId so the 11 rows stay distinct.
                copy.put("newsId", "n5-" + i);
                news.add(copy);
            }
        }
        FoursActivity fours = fours("2");
        // Only 10 rows load at first, which is the page size. Pulling up with false loads the next
        // page, bringing the 2 + 11 posts to 13.
        waitFor(() -> count(fours.findViewById(R.id.list)) == 10);
        pull(fours.findViewById(R.id.list), false);
        waitFor(() -> count(fours.findViewById(R.id.list)) == 13);
    }

    @Test
    public void publishGateSendsToLoginToMembershipOrToTheForm() {
        FoursActivity fours = fours("2");
        // Logged out, the publish button opens login with isGOMain set to false.
        tap(fours, R.id.tv_right);
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(login.getBooleanExtra("isGOMain", true));

        loginAs("13800000001", "123456"); // not a super member
        tap(fours, R.id.tv_right);
        Dialog d = null; // the prompt, whatever waiting dialog came after it
        // Keeps the last SMAleartDialog among all shown dialogs, so a waiting dialog shown after
        // the prompt is skipped.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            d = shown instanceof SMAleartDialog ? shown : d;
        }
        assertEquals("您还不是超级会员，没有权限发布信息", ((TextView) d.findViewById(R.id.vContent)).getText().toString());
        // The cancel-side button is the one that leads to buying membership.
        d.findViewById(R.id.btnCancel).performClick(); // 加入超级会员
        assertEquals(PayVipChoiceActivity.class.getName(), started());

        // clearUser logs the first user out so that loginAs can switch to a super member.
        UserSingleton.getInstance().clearUser(app); // log out
        loginAs("13800000003", "123456"); // isSup 0: a super member
        tap(fours, R.id.tv_right);
        assertEquals(IssueActivity.class.getName(), started());
    }

    @Test
    public void postDetailShowsThePostAndCalls() {
        FoursActivity fours = fours("2");
        waitFor(() -> count(fours.findViewById(R.id.list)) == 2);
        // Row 1 is clicked through the ListView, which adds the header offset.
        clickItem(fours, R.id.list, 1);
        Activity detail = follow();
        assertTrue(detail instanceof FourDetailsActivity);
        waitFor(() -> text(detail.getWindow().getDecorView(), R.id.title).equals("A区特装展位转让"));
        assertEquals("展览搭建", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        // The click count is part of the time line's text, so only containment is checked.
        assertTrue(text(detail.getWindow().getDecorView(), R.id.time).contains("点击量：13"));
        // imgList gets one child per detail image, and this post has two.
        assertEquals(2, ((LinearLayout) detail.findViewById(R.id.imgList)).getChildCount());
        click(detail, R.id.tell);
        assertEquals("tel:13800000003", nextStarted().getDataString());
    }

    @Test
    public void publishAPostWithAPictureRefreshesTheList() throws Exception {
        loginAs("13800000003", "123456");
        // ClassType "6" makes the list load the post kind with a single post, so a new post brings
        // it to two.
        FoursActivity fours = fours("6"); // 会展租赁: newsType 4
        waitFor(() -> count(fours.findViewById(R.id.list)) == 1);
        // The form is started on top of the still-open list, so the list's refresh can be seen
        // after publishing.
        IssueActivity issue = start(IssueActivity.class);
        type(issue, R.id.title, "展台灯具出租");
        type(issue, R.id.place, "历下区经十路");
        type(issue, R.id.tellNum, "13800000003");
        type(issue, R.id.content, "LED射灯一百套");
        tap(issue, R.id.ll_city);
        chooseArea(14, 0); // 山东省 济南市
        // The picture picker is only reached once these permissions are granted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        addPicture(issue);
        assertEquals(2, count(issue.findViewById(R.id.gv))); // the picture and the add slot
        tap(issue, R.id.tv_right);
        // The form finishing is the sign that the publish request came back.
        waitFor(issue::isFinishing);

        // The stored post shows how the form maps its inputs. The grid position becomes newsType
        // "4", the area pair becomes a joined region name and a city code, and the picture becomes
        // a one-item image list.
        Map<String, Object> post = server.row("news", "title", "展台灯具出租");
        assertEquals("4", post.get("newsType"));
        assertEquals("山东省济南市", post.get("region"));
        assertEquals("370100", post.get("cityId"));
        assertEquals(1, ((List<?>) post.get("detailsImgList")).size());
        waitFor(() -> count(fours.findViewById(R.id.list)) == 2); // GOODSREFRESH reloads the list
    }

    private void addPicture(IssueActivity issue) throws IOException {
        // The last grid cell is always the add slot while there are fewer than six pictures, and
        // its image view opens the picker.
        row(issue, R.id.gv, count(issue.findViewById(R.id.gv)) - 1).findViewById(R.id.iv).performClick();
        pickAndCrop(issue);
    }

    @Test
    public void publishFormChecksEachFieldAreaAndPicturesUpToSix() throws Exception {
        loginAs("13800000003", "123456");
        SharedPreferencesUtil.save(app, "ClassType", "2");
        IssueActivity issue = start(IssueActivity.class);
        // Each publish tap reports only the first failing field, so the fields are filled in form
        // order, title to content, with the phone checked for both empty and malformed input.
        assertError(issue, R.id.title, "标题不能为空");
        type(issue, R.id.title, "标题");
        assertError(issue, R.id.place, "详细地址不能为空");
        type(issue, R.id.place, "地址");
        assertError(issue, R.id.tellNum, "电话不能为空");
        type(issue, R.id.tellNum, "12345");
        assertError(issue, R.id.tellNum, "电话格式不正确");
        type(issue, R.id.tellNum, "13800000003");
        assertError(issue, R.id.content, "内容不能为空");
        type(issue, R.id.content, "内容");
        tap(issue, R.id.tv_right);
        // The area is checked only after every text field passes, and pictures only after the
        // area.
        assertEquals("请选择地区", ShadowToast.getTextOfLatestToast());
        tap(issue, R.id.ll_city);
        chooseArea(9, 4);
        assertEquals("江苏省苏州市", text(issue.getWindow().getDecorView(), R.id.city));
        tap(issue, R.id.tv_right);
        assertEquals("图片最少一张", ShadowToast.getTextOfLatestToast());
        // settle() lets any stray request finish before checking that nothing was posted.
        settle();
        assertNull(server.row("news", "title", "标题"));

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        // Row 0 is built while the grid holds only the add slot, and it is later passed back as
        // the view to recycle.
        View slotRow = row(issue, R.id.gv, 0); // drawn as the add slot
        for (int i = 0; i < 6; i++) {
            addPicture(issue);
        }
        // Re-binding the old add-slot view to position 0, which now holds a picture, checks that
        // its click no longer opens the picker.
        adapter(issue.findViewById(R.id.gv)).getView(0, slotRow, issue.findViewById(R.id.gv))
                .findViewById(R.id.iv).performClick(); // that row reused for a picture
        idle();
        // No picker was started, so the recycled row lost its add-slot behaviour.
        assertNull(shadowOf(issue).getNextStartedActivityForResult());
        assertEquals(6, count(issue.findViewById(R.id.gv))); // six pictures, no add slot left
        // The sixth item is a real entry and not the empty string, so no add slot was added past
        // six pictures.
        assertFalse("".equals(adapter(issue.findViewById(R.id.gv)).getItem(5)));
    }

    private void assertError(Activity a, int id, String error) {
        ((EditText) a.findViewById(id)).setError(null);
        tap(a, R.id.tv_right);
        assertEquals(error, String.valueOf(((EditText) a.findViewById(id)).getError()));
    }

    @Test
    public void newsRowOpensTheSharableNewsPage() {
        NewsActivity news = start(NewsActivity.class);
        waitFor(() -> count(news.findViewById(R.id.list)) == 2);
        clickItem(news, R.id.list, 0);
        // Peeked, not consumed, so follow() can still start the web page.
        Intent page = shadowOf(app).peekNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The page URL carries the id of the first news row.
        assertTrue(page.getStringExtra("url").endsWith("/news/getFairNews?newsId=n2"));
        Activity web = follow();
        // The web page's right button hands its own URL and the news title to the share screen.
        click(web, R.id.ib_right);
        Intent share = nextStarted();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(page.getStringExtra("url"), share.getStringExtra("url"));
        assertEquals("深圳电子展预售门票开售", share.getStringExtra("title"));
    }

    @Test
    public void travelServiceRowOpensItsLinkPage() {
        OutServceActivity services = start(OutServceActivity.class);
        waitFor(() -> count(services.findViewById(R.id.list)) == 2);
        clickItem(services, R.id.list, 0);
        Intent page = nextStarted();
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("机场到展馆接送服务", page.getStringExtra("title"));
        // The service link is built from the server root plus the news path and the row's id.
        assertEquals(server.root() + "/news/getFairNews?newsId=n4", page.getStringExtra("url"));
    }
}
