/*
 * Robolectric tests drive the exhibitor's goods screens: publishing with pictures and a category,
 * editing from a list row, validation, category rename, delete and add, the on-sale and off-sale
 * tabs with search, bulk status changes, select-all, and share. The helpers read a screen's list
 * under R.id.list, shifting indexes past header views so index 0 is the first data row. myGoods
 * waits for the seeded three on-sale and one off-sale goods, the counts the later assertions build
 * on. pickPicture plays the picker result and then the crop screen's result back into the
 * publishing screen, the two steps that screen needs before a picture is set.
 */
package com.raldeno.miceaide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.raldeno.miceaide.activity.home.GoodDetailsActivity;
import com.raldeno.miceaide.activity.home.HomeActivity;
import com.raldeno.miceaide.activity.my.IssueShopActivity;
import com.raldeno.miceaide.activity.my.MyClassActivity;
import com.raldeno.miceaide.activity.my.MyGoodsActivity;
import com.raldeno.miceaide.album.PicturePickActivity;
import com.raldeno.miceaide.bean.GoodsClass;
import com.raldeno.miceaide.share.ShareActivity;
import com.raldeno.miceaide.view.SMAleartDialog;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The exhibitor publishes and edits goods, keeps categories, takes goods on and off sale, shares them. */
public class GoodsTest extends AppTest {

    // ---- helpers

    private AdapterView<?> list(View root) {
        // listView and count are inherited; every screen here keeps its list under R.id.list.
        return listView(root.findViewById(R.id.list));
    }

    private int rows(View root) {
        return count(root.findViewById(R.id.list));
    }

    private int headers(AdapterView<?> lv) {
        // Only a ListView has header views; a grid or other AdapterView counts as none.
        return lv instanceof ListView ? ((ListView) lv).getHeaderViewsCount() : 0;
    }

    private View row(View root, int i) {
        AdapterView<?> lv = list(root);
        // Adds the header offset, so i counts data rows; the row view is built fresh from the
        // adapter with no convertView.
        return lv.getAdapter().getView(i + headers(lv), null, lv);
    }

    private Object item(View root, int i) {
        AdapterView<?> lv = list(root);
        // Same header offset as row(), so item(root, i) is the data behind row(root, i).
        return lv.getItemAtPosition(i + headers(lv));
    }

    private View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** The page of a MyGoodsActivity tab: 0 on sale, 1 off sale. */
    private View tab(MyGoodsActivity goods, int i) {
        ViewPager vp = goods.findViewById(R.id.pager);
        // Asks the pager's adapter for the fragment at i and returns that fragment's view.
        return ((android.support.v4.app.FragmentPagerAdapter) vp.getAdapter()).getItem(i).getView();
    }

    private MyGoodsActivity myGoods() {
        MyGoodsActivity goods = start(MyGoodsActivity.class);
        // Both tabs must finish loading before a test starts counting rows.
        waitFor(() -> rows(tab(goods, 0)) == 3 && rows(tab(goods, 1)) == 1);
        return goods;
    }

    private int status(String goodsId) {
        // Read as a Number and converted; the tests expect 0 on sale and 1 off sale.
        return ((Number) server.row("goods", "goodsId", goodsId).get("status")).intValue();
    }

    private void search(View page, String text) {
        TextView edit = page.findViewById(R.id.edit);
        edit.setText(text);
        // Firing the search action is what starts the filtered reload.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** A picture on the device, as the picker hands it back. */
    private String picture() throws Exception {
        File f = File.createTempFile("pic", ".png", app.getCacheDir());
        // A 40 by 40 PNG in the app cache dir gives the picker a real file path.
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getAbsolutePath();
    }

    /** Taps a picture slot, picks a picture, crops it and hands the crop back to the screen. */
    private void pickPicture(Activity issue, View slot) throws Exception {
        // The pause keeps this click from being dropped as too close to the previous one.
        pauseBeforeTap();
        slot.performClick();
        idle();
        Intent pick = nextStarted();
        assertEquals(PicturePickActivity.class.getName(), pick.getComponent().getClassName());
        // The picker answers with a one-entry choicePicture list; the screen then starts the crop
        // screen.
        shadowOf(issue).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("choicePicture", new ArrayList<>(Arrays.asList(picture()))));
        Intent cropIntent = nextStarted();
        // The crop activity is really started with that intent, and its result code and intent are
        // fed back to the publishing screen.
        Activity crop = start(UCropActivity.class, cropIntent);
        shadowOf(issue).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    private View slot(Activity issue, int gridId) {
        AdapterView<?> grid = issue.findViewById(gridId);
        // The last cell of the grid is taken, and its iv view is the slot that is tapped.
        return grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).findViewById(R.id.iv);
    }

    private Map<String, Object> good(String name) {
        return server.row("goods", "name", name);
    }

    // ---- the menu

    @Test
    public void exhibitorMenuOpensPublishAndMyGoods() {
        loginAs("13800000002", "123456");
        // isMe opens the profile view, where lin_czs appears once the account is known to be an
        // exhibitor.
        HomeActivity home = start(HomeActivity.class, new Intent(app, HomeActivity.class).putExtra("isMe", true));
        waitFor(() -> home.findViewById(R.id.lin_czs).getVisibility() == View.VISIBLE);
        AdapterView<?> gv = home.findViewById(R.id.gvCzs);
        pauseBeforeTap();
        gv.performItemClick(null, 0, 0);
        Intent issue = nextStarted();
        assertEquals(IssueShopActivity.class.getName(), issue.getComponent().getClassName());
        // Item 0 opens publishing with no data extra, meaning a new good.
        assertNull(issue.getSerializableExtra("data"));
        // Paused again so the second item click is not dropped.
        pauseBeforeTap();
        gv.performItemClick(null, 1, 0);
        assertEquals(MyGoodsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    // ---- publish and edit

    @Test
    public void newGoodIsPublishedWithIconCarouselDetailsAndCategory() throws Exception {
        loginAs("13800000002", "123456");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        IssueShopActivity issue = start(IssueShopActivity.class);
        // One picture each for the icon, the ALLDy grid and the allGv grid; the saved good has one
        // carousel image, one detail image and a thumbnail.
        pickPicture(issue, issue.findViewById(R.id.lin_img));
        pickPicture(issue, slot(issue, R.id.ALLDy));
        pickPicture(issue, slot(issue, R.id.allGv));

        click(issue, R.id.lin_clazz);
        Intent pickClass = nextStarted();
        Activity classes = start(MyClassActivity.class, pickClass);
        waitFor(() -> rows(root(classes)) == 2);
        // ok with no row touched returns the category labelled as asserted below.
        click(classes, R.id.ok);
        shadowOf(issue).receiveResult(pickClass, shadowOf(classes).getResultCode(), shadowOf(classes).getResultIntent());
        assertEquals("LED照明", text(root(issue), R.id.tv_clazz));

        type(issue, R.id.good_name, "LED灯带");
        type(issue, R.id.content, "5米一卷");
        click(issue, R.id.btnSumbit);
        waitForToast("发布成功");
        // A successful publish finishes the screen.
        assertTrue(issue.isFinishing());
        Map<String, Object> g = good("LED灯带");
        assertEquals("c1", g.get("categoryId"));
        assertEquals(1, ((List<?>) g.get("imgUrlLists")).size());
        assertEquals(1, ((List<?>) g.get("detailsUrlLists")).size());
        assertFalse(String.valueOf(g.get("thumbnail")).isEmpty());
    }

    @Test
    public void goodIsEditedFromItsRow() {
        loginAs("13800000002", "123456");
        MyGoodsActivity goods = myGoods();
        row(tab(goods, 0), 0).performClick();
        Intent edit = nextStarted();
        assertEquals(IssueShopActivity.class.getName(), edit.getComponent().getClassName());
        Activity issue = start(IssueShopActivity.class, edit);
        // The edited good's id comes from the intent, so the checks follow whichever good was
        // first.
        String id = ((com.raldeno.miceaide.bean.Good) edit.getSerializableExtra("data")).getGoodsId();
        assertEquals(server.row("goods", "goodsId", id).get("name"), text(root(issue), R.id.good_name));
        // renaming the good's own category on the way renames its label
        click(issue, R.id.lin_clazz);
        Activity classes = start(MyClassActivity.class, nextStarted());
        waitFor(() -> rows(root(classes)) == 2);
        // Renames whichever of the two rows holds the good's own category, assuming c1 is listed
        // first.
        row(root(classes), "c1".equals(server.row("goods", "goodsId", id).get("categoryId")) ? 0 : 1)
                .findViewById(R.id.edit).performClick();
        idle();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((TextView) rename.findViewById(R.id.content)).setText("LED照明灯具");
        rename.findViewById(R.id.ok).performClick();
        waitForToast("修改成功");
        // Renaming the chosen category also updates the label on the still-open publishing screen.
        assertEquals("LED照明灯具", text(root(issue), R.id.tv_clazz));
        type(issue, R.id.good_name, "改名商品");
        click(issue, R.id.btnSumbit);
        waitFor(() -> "改名商品".equals(server.row("goods", "goodsId", id).get("name")));
        // The server stores the new category name on the good as well.
        assertEquals("LED照明灯具", server.row("goods", "goodsId", id).get("categoryName"));
        // GOODSREFRESH reloads the on-sale list
        waitFor(() -> "改名商品".equals(((com.raldeno.miceaide.bean.Good) item(tab(goods, 0), 0)).getName()));
    }

    @Test
    public void publishChecksNameCategoryAndTheNewCategory() {
        loginAs("13800000002", "123456");
        IssueShopActivity issue = start(IssueShopActivity.class);
        // Validation order: the name is checked first, then the category.
        click(issue, R.id.btnSumbit);
        assertEquals("商品名称不能为空", ShadowToast.getTextOfLatestToast());
        type(issue, R.id.good_name, "新品");
        settle();
        click(issue, R.id.btnSumbit);
        assertEquals("商品分类不能为空", ShadowToast.getTextOfLatestToast());

        // 新增分类 in the category screen answers 100, which opens the add dialog here
        pauseBeforeTap();
        click(issue, R.id.lin_clazz);
        // Result code 100, what the category screen's add button returns, makes the publishing
        // screen open its add-category dialog.
        shadowOf(issue).receiveResult(nextStarted(), 100, new Intent());
        Dialog add = ShadowDialog.getLatestDialog();
        TextView name = add.findViewById(R.id.content);
        // An empty name and a two-character name are refused; the five-character name is accepted
        // and closes the dialog.
        add.findViewById(R.id.ok).performClick();
        assertEquals("分类名称为空", ShadowToast.getTextOfLatestToast());
        name.setText("灯具");
        add.findViewById(R.id.ok).performClick();
        assertEquals("分类名称必须大于4位", ShadowToast.getTextOfLatestToast());
        name.setText("户外灯具类");
        add.findViewById(R.id.ok).performClick();
        waitForToast("添加成功");
        assertFalse(add.isShowing());
        assertNotNull(server.row("categories", "name", "户外灯具类"));
    }

    // ---- categories

    @Test
    public void categoriesAreRenamedDeletedChosenOrAdded() {
        loginAs("13800000002", "123456");
        Activity classes = start(MyClassActivity.class);
        waitFor(() -> rows(root(classes)) == 2);

        // Row 0 is renamed, which updates category c1 on the server.
        row(root(classes), 0).findViewById(R.id.edit).performClick();
        idle();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((TextView) rename.findViewById(R.id.content)).setText("LED照明灯具");
        rename.findViewById(R.id.ok).performClick();
        waitForToast("修改成功");
        assertEquals("LED照明灯具", server.row("categories", "categoryId", "c1").get("name"));

        // Row 1's delete removes c2; its confirm dialog is answered through getCancelButton.
        row(root(classes), 1).findViewById(R.id.dele).performClick();
        idle();
        ((SMAleartDialog) ShadowDialog.getLatestDialog()).getCancelButton().performClick(); // labelled 确定
        waitForToast("删除成功");
        assertNull(server.row("categories", "categoryId", "c2"));
        waitFor(() -> rows(root(classes)) == 1);

        // ok returns result code 50 with the remaining category c1 as the name extra.
        click(classes, R.id.ok);
        assertEquals(50, shadowOf(classes).getResultCode());
        assertEquals("c1", ((GoodsClass) shadowOf(classes).getResultIntent().getSerializableExtra("name")).getCategoryId());

        Activity again = start(MyClassActivity.class);
        // add returns result code 100 to the caller.
        click(again, R.id.add);
        assertEquals(100, shadowOf(again).getResultCode());
    }

    // ---- my goods

    @Test
    public void myGoodsListOnAndOffSaleSearchAndOpenDetails() {
        loginAs("13800000002", "123456");
        MyGoodsActivity goods = myGoods();
        // Search filters each tab on its own: one on-sale match, none off sale.
        search(tab(goods, 0), "筒灯");
        waitFor(() -> rows(tab(goods, 0)) == 1);
        search(tab(goods, 1), "筒灯");
        waitFor(() -> rows(tab(goods, 1)) == 0);

        // The eye button opens the detail screen with the good as its data extra.
        row(tab(goods, 0), 0).findViewById(R.id.eye).performClick();
        Intent details = nextStarted();
        assertEquals(GoodDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertNotNull(details.getSerializableExtra("data"));
    }

    // ---- bulk on/off sale

    @Test
    public void selectedGoodsGoOffSaleAndAllComeBack() {
        loginAs("13800000002", "123456");
        MyGoodsActivity goods = myGoods();
        View on = tab(goods, 0);
        String first = ((com.raldeno.miceaide.bean.Good) item(on, 0)).getGoodsId();
        // Clicking rl selects the row; action on the on-sale tab takes it off sale, leaving 2 and
        // 2.
        row(on, 0).findViewById(R.id.rl).performClick();
        on.findViewById(R.id.action).performClick();
        waitFor(() -> rows(tab(goods, 0)) == 2 && rows(tab(goods, 1)) == 2);
        assertEquals(1, status(first));

        View off = tab(goods, 1);
        // Select-all on the off-sale tab then action puts both back, so 4 on sale and none off; g3
        // ends with status 0.
        off.findViewById(R.id.all).performClick();
        off.findViewById(R.id.action).performClick();
        waitFor(() -> rows(tab(goods, 0)) == 4 && rows(tab(goods, 1)) == 0);
        assertEquals(0, status("g3"));
    }

    @Test
    public void selectAllFollowsTheRows() {
        loginAs("13800000002", "123456");
        MyGoodsActivity goods = myGoods();
        View on = tab(goods, 0);
        CheckBox all = on.findViewById(R.id.all);
        // Select-all becomes checked only when the third of three rows is selected, and clears
        // when any one is deselected.
        for (int i = 0; i < 3; i++) {
            assertFalse(all.isChecked());
            row(on, i).findViewById(R.id.rl).performClick();
            idle();
        }
        assertTrue(all.isChecked());
        row(on, 1).findViewById(R.id.rl).performClick();
        idle();
        assertFalse(all.isChecked());

        // Clicking select-all sets isOk on every good; clicking again clears all of them.
        all.performClick();
        assertTrue(((com.raldeno.miceaide.bean.Good) item(on, 1)).isOk());
        all.performClick();
        for (int i = 0; i < 3; i++) {
            assertFalse(((com.raldeno.miceaide.bean.Good) item(on, i)).isOk());
        }
        // nothing selected: the stand-in refuses and the lists stay as they are
        on.findViewById(R.id.action).performClick();
        waitForToast("请选择商品");
        assertEquals(3, rows(tab(goods, 0)));
    }

    // ---- share

    @Test
    public void goodOnSaleIsShared() {
        loginAs("13800000002", "123456");
        MyGoodsActivity goods = myGoods();
        // Only on-sale rows show the share button.
        assertEquals(View.GONE, row(tab(goods, 1), 0).findViewById(R.id.fx).getVisibility());
        String id = ((com.raldeno.miceaide.bean.Good) item(tab(goods, 0), 0)).getGoodsId();
        row(tab(goods, 0), 0).findViewById(R.id.fx).performClick();
        // The share start can come after asynchronous work, so the test waits for it.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent share = nextStarted();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The share URL ends with that good's id.
        assertTrue(share.getStringExtra("url").endsWith("goodsId=" + id));
    }
}
