/*
 * Drives the personal-info screens of a signed-in user under Robolectric and checks each edit
 * three ways: on screen, in the cached user from AppContext, and in the stub server's record of
 * that user. Most tests begin with openPersonalInfo, which creates the user, signs in, walks to
 * the info screen and stores the user id in uid. serverUser later reads that same user's record
 * with the user's session id. Each test waits for the asynchronous save to show on screen before
 * it reads the server record. JUnit calls closeScreens after each test, which hands cleanup to
 * Backend.closeAll.
 */
package com.zennovan.liuying;

import static com.zennovan.liuying.Backend.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.soundcloud.android.crop.CropImageActivity;
import com.zennovan.app.AppContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * JUnit runs this after every test, whether the test passed or failed.
     */
    @After
    public void closeScreens() {
        Backend.closeAll();
    }

    /**
     * The shared stub backend that the tests seed directly and later read back after acting
     * through the UI.
     */
    private final StubServer server = Backend.server();
    /**
     * Only openPersonalInfo sets this field, and serverUser and showMyQrCode read it. Any test
     * that uses either of them must call openPersonalInfo first in the same test.
     */
    private long uid;

    /** Logs in through the launcher, opens the Me tab and its personal-info row. */
    private ActivityPersonalInfo openPersonalInfo(String phone) {
        // The nickname is always Ivy, which is the starting text that changeNickname expects in
        // the editor.
        uid = user(phone, "Ivy");
        MainActivity main = signIn(uid);
        tap(main.llMy);
        // The profile header row is only tapped once the Me tab is showing, in the same order the
        // user would tap.
        tap(main.findViewById(R.id.head_lin));
        return open(main, ActivityPersonalInfo.class);
    }

    private String serverUser() {
        // The server answer is handled as raw JSON text, and callers match exact fragments such as
        // "username":"..." in it instead of parsing it.
        return server.call(sid(uid), "GET", "/api/user/" + uid);
    }

    @Test
    public void meTabAndPersonalInfoShowMyProfile() {
        // Email, gender and location are set on the server before sign-in. The screens therefore
        // have to show values they fetched, not values typed into the UI.
        long jo = user("13800000041", "Jo");
        String sid = sid(jo);
        server.call(sid, "POST", "/api/rebind-email", "email", "jo@mail.example");
        // Gender 1 is expected below to show as the female label, the same mapping that
        // changeGender uses.
        server.call(sid, "POST", "/api/user/edit", "gender", "1", "locationId", "2");
        MainActivity main = signIn(jo);
        tap(main.llMy);
        assertTrue(Backend.screenText(main).contains("Jo\n"));
        // The gender icon on the Me tab is expected to be visible because a gender was stored
        // above.
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_sex).getVisibility());
        tap(main.findViewById(R.id.head_lin));
        ActivityPersonalInfo info = open(main, ActivityPersonalInfo.class);
        assertEquals("Jo", info.txtNickValue.getText().toString());
        assertEquals("13800000041", info.txtPhoneValue.getText().toString());
        assertEquals("jo@mail.example", info.txtEmail.getText().toString());
        assertEquals(info.getString(R.string.female), info.txtGenderValue.getText().toString());
        assertEquals("深圳", info.txtAddressValue.getText().toString());
    }

    @Test
    public void changeAvatarPickCropAndUpload() throws Exception {
        ActivityPersonalInfo info = openPersonalInfo("13800000042");
        tap(info.findViewById(R.id.lin_head));
        // The avatar row first asks for content with ACTION_GET_CONTENT. The test answers that
        // request with a file URI instead of a real picker.
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The first pick is an 800-pixel single-colour image. The rule under test is applied to
        // the cropped output, not to the picked photo.
        File photo = picture(new File(info.getCacheDir(), "photo.png"), 800, false);
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // After a successful pick, the screen must launch the crop screen on that same photo URI.
        Intent crop = started(info, CropImageActivity.class);
        assertEquals(Uri.fromFile(photo), crop.getData());
        // The crop intent carries the output location. The test writes its own files there and
        // stands in for the crop screen's result.
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // This is a 500-pixel square of random colours, which PNG cannot shrink much. The app
        // answers it with the crop_too_big toast instead of uploading it.
        picture(new File(out.getPath()), 500, true);
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, out));
        assertEquals(info.getString(R.string.crop_too_big), ShadowToast.getTextOfLatestToast());

        // Rejecting the crop starts the crop screen again, so a second crop intent must be
        // waiting.
        Intent again = started(info, CropImageActivity.class);
        // A 300-pixel single-colour image compresses to a small file, and this one is accepted.
        picture(new File(out.getPath()), 300, false);
        shadowOf(info).receiveResult(again, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, out));
        // profileImage stays empty until the upload finishes, so a non-empty value is the signal
        // to check the server.
        Backend.waitFor(() -> !AppContext.getUserPojo().profileImage.isEmpty());
        assertTrue(serverUser().contains("\"profileImage\":\"" + AppContext.getUserPojo().profileImage + "\""));
    }

    /**
     * Writes a side-by-side PNG to the given file and returns that file. With noise, each pixel
     * gets a random opaque colour from a Random seeded with side, so equal sizes always give
     * identical images. Without noise, every pixel has one fixed colour.
     */
    private static File picture(File file, int side, boolean noise) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Random random = new Random(side);
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                // OR-ing with 0xFF000000 forces full alpha. nextInt(0xFFFFFF) yields RGB values
                // from 0 to 0xFFFFFE.
                bitmap.setPixel(x, y, noise ? 0xFF000000 | random.nextInt(0xFFFFFF) : 0xFF3366CC);
            }
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so Android ignores the quality argument of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void changeNickname() {
        ActivityPersonalInfo info = openPersonalInfo("13800000043");
        tap(info.findViewById(R.id.lin_nick));
        ActivityEdit edit = open(info, ActivityEdit.class);
        assertEquals("Ivy", edit.editText.getText().toString());
        // An empty name must be refused locally with the name_not_null toast, and the editor must
        // stay open.
        edit.editText.setText("");
        tap(edit.tvHeadConfirm);
        assertEquals(edit.getString(R.string.name_not_null), ShadowToast.getTextOfLatestToast());

        edit.editText.setText("Ivy Green");
        tap(edit.tvHeadConfirm);
        // A valid name closes the editor and control returns to the personal-info screen, which
        // refreshes the nickname asynchronously.
        returned(info, edit);
        Backend.waitFor(() -> "Ivy Green".equals(info.txtNickValue.getText().toString()));
        assertTrue(serverUser().contains("\"username\":\"Ivy Green\""));
        assertEquals("Ivy Green", AppContext.getUserPojo().username);
    }

    @Test
    public void changeGender() {
        ActivityPersonalInfo info = openPersonalInfo("13800000044");
        // choices and labels are parallel arrays. Index i is also the gender value expected on the
        // server and in the cached user, so male is 0 and female is 1.
        int[] choices = {R.id.tv_male, R.id.tv_female};
        String[] labels = {info.getString(R.string.male), info.getString(R.string.female)};
        for (int i = 0; i < choices.length; i++) {
            // Each choice is made in a dialog that closes after the tap, so the loop reopens the
            // gender row before every pick.
            tap(info.findViewById(R.id.lin_gender));
            tap(ShadowDialog.getLatestDialog().findViewById(choices[i]));
            // The label is copied into an effectively final local variable because the lambda
            // cannot capture the changing loop index.
            String label = labels[i];
            Backend.waitFor(() -> label.equals(info.txtGenderValue.getText().toString()));
            // The trailing comma anchors the match, so for example gender 1 is not satisfied by a
            // longer number that starts with 1.
            assertTrue(serverUser().contains("\"gender\":" + i + ","));
            assertEquals(i, AppContext.getUserPojo().gender.value());
        }
    }

    @Test
    public void changeLocationProvinceThenCity() {
        ActivityPersonalInfo info = openPersonalInfo("13800000045");
        tap(info.findViewById(R.id.lin_address));
        ActivityLocation location = open(info, ActivityLocation.class);
        // The province list loads asynchronously. The stub data yields six provinces, and the wait
        // ends when all of them are in the adapter.
        Backend.waitFor(() -> location.lvProvince.getAdapter().getCount() == 6);
        // Picking a province flips the ViewFlipper to child 1, the city list, which is filled at
        // once with that province's cities.
        pickRow(location.lvProvince, 0);
        assertEquals(1, location.viewFlipper.getDisplayedChild());
        assertEquals(4, location.lvCity.getAdapter().getCount());
        // The back button on the city list flips back to the provinces instead of closing the
        // screen.
        tap(location.llBack);
        assertEquals(0, location.viewFlipper.getDisplayedChild());

        // Province 3 has two cities. Picking city 1 of them is expected to store 宁波 and close the
        // screen.
        pickRow(location.lvProvince, 3);
        assertEquals(2, location.lvCity.getAdapter().getCount());
        pickRow(location.lvCity, 1);
        returned(info, location);
        Backend.waitFor(() -> "宁波".equals(info.txtAddressValue.getText().toString()));
        assertTrue(serverUser().contains("\"name\":\"宁波\""));
        // reopened, the screen still shows the new city
        assertEquals("宁波", start(ActivityPersonalInfo.class).txtAddressValue.getText().toString());
    }

    /**
     * Builds the row straight from the adapter and fires the list's item click with the row's
     * position and item id, as a real tap would. No layout or scrolling is needed.
     */
    private static void pickRow(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
    }

    @Test
    public void showMyQrCode() throws Exception {
        ActivityPersonalInfo info = openPersonalInfo("13800000046");
        tap(info.findViewById(R.id.lin_qrcode));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The QR bitmap is taken out of the dialog's ImageView and decoded with ZXing. This checks
        // what the code encodes, not merely that an image is shown.
        Bitmap qr = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.image)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        // getPixels fills the array row by row with a stride equal to the width, the packed ARGB
        // layout that RGBLuminanceSource reads.
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        // The code holds nothing but the user id as decimal text.
        assertEquals(String.valueOf(uid), text);
    }

    @Test
    public void changePhoneNumber() {
        ActivityPersonalInfo info = openPersonalInfo("13800000047");
        tap(info.findViewById(R.id.lin_phone));
        ActivityRebindPhone rebind = open(info, ActivityRebindPhone.class);
        // Ten digits, one short of the number used next, must be refused with a field error before
        // any code is requested.
        rebind.edPhoneNum.setText("1390000047");
        tap(rebind.tvVerify);
        assertEquals(rebind.getString(R.string.phonenumber_error), rebind.edPhoneNum.getError().toString());
        rebind.edPhoneNum.setText("13900000047");
        tap(rebind.tvVerify);
        Backend.waitFor(() -> rebind.getString(R.string.check_SMS).equals(ShadowToast.getTextOfLatestToast()));
        // The last server log line records the SMS. Its final six characters are used as the
        // verification code.
        String sms = lastLogLine();
        assertTrue(sms, sms.startsWith("SMS to 13900000047"));

        rebind.edCode.setText(sms.substring(sms.length() - 6));
        // A five-character password is refused locally. The seven-character one that follows is
        // accepted.
        rebind.edPwd.setText("12345");
        tap(rebind.tvConfirm);
        assertEquals(rebind.getString(R.string.pwd_error), rebind.edPwd.getError().toString());
        rebind.edPwd.setText("secret9");
        tap(rebind.tvConfirm);
        // On success, the rebind screen finishes itself and shows the toast that the server sent.
        Backend.waitFor(rebind::isFinishing);
        assertEquals("Phone number changed", ShadowToast.getTextOfLatestToast());
        assertEquals("13900000047", AppContext.getUserPojo().phoneNumber);
        // After the change, the password typed on the rebind screen is the one that works together
        // with the new number.
        assertTrue(canLogIn("13900000047", "secret9"));
    }

    @Test
    public void changeEmail() {
        // Another account is created with the address used below, so trying to take that address
        // must produce the email_exist toast.
        user("taken@mail.example", "Kim");
        ActivityPersonalInfo info = openPersonalInfo("13800000048");
        tap(info.findViewById(R.id.line_email));
        ActivityRebindPhone rebind = open(info, ActivityRebindPhone.class);
        // Email mode reuses the rebind screen with the SMS button hidden, and the phone field
        // holds the address.
        assertEquals(View.GONE, rebind.tvVerify.getVisibility());
        rebind.edPhoneNum.setText("ivy@mail");
        tap(rebind.tvConfirm);
        assertEquals(rebind.getString(R.string.email_address_is_incorrect), rebind.edPhoneNum.getError().toString());
        rebind.edPhoneNum.setText("taken@mail.example");
        tap(rebind.tvConfirm);
        Backend.waitFor(() -> rebind.getString(R.string.email_exist).equals(ShadowToast.getTextOfLatestToast()));

        rebind.edPhoneNum.setText("ivy@mail.example");
        tap(rebind.tvConfirm);
        Backend.waitFor(() -> rebind.getString(R.string.modify_success).equals(ShadowToast.getTextOfLatestToast()));
        // A successful email change leaves the screen open. The test backs out itself, and the
        // info screen must then show the new address.
        tap(rebind.findViewById(R.id.ll_back));
        returned(info, rebind);
        assertEquals("ivy@mail.example", info.txtEmail.getText().toString());
        assertTrue(serverUser().contains("\"email\":\"ivy@mail.example\""));
    }

    @Test
    public void changePassword() {
        ActivityPersonalInfo info = openPersonalInfo("13800000049");
        tap(info.findViewById(R.id.lin_password));
        ModifyPasswordActivity modify = open(info, ModifyPasswordActivity.class);
        View confirm = modify.findViewById(R.id.bt_confirm);
        modify.etOriginalPwd.setText("123");
        modify.etNewPwd.setText("1");
        tap(confirm);
        // Only the old-password field gets an error, although the new password is also too short.
        // Checking stops at the first failing field.
        assertEquals(modify.getString(R.string.input_pwd_2), modify.etOriginalPwd.getError().toString());
        assertEquals(null, modify.etNewPwd.getError());
        modify.etOriginalPwd.setText("wrongpw1");
        modify.etNewPwd.setText("newsecret");
        // The confirmation differs only in the case of its last letter, so the match must be
        // case-sensitive.
        modify.etConfirmPwd.setText("newsecreT");
        tap(confirm);
        assertEquals(modify.getString(R.string.pwd_match_error), modify.etConfirmPwd.getError().toString());
        modify.etConfirmPwd.setText("newsecret");
        tap(confirm);
        // A wrong old password passes every local check, and the server rejects it with its own
        // message.
        Backend.waitFor(() -> "The old password is wrong".equals(ShadowToast.getTextOfLatestToast()));

        // The server accepts secret1 as this user's current password.
        modify.etOriginalPwd.setText("secret1");
        tap(confirm);
        Backend.waitFor(modify::isFinishing);
        assertEquals(modify.getString(R.string.modify_success), ShadowToast.getTextOfLatestToast());
        assertTrue(canLogIn("13800000049", "newsecret"));
    }
}
