/*
 * Robolectric tests for Bonus, Premium, Notification and MyFirebaseInstanceIDService, built on
 * MainActivityTest's static helpers and its id, so setUp's newDevice() gives each test an empty
 * record key. bonus() seeds a user and opens the main screen before building Bonus. premium()
 * writes premium/number and premium/status directly, then opens Premium and idles so its read has
 * arrived. Results are checked with read() on insta/<id>, toasts and dialog messages.
 */
package milavan.instaFollow;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static milavan.instaFollow.MainActivityTest.dialog;
import static milavan.instaFollow.MainActivityTest.id;
import static milavan.instaFollow.MainActivityTest.idle;
import static milavan.instaFollow.MainActivityTest.insta;
import static milavan.instaFollow.MainActivityTest.newDevice;
import static milavan.instaFollow.MainActivityTest.read;
import static milavan.instaFollow.MainActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bonus, Premium, the notification screen and the instance-id service. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Before
    public void setUp() {
        newDevice();
    }

    /** The bonus screen, opened once the main screen has loaded the user's record. */
    static Bonus bonus(String stored) {
        // Only the bonus value varies; open() idles until the record load is delivered and checks
        // the splash launch before Bonus is built.
        MainActivityTest.seed("rose", "1", "0", stored, "0");
        MainActivityTest.open();
        return Robolectric.buildActivity(Bonus.class).setup().get();
    }

    static Premium premium(String number, String status) {
        // With a null number nothing is written, so Premium finds no premium node.
        if (number != null) {
            insta().child(id + "/premium/number").setValue(number);
            insta().child(id + "/premium/status").setValue(status);
        }
        ActivityController<Premium> created = Robolectric.buildActivity(Premium.class).create();
        // Checked after create() only, while the record's answer is still queued on the main
        // looper.
        assertFalse("no taps before the record is read", created.get().verify.isEnabled() || created.get().statuss.isEnabled());
        Premium p = created.start().postCreate(null).resume().visible().get();
        idle();
        return p;
    }

    static String status(Premium p) {
        p.statuss.performClick();
        // Advances 300 ms of looper time so the dialog the click leads to is showing before
        // dialog() reads it.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        return dialog();
    }

    @Test
    public void bonusShowsItsTaskOrThatAllAreDone() {
        // A stored bonus of "15" is expected to show TASK 4, and "100" to show that every task is
        // done.
        assertEquals("TASK 4", bonus("15").bonus.getText().toString());

        Bonus b = bonus("100");
        assertEquals("Task Completed", b.bonus.getText().toString());
        b.bonus.performClick();
        assertEquals("You have already claimed your daily bonus", toast());
        shadowOf(b).clickMenuItem(android.R.id.home);
        assertTrue(b.isFinishing());
    }

    @Test
    public void claimedTaskAddsFiveAfterTenAds() {
        Bonus b = bonus("0");
        // Swapped for a never-loaded interstitial at index Bonus.count, so the claim runs with no
        // ad ready.
        b.interstitialAds[Bonus.count] = new InterstitialAd(b); // not loaded yet
        b.bonus.performClick();
        idle();
        assertEquals("TASK 2", b.bonus.getText().toString());
        // Worked example from "0": the claim adds 5, stored as the number 5 rather than a string,
        // moves the label to TASK 2 and resets Bonus.count to 0; a new Bonus shows TASK 2 too.
        assertEquals(5, b.dp.getProgress());
        assertEquals(5, read("free/bonus"));
        assertEquals(0, Bonus.count);
        assertEquals("TASK 2", Robolectric.buildActivity(Bonus.class).setup().get().bonus.getText().toString());
    }

    @Test
    public void premiumShowsAVerifiedOrderAndCopiesTheNumber() {
        // A verified order: its number fills the field, and a second verify is refused because
        // that order is still being delivered.
        Premium p = premium("9876543210", "verified");
        assertEquals("9876543210", p.num.getText().toString());
        p.copy.performClick();
        ClipboardManager clipboard = (ClipboardManager) p.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("0123456789", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        p.verify.performClick();
        assertEquals("Your previous order is still being delivered. Be patient", dialog());
        assertEquals("Your payment was verified succesfully. You will recieve your 500 followers within 1-2 days", status(p));
        shadowOf(p).clickMenuItem(android.R.id.home);
        assertTrue(p.isFinishing());
    }

    @Test
    public void premiumVerifiesANewNumber() {
        Premium p = premium(null, null);
        assertEquals("You have not subscribed to premium service yet", status(p));
        // A five-digit number is refused with a toast; a ten-digit one is stored with status
        // "verifying".
        p.num.setText("98765");
        p.verify.performClick();
        assertEquals("incorrect number", toast());

        p.num.setText("9876543210");
        p.verify.performClick();
        assertEquals("9876543210", read("premium/number"));
        assertEquals("verifying", read("premium/status"));
        assertEquals("Your payment is under verification", status(p));
    }

    @Test
    public void premiumStatusTellsAFailedAndADeliveredOrder() {
        assertEquals("Payment verification failed. No payment was recieved from given paytm number",
                status(premium("9876543210", "failed")));
        // A new device, so the second Premium reads a record of its own.
        newDevice();
        assertEquals("your order was succesfully delivered", status(premium("9876543210", "success")));
    }

    @Test
    public void notificationShowsTheMessageItWasOpenedWith() {
        Intent intent = new Intent("milavan.instaFollow.Notification").putExtra("msg", "25 followers sent");
        Application app = RuntimeEnvironment.getApplication();
        // The action must resolve through the manifest to Notification, whose text is the msg
        // extra.
        assertEquals(Notification.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        Notification n = Robolectric.buildActivity(Notification.class, intent).setup().get();
        assertEquals("25 followers sent", n.notification.getText().toString());
    }

    @Test
    public void refreshedTokenIsLogged() {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits resolution to this app; starting the service with this action is
        // expected to log the current token under tag REG_TOKEN.
        Intent intent = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(app.getPackageName());
        assertEquals(MyFirebaseInstanceIDService.class.getName(),
                app.getPackageManager().resolveService(intent, 0).serviceInfo.name);
        Robolectric.buildService(MyFirebaseInstanceIDService.class, intent).create().startCommand(0, 1);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), ShadowLog.getLogsForTag("REG_TOKEN").get(0).msg);
    }
}
