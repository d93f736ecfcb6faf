/*
 * Robolectric tests that drive the profile, edit-profile, referral-share and rate screens. They
 * check what these screens show, what they store in the "UserData" preferences and what they start
 * next. setUp stores a full profile with 250 points and a referral code; the tests then read it
 * back from the views, change it through the edit screen, or follow the intents the buttons start.
 * Native graphics mode gives real bitmaps, so pictures made by png keep their widths through
 * encoding and decoding, and pictureWidth tells them apart by width alone. Intents are taken from
 * the shadow activity's started-activity queue in click order.
 */
package com.Selravik.videocalladviceandlivechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.Selravik.videocalladviceandlivechat.loan.andlivechat.VideoCodeForEarnReward.*;
import com.Selravik.videocalladviceandlivechat.loan.andlivechat.VideoUIData.EarnHistoryActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** Issue 7: profile, edit profile, referral share and rate-the-app, through the real screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {
    /**
     * The listing address without its scheme, so the tests can prepend https for the share text
     * and http for the rate tap.
     */
    private static final String LISTING = "://play.google.com/store/apps/details?id=com.Selravik.videocalladviceandlivechat";
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("UserData", Context.MODE_PRIVATE);
        // setUp runs before each test, so every test starts from this stored profile.
        prefs.edit().putString("name", "Asha").putString("mobile", "98765").putString("email", "asha@example.com")
                .putString("point", "250").putString("refCode", "AB12").commit();
    }

    /**
     * A blank ARGB bitmap compressed losslessly to PNG; only its width and height matter to the
     * tests.
     */
    private static byte[] png(int w, int h) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int pictureWidth(Activity a, int id) {
        // Expects the view to hold a BitmapDrawable; the width tells which png is shown, 7 for the
        // stored photo and 6 for the picked one.
        return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap().getWidth();
    }

    private static Intent sharedIntent(Activity a) {
        // Sharing goes through a chooser, so the real ACTION_SEND intent sits inside its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    private static void assertOpens(Activity a, int button, Class<?> screen) {
        a.findViewById(button).performClick();
        // getNextStartedActivity removes the intent it returns, so successive calls check
        // successive clicks.
        assertEquals(screen.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void profileShowsStoredDetailsAndOpensItsActions() {
        // The photo is stored as Base64 PNG text, the same form the edit screen writes later.
        prefs.edit().putString("photo", Base64.encodeToString(png(7, 5), Base64.DEFAULT)).commit();
        ProfileActivity p = Robolectric.setupActivity(ProfileActivity.class);
        assertEquals("Asha", text(p, R.id.user_name));
        assertEquals("98765", text(p, R.id.MobileNo));
        assertEquals("asha@example.com", text(p, R.id.Emailid));
        assertEquals("250", text(p, R.id.TotalBalance));
        assertEquals("AB12", text(p, R.id.txt_referal));
        // A width of 7 proves the image came from the stored photo.
        assertEquals(7, pictureWidth(p, R.id.imgProfile));

        p.findViewById(R.id.imgShare).performClick();
        // Only the end is checked: the share text must close with the referral line.
        assertTrue(sharedIntent(p).getStringExtra(Intent.EXTRA_TEXT).endsWith("Referral Code : AB12"));

        p.findViewById(R.id.imgCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) p.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds just the code, without the share text.
        assertEquals("AB12", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied to Clipboard!", ShadowToast.getTextOfLatestToast());

        assertOpens(p, R.id.walletAc, EarnUpado_Home.class);
        assertOpens(p, R.id.wallet, EarnHistoryActivity.class);
        assertOpens(p, R.id.EditProfile, User_Detail.class);
    }

    @Test
    public void editProfileSavesPictureAndDetailsAndTheProfileShowsThem() throws Exception {
        ActivityController<ProfileActivity> profile = Robolectric.buildActivity(ProfileActivity.class).setup();
        profile.get().findViewById(R.id.EditProfile).performClick();
        Intent edit = shadowOf(profile.get()).getNextStartedActivity();
        // Pausing and stopping leaves the profile as if it were behind the edit screen, so its
        // restart below must reread the preferences.
        profile.pause().stop();

        // Built from the intent the profile started, as the system would build it.
        User_Detail d = Robolectric.buildActivity(User_Detail.class, edit).setup().get();
        assertEquals("Asha", text(d, R.id.name));
        assertEquals("98765", text(d, R.id.mobnum));
        assertEquals("asha@example.com", text(d, R.id.email));

        d.findViewById(R.id.profile_image).performClick();
        // The picture tap starts an activity for a result, with request code 1.
        var pick = shadowOf(d).getNextStartedActivityForResult();
        assertEquals(1, pick.requestCode);
        Uri picked = Uri.parse("content://com.example.gallery/photos/7");
        // The shadow resolver serves the 6 by 4 PNG for this content URI when the screen opens it.
        shadowOf(d.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png(6, 4)));
        // Delivers the picked URI as if a gallery had returned it.
        shadowOf(d).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(6, pictureWidth(d, R.id.profile_image));

        ((EditText) d.findViewById(R.id.name)).setText("Ravi");
        ((EditText) d.findViewById(R.id.email)).setText("ravi@example.com");
        // Saving closes the screen and keeps the mobile number that was left untouched.
        d.findViewById(R.id.btnsave).performClick();
        assertTrue(d.isFinishing());
        assertEquals("Ravi", prefs.getString("name", null));
        assertEquals("98765", prefs.getString("mobile", null));
        assertEquals("ravi@example.com", prefs.getString("email", null));
        // The stored photo decodes back to the 6 px wide picked image.
        byte[] photo = Base64.decode(prefs.getString("photo", ""), Base64.DEFAULT);
        assertEquals(6, BitmapFactory.decodeByteArray(photo, 0, photo.length).getWidth());

        // Restarting and resuming the same profile activity must show the saved name, email and
        // picture.
        profile.restart().resume();
        assertEquals("Ravi", text(profile.get(), R.id.user_name));
        assertEquals("ravi@example.com", text(profile.get(), R.id.Emailid));
        assertEquals(6, pictureWidth(profile.get(), R.id.imgProfile));
    }

    @Test
    public void saveWithoutEmailStoresNothingAndAsksForIt() {
        User_Detail d = Robolectric.setupActivity(User_Detail.class);
        ((EditText) d.findViewById(R.id.name)).setText("Ravi");
        ((EditText) d.findViewById(R.id.email)).setText("");
        d.findViewById(R.id.btnsave).performClick();
        // An empty email sets an error on the field and stops the save: the screen stays open and
        // the preferences keep setUp's values.
        assertEquals("Please Enter Email Id", ((EditText) d.findViewById(R.id.email)).getError().toString());
        assertFalse(d.isFinishing());
        assertEquals("Asha", prefs.getString("name", null));
        assertEquals("asha@example.com", prefs.getString("email", null));
        // setUp never sets the photo key, so its absence shows that no picture was saved either.
        assertFalse(prefs.contains("photo"));
    }

    @Test
    public void referralShareSendsTheCodeAndStoreLink() {
        ShareAppForExtraCoin s = Robolectric.setupActivity(ShareAppForExtraCoin.class);
        assertEquals("AB12", text(s, R.id.refer_code));
        s.findViewById(R.id.share_app).performClick();
        // The text joins the two share strings around the code and ends with the https listing
        // address.
        assertEquals(s.getString(R.string.share_text) + " AB12 " + s.getString(R.string.share_text1)
                + "https" + LISTING,
                sharedIntent(s).getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Only a browser answers the first tap; a store app is there for the dialog's button. */
    @Test
    public void rateRewardsTheFirstTapOnlyAndThenSaysSorry() {
        // With activity checks on, starting an intent that no registered activity answers throws
        // ActivityNotFoundException instead of passing silently.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Only http is answered, so the tap must reach the http listing.
        answer("http", "com.example.browser");
        VidcashRate_AppHome r = Robolectric.setupActivity(VidcashRate_AppHome.class);
        r.findViewById(R.id.rate_user).performClick();
        assertEquals("http" + LISTING, shadowOf(r).getNextStartedActivity().getDataString());
        // The rate flag is set at once, while the reward follows 5 s later.
        assertEquals("1", prefs.getString("rateus", null));
        // At 4.9 s the total is still 250; 0.1 s more pays 100, giving 350.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertEquals("250", prefs.getString("point", null));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("350", prefs.getString("point", null));

        // Registered now, so the Sorry dialog's button has a store app to open.
        answer("market", "com.example.store");
        r.findViewById(R.id.rate_user).performClick();
        Dialog sorry = ShadowDialog.getLatestDialog();
        assertEquals("Sorry", ((TextView) sorry.findViewById(R.id.dialog_title)).getText().toString());
        sorry.findViewById(R.id.dialog_btn).performClick();
        // The button both closes the dialog and opens the market listing.
        assertFalse(sorry.isShowing());
        assertEquals("market://details?id=com.Selravik.videocalladviceandlivechat", shadowOf(r).getNextStartedActivity().getDataString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Ten seconds later the total is still 350, so a second rate tap pays nothing.
        assertEquals("350", prefs.getString("point", null));
    }

    /**
     * Registers an activity in package pkg that answers ACTION_VIEW with the default category for
     * the given URI scheme.
     */
    private static void answer(String scheme, String pkg) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName viewer = new ComponentName(pkg, pkg + ".View");
        pm.addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        pm.addIntentFilterForActivity(viewer, filter);
    }
}
