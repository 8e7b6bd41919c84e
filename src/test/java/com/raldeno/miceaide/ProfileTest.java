/*
 * Robolectric tests that drive the profile screens the way a user does and then check both the
 * screen and the server's `users` or `applies` rows. Each test logs in a seeded user and opens a
 * screen, either through the "my" tab of Home or directly. Screens that are started for a result
 * are launched by hand from the recorded intent, and their result is handed back with
 * `receiveResult`, so each hop between activities is explicit. Picture rows need
 * `PICTURE_PERMISSIONS` granted first and are completed with the shared `pickAndCrop` helper from
 * `NewsTest`.
 */
package com.raldeno.miceaide;

import static com.raldeno.miceaide.NewsTest.chooseArea;
import static com.raldeno.miceaide.NewsTest.clickItem;
import static com.raldeno.miceaide.NewsTest.pickAndCrop;
import static com.raldeno.miceaide.NewsTest.quick;
import static com.raldeno.miceaide.NewsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.raldeno.miceaide.activity.home.HomeActivity;
import com.raldeno.miceaide.activity.my.ApplyAgencyActivity;
import com.raldeno.miceaide.activity.my.CheckCompanyActivity;
import com.raldeno.miceaide.activity.my.ErWmActivity;
import com.raldeno.miceaide.activity.my.MeActivity;
import com.raldeno.miceaide.activity.my.MicePeopActivity;
import com.raldeno.miceaide.activity.my.MyVidioActivity;
import com.raldeno.miceaide.activity.my.PayVipChoiceActivity;
import com.raldeno.miceaide.activity.my.UpdateMeActivity;
import com.raldeno.miceaide.activity.my.UpdatePwdActivity;
import com.raldeno.miceaide.bean.Company;
import com.raldeno.miceaide.common.UserSingleton;
import com.raldeno.miceaide.fragment.home.MineFragment;
import com.raldeno.miceaide.myenum.MeEnum;
import com.sdsanmi.framework.RaldenoFragmentManager;
import com.sdsanmi.framework.util.SharedPreferencesUtil;
import com.yalantis.ucrop.UCrop;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Profile fields, avatar, region, password, exhibitor application, exhibitor info, video link, QR code. */
public class ProfileTest extends AppTest {

    /**
     * Granted to the application before any row that opens the picture picker is tapped, in the
     * avatar, application and logo tests.
     */
    private static final String[] PICTURE_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    /** Logs in and opens the "my" tab; returns its view. */
    private View mine(String phone) {
        // Every seeded user used in this class logs in with the same password.
        loginAs(phone, "123456");
        // The `isMe` extra starts Home on its "my" tab, where `MineFragment` is attached.
        start(HomeActivity.class, new Intent(app, HomeActivity.class).putExtra("isMe", true));
        // Drops whatever Home started while launching, so the next `follow()` or `nextStarted()`
        // sees only what the caller's tap starts.
        shadowOf(app).clearNextStartedActivities();
        return RaldenoFragmentManager.getFragmentByClass(MineFragment.class).getView();
    }

    /**
     * Clicks a view inside a fragment's root view rather than an activity, then idles so that work
     * posted by the click runs before the caller looks for started activities.
     */
    private void tapIn(View root, int id) {
        quick();
        root.findViewById(id).performClick();
        idle();
    }

    private String field(String ucode, String key) {
        // `String.valueOf` turns a missing column's null into the text "null", so the `equals`
        // comparisons in waits do not throw.
        return String.valueOf(server.row("users", "ucode", ucode).get(key));
    }

    private String shown(Activity a, int id) {
        // Looks the id up from the window's decor view, so it also finds views added by fragments.
        return text(a.getWindow().getDecorView(), id);
    }

    /** Runs MeActivity, as started for a result or not, saving value. */
    private Activity saveInMe(Intent intent, String value) {
        // The same intent can be started more than once, and each call builds a fresh MeActivity.
        Activity me = start(MeActivity.class, intent);
        type(me, R.id.edit, value);
        tap(me, R.id.tv_right);
        // Saving goes to the server first, and the screen finishes only after the reply, so the
        // method waits for finishing instead of asserting it at once.
        waitFor(me::isFinishing);
        return me;
    }

    @Test
    public void profileFromMyPageEditsAFieldInMe() {
        tapIn(mine("13800000001"), R.id.lin_user);
        Activity profile = follow();
        assertTrue(profile instanceof UpdateMeActivity);
        assertEquals("小王", shown(profile, R.id.nickName));
        assertEquals("王明", shown(profile, R.id.name));
        assertEquals("剩余天数：0天", shown(profile, R.id.vip));

        tap(profile, R.id.lin_nickName);
        // The nickname row starts MeActivity with the `me` extra set to the enum value that
        // selects which field it edits.
        Intent edit = nextStarted();
        assertEquals(MeEnum.NICKNAME, edit.getSerializableExtra("me"));
        Activity me = start(MeActivity.class, edit);
        assertEquals("小王", shown(me, R.id.edit));
        // A lone space counts as empty, so the blank check looks at trimmed text and the save is
        // refused with a toast.
        type(me, R.id.edit, " ");
        tap(me, R.id.tv_right);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        // A second MeActivity from the same intent does the actual save; the refused one above
        // stays open.
        saveInMe(edit, "老王");
        assertEquals("老王", field("u1001", "nickName"));
        // The profile screen is updated without any result being handed back to it.
        assertEquals("老王", shown(profile, R.id.nickName)); // REFRESHME
    }

    @Test
    public void avatarIsPickedCroppedAndUploaded() throws Exception {
        loginAs("13800000001", "123456");
        // Kept so the wait below can tell a new upload apart from the seeded picture.
        String old = field("u1001", "avatar");
        UpdateMeActivity profile = start(UpdateMeActivity.class);
        shadowOf(app).grantPermissions(PICTURE_PERMISSIONS);
        tap(profile, R.id.lin_icon);
        pickAndCrop(profile);
        // the stand-in stores the new picture before the app has its reply
        waitFor(() -> !field("u1001", "avatar").equals(old)
                && field("u1001", "avatar").equals(UserSingleton.getInstance().getSysUser().getAvatar()));

        // Second round: the value from the first upload becomes the baseline.
        String first = field("u1001", "avatar");
        // Holding this lock delays the server's reply until the block ends, so the screen is
        // destroyed inside the block before any reply reaches it.
        synchronized (System.getProperties().get("mice.server.state")) { // the stand-in answers once the screen is gone
            tap(profile, R.id.lin_icon);
            pickAndCrop(profile);
            androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(profile);
        }
        // Passes only if the upload started by the destroyed screen still reaches both the server
        // row and the user object.
        waitFor(() -> !field("u1001", "avatar").equals(first)
                && field("u1001", "avatar").equals(UserSingleton.getInstance().getSysUser().getAvatar()));
    }

    @Test
    public void regionIsChosenAndVipAndPasswordRowsOpenTheirScreens() {
        loginAs("13800000001", "123456");
        UpdateMeActivity profile = start(UpdateMeActivity.class);
        tap(profile, R.id.lin_place);
        // Indexes 18 and 0 in the area picker pick the province and city whose joined name is
        // asserted below.
        chooseArea(18, 0);
        // The server row and the label are updated at different moments, so each gets its own
        // wait.
        waitFor(() -> field("u1001", "region").equals("广东省广州市"));
        waitFor(() -> shown(profile, R.id.place).equals("广东省广州市"));

        tap(profile, R.id.lin_vip);
        // Only the started intent is checked here; the VIP and password screens are not run.
        assertEquals(PayVipChoiceActivity.class.getName(), nextStarted().getComponent().getClassName());
        tap(profile, R.id.lin_password);
        assertEquals(UpdatePwdActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    private void passwords(Activity a, String old, String pass, String again) {
        type(a, R.id.passy, old);
        type(a, R.id.pass1, pass);
        type(a, R.id.pass2, again);
        // Errors left by an earlier call are cleared, so each check in the validation test reads
        // only the error set by this click.
        for (int id : new int[]{R.id.passy, R.id.pass1, R.id.pass2}) {
            ((EditText) a.findViewById(id)).setError(null);
        }
        click(a, R.id.tv_right);
    }

    private String error(Activity a, int id) {
        // Gives the text "null" when the field has no error.
        return String.valueOf(((EditText) a.findViewById(id)).getError());
    }

    @Test
    public void changePasswordStoresTheNewOne() {
        loginAs("13800000001", "123456");
        UpdatePwdActivity pwd = start(UpdatePwdActivity.class);
        passwords(pwd, "123456", "654321", "654321");
        waitFor(pwd::isFinishing);
        assertEquals("654321", field("u1001", "password"));
        // The new password is also written to shared preferences under `user_pwd`, next to the
        // server row.
        assertEquals("654321", SharedPreferencesUtil.get(app, "user_pwd"));
    }

    @Test
    public void passwordChecksAndAWrongOldPassword() {
        loginAs("13800000001", "123456");
        UpdatePwdActivity pwd = start(UpdatePwdActivity.class);
        // The checks run in order (old, new, repeated), and each call makes exactly one field
        // invalid, so one expected error is asserted per call.
        passwords(pwd, "", "654321", "654321");
        assertEquals("请输入原密码", error(pwd, R.id.passy));
        passwords(pwd, "123456", "", "654321");
        assertEquals("请输入密码", error(pwd, R.id.pass1));
        passwords(pwd, "123456", "654321", "");
        assertEquals("请输入密码", error(pwd, R.id.pass2));
        // A five-digit old password is rejected on the screen with an error on `passy`, before any
        // server call.
        passwords(pwd, "12345", "654321", "654321");
        assertEquals("原密码输入错误", error(pwd, R.id.passy));
        passwords(pwd, "123456", "65432", "65432");
        assertEquals("密码过短,密码应大于6位", error(pwd, R.id.pass1));
        passwords(pwd, "123456", "654321", "654322");
        assertEquals("两次密码输入不一样", error(pwd, R.id.pass2));
        // Six digits pass every screen check, so this wrong old password reaches the server; the
        // refusal comes back as a toast, the screen stays open, and the stored password is
        // unchanged.
        passwords(pwd, "999999", "654321", "654321");
        waitForToast("原密码错误");
        assertFalse(pwd.isFinishing());
        assertEquals("123456", field("u1001", "password"));
    }

    @Test
    public void applyForExhibitorWithAnOrganizerAndPictures() throws Exception {
        View mine = mine("13800000001");
        tapIn(mine, R.id.lin_apply);
        // The apply screen is started only after an asynchronous step, so the test waits until an
        // activity has been queued.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        ApplyAgencyActivity apply = (ApplyAgencyActivity) follow();

        tap(apply, R.id.select);
        // The organizer picker is started for a result and is launched here from that recorded
        // intent.
        ShadowActivity.IntentForResult select = shadowOf(apply).getNextStartedActivityForResult();
        CheckCompanyActivity orgs = start(CheckCompanyActivity.class, select.intent);
        // The list first shows two organizers, and the search narrows it to one.
        waitFor(() -> count(orgs.findViewById(R.id.list)) == 2);
        EditText search = orgs.findViewById(R.id.edit);
        search.setText("环球");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> count(orgs.findViewById(R.id.list)) == 1);
        clickItem(orgs, R.id.list, 0);
        // This flow uses result code 10, not `RESULT_OK`, and the same code is handed back to the
        // apply screen below.
        assertEquals(10, shadowOf(orgs).getResultCode());
        shadowOf(apply).receiveResult(select.intent, 10, shadowOf(orgs).getResultIntent());
        assertTrue(shown(apply, R.id.select).endsWith("环球展览(中国)有限公司"));

        shadowOf(app).grantPermissions(PICTURE_PERMISSIONS);
        // Two identity-card slots and one licence slot; each one is tapped and then filled with a
        // cropped picture.
        for (int slot : new int[]{R.id.card_1, R.id.card_2, R.id.company_1}) {
            tap(apply, slot);
            pickAndCrop(apply);
        }
        tap(apply, R.id.submit);
        waitForToast("申请已提交，请等待审核");
        assertTrue(apply.isFinishing());
        // The application row stores the ucode of the organizer picked through the search.
        assertEquals("o2002", String.valueOf(server.row("applies", "ucode", "u1001").get("organizerId")));

        // Once an application exists, the row shows a toast instead of opening the screen.
        tapIn(mine, R.id.lin_apply); // under review now
        waitForToast("您的申请正在审核中");
    }

    @Test
    public void applicationChecksOrganizerIdCardsAndLicence() throws Exception {
        loginAs("13800000001", "123456");
        ApplyAgencyActivity apply = start(ApplyAgencyActivity.class);
        tap(apply, R.id.submit);
        assertEquals("请选择审核单位", ShadowToast.getTextOfLatestToast());
        tap(apply, R.id.select);
        // A hand-made organizer is handed back directly, which skips the picker screen.
        Company org = new Company();
        org.setUcode("o2001");
        org.setCompanyName("北京国际会展有限公司");
        shadowOf(apply).receiveResult(shadowOf(apply).getNextStartedActivityForResult().intent, 10,
                new Intent().putExtra("company", org));
        shadowOf(app).grantPermissions(PICTURE_PERMISSIONS);
        tap(apply, R.id.submit);
        assertEquals("请上传身份证", ShadowToast.getTextOfLatestToast());
        tap(apply, R.id.card_1);
        ShadowActivity.IntentForResult pick = shadowOf(apply).getNextStartedActivityForResult();
        shadowOf(apply).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("choicePicture",
                new java.util.ArrayList<String>(java.util.Arrays.asList(File.createTempFile("broken", ".jpg").getPath()))));
        ShadowActivity.IntentForResult crop = shadowOf(apply).getNextStartedActivityForResult();
        shadowOf(apply).receiveResult(crop.intent, UCrop.RESULT_ERROR, new Intent()); // the picture could not be read
        tap(apply, R.id.submit);
        assertEquals("请上传身份证", ShadowToast.getTextOfLatestToast());
        tap(apply, R.id.card_1);
        pickAndCrop(apply);
        tap(apply, R.id.submit);
        // One side of the card is not enough; both card slots must be filled before the licence is
        // checked.
        assertEquals("请上传身份证", ShadowToast.getTextOfLatestToast());
        tap(apply, R.id.card_2);
        pickAndCrop(apply);
        tap(apply, R.id.submit);
        assertEquals("请上传营业执照", ShadowToast.getTextOfLatestToast());
        // Lets pending work finish, so an empty `applies` table proves that none of the refused
        // submits reached the server.
        settle();
        assertTrue(server.rows("applies").isEmpty());
    }

    @Test
    public void exhibitorInfoNameAndTagThroughMeAndDescription() {
        tapIn(mine("13800000002"), R.id.lin_peop);
        Activity peop = follow();
        assertTrue(peop instanceof MicePeopActivity);
        // Each pair holds the row to click and the view that shows its value; `keys` holds the
        // matching server columns.
        int[][] rows = {{R.id.lin_company, R.id.name}, {R.id.lin_tag, R.id.tag}};
        String[] keys = {"companyName", "tag"};
        for (int k = 0; k < 2; k++) {
            click(peop, rows[k][0]);
            ShadowActivity.IntentForResult edit = shadowOf(peop).getNextStartedActivityForResult();
            Activity me = saveInMe(edit.intent, "新值" + k);
            // MeActivity's result is handed back to the exhibitor screen by hand; that result is
            // what updates the shown value.
            shadowOf(peop).receiveResult(edit.intent, shadowOf(me).getResultCode(), shadowOf(me).getResultIntent());
            assertEquals("新值" + k, shown(peop, rows[k][1]));
            assertEquals("新值" + k, field("u1002", keys[k]));
        }

        type(peop, R.id.content, " ");
        click(peop, R.id.tv_right);
        // A blank description is refused, which shows the 1–500 length check works on trimmed
        // text.
        assertEquals("简介内容必须在1-500字符内", ShadowToast.getTextOfLatestToast());
        type(peop, R.id.content, "新的简介");
        click(peop, R.id.tv_right);
        waitForToast("保存成功");
        assertEquals("新的简介", field("u1002", "descrip"));
    }

    @Test
    public void logoAndFacadeAreUploaded() throws Exception {
        loginAs("13800000002", "123456");
        MicePeopActivity peop = start(MicePeopActivity.class);
        shadowOf(app).grantPermissions(PICTURE_PERMISSIONS);
        String[] keys = {"logoUrl", "imgUrl"};
        int[] rows = {R.id.lin_logo, R.id.lin_facade};
        for (int k = 0; k < 2; k++) {
            String old = field("u1002", keys[k]);
            click(peop, rows[k]);
            pickAndCrop(peop);
            // Copied into a local variable that is not reassigned, so the lambda can capture it;
            // `k` changes on each loop turn.
            String key = keys[k];
            waitFor(() -> !field("u1002", key).equals(old));
        }
        // Each upload stores its own address, so the logo and the facade do not end up sharing one
        // picture.
        assertNotEquals(field("u1002", "logoUrl"), field("u1002", "imgUrl"));
    }

    @Test
    public void videoLinkFromMyPageIsSavedForASuperMember() {
        View mine = mine("13800000004");
        quick();
        ((AdapterView<?>) mine.findViewById(R.id.gvCzs)).performItemClick(null, 4, 0);
        Activity video = follow();
        assertTrue(video instanceof MyVidioActivity);
        type(video, R.id.et_content, "https://video.example.com/seiko.mp4");
        click(video, R.id.tv_right);
        waitForToast("保存成功");
        assertEquals("https://video.example.com/seiko.mp4", field("u1004", "videoLink"));
    }

    @Test
    public void videoLinkNeedsSuperMembershipTextAndAnHttpAddress() {
        // The login is switched below, so the session is cleared first.
        loginAs("13800000002", "123456"); // not a super member
        MyVidioActivity video = start(MyVidioActivity.class);
        type(video, R.id.et_content, "https://video.example.com/a.mp4");
        click(video, R.id.tv_right);
        assertEquals("您现在还不是超级会员，还不能上传视频！", ShadowToast.getTextOfLatestToast());

        // Clears the stored user before the second login.
        UserSingleton.getInstance().clearUser(app); // log out
        loginAs("13800000004", "123456");
        MyVidioActivity member = start(MyVidioActivity.class);
        type(member, R.id.et_content, "");
        click(member, R.id.tv_right);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        type(member, R.id.et_content, "ftp://video.example.com/a.mp4");
        click(member, R.id.tv_right);
        assertEquals("请输入以http://或https://视频网址", ShadowToast.getTextOfLatestToast());
        settle();
        // u1002 still has an empty link, and u1004 keeps its seeded one, so none of the refused
        // saves reached the server.
        assertEquals("", field("u1002", "videoLink"));
        assertTrue(field("u1004", "videoLink").endsWith("/upload/tokyo-seiko.mp4"));
    }

    @Test
    public void qrCodeEncodesTheExhibitorId() throws Exception {
        View mine = mine("13800000002");
        quick();
        ((AdapterView<?>) mine.findViewById(R.id.gvCzs)).performItemClick(null, 7, 0);
        Activity qr = follow();
        assertTrue(qr instanceof ErWmActivity);
        Bitmap bm = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv)).getDrawable()).getBitmap();
        int w = bm.getWidth();
        int h = bm.getHeight();
        int[] pixels = new int[w * h];
        // Reads the shown bitmap's pixels row by row, with stride `w`, and ZXing decodes them back
        // into the text that was encoded.
        bm.getPixels(pixels, 0, w, 0, 0, w, h);
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
        // The payload is a JSON object whose `exhibitorId` is the logged-in user's ucode.
        assertEquals("{\"exhibitorId\":\"u1002\"}", text);
    }
}
