/*
 * Robolectric tests of MainActivity's submit flow, drawer and menus over the in-memory database
 * tree. Each test gets a fresh ANDROID_ID, which is also its record key under insta. A test may
 * write a record with seed(), opens the screen with open(), clicks through submit() and checks
 * toasts, dialogs and stored fields with read(). Database answers are posted to the main looper,
 * so these helpers idle it before returning.
 */
package milavan.instaFollow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.view.Gravity;
import android.view.Menu;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Every seeded record starts on OLD_DAY, which a submit is expected to replace with a.realDay;
     * APP_LINK is what share, update and the website screen must carry.
     */
    static final String OLD_DAY = "2026-12-01", APP_LINK = "https://www.followapp.example/app/";
    /**
     * The current device's ANDROID_ID and record key, also used by ScreensTest through static
     * imports.
     */
    static String id;

    @Before
    public void setUp() {
        newDevice();
    }

    /** Each test runs on a device of its own, so the records of one don't reach another. */
    static void newDevice() {
        // Random, because the database tree lives for the whole test process and a fixed id would
        // let one test read another's record.
        id = UUID.randomUUID().toString();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    static DatabaseReference insta() {
        return FirebaseDatabase.getInstance().getReference().child("insta");
    }

    /**
     * Writes an instaData at insta/<id>/free, whose getters become the keys read back as
     * free/userId, free/freq and so on; seed("rose", "10", "3", "0", "0") stores freq "10" and
     * adsClicked "3", with day OLD_DAY.
     */
    static void seed(String userId, String freq, String adsClicked, String bonus, String idCorrect) {
        insta().child(id + "/free").setValue(new instaData(userId, freq, OLD_DAY, adsClicked, "0", bonus, idCorrect));
    }

    static Object read(final String path) {
        final Object[] value = new Object[1];
        insta().child(id).addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.child(path).getValue();
            }

            public void onCancelled(DatabaseError error) {
            }
        });
        // The answer is posted to the main looper, so without this idle value[0] would still be
        // null; a missing node also gives null.
        idle();
        return value[0];
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String dialog() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Opens the main screen as the launcher does and answers its record's load; the splash opens on top. */
    static MainActivity open() {
        ActivityController<MainActivity> created = Robolectric.buildActivity(MainActivity.class).create();
        // Checked right after create(): the record's answer is still queued, so the button must
        // take no clicks yet.
        assertFalse("no submit before the record is read", created.get().cpb.isEnabled());
        MainActivity a = created.start().postCreate(null).resume().visible().get();
        // Delivers the queued record load.
        idle();
        // Taking the splash intent off the list leaves later next() calls only the test's own
        // launches.
        assertEquals(splash.class.getName(), next(a).getComponent().getClassName());
        return a;
    }

    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** A click on the round button, then its ads and the 3 s wait, until the button takes clicks again. */
    static void submit(MainActivity a) throws InterruptedException {
        a.cpb.performClick();
        idle();
        // Idles the main looper every 50 ms so posted callbacks can run; this never returns if the
        // button stays disabled.
        while (!a.cpb.isEnabled()) {
            Thread.sleep(50);
            idle();
        }
    }

    /** Lets the drawer's slide end, as drawing does on a device. */
    static boolean drawerOpen(MainActivity a) {
        // One second of looper time, then computeScroll() runs the drawer's settle step as a draw
        // pass would, and idle() runs what that step posts.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        a.drawer.computeScroll();
        idle();
        return a.drawer.isDrawerOpen(Gravity.START);
    }

    @Test
    public void knownUserIsShownLockedAndStopsAtTheLimit() throws Exception {
        // freq "10", adsClicked "3": a submit is expected only to toast the limit and leave freq
        // at "10".
        seed("rose", "10", "3", "0", "0");
        MainActivity a = open();
        assertTrue(a.getSupportActionBar().isShowing());
        assertEquals("rose", a.drawerText.getText().toString());
        assertEquals("Ad", a.banner.getText().toString());
        assertEquals("rose", a.et.getText().toString());
        assertFalse(a.et.isEnabled());
        assertTrue(a.tv.getText().toString().contains("soon increase limit"));

        submit(a);
        assertEquals("U have exceeded ur free followers limit", toast());
        assertEquals("Submit", a.cpb.getText().toString());
        assertEquals("10", read("free/freq"));
    }

    @Test
    public void newUserIsWrittenOnceADay() throws Exception {
        MainActivity a = open();
        a.banner.performClick();
        submit(a);
        assertEquals("Field Empty", toast());

        a.et.setText("lily");
        submit(a);
        assertEquals("Congratulations!!! U will recieve 25 followers within 24 hours", toast());
        assertEquals("lily", read("free/userId"));
        assertEquals("0", read("free/freq"));
        // An empty label means the button ended in its done state, not back at "Submit".
        assertEquals("", a.cpb.getText().toString());

        submit(a);
        assertEquals("U have already recieved ur daily 25 followers come tommorow", toast());
        assertEquals("Submit", a.cpb.getText().toString());

        // With no active network, the next submit is expected to stop at the connection toast.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        submit(a);
        assertEquals("No Internet Connection", toast());
    }

    @Test
    public void knownUserCorrectsTheIdOnceADay() throws Exception {
        // idCorrect "1": opening is expected to show the correction dialog and leave the field
        // editable.
        seed("rsoe", "1", "2", "10", "1");
        MainActivity a = open();
        assertEquals("Correct your instagram userId & reSubmit again", dialog());
        assertTrue(a.et.isEnabled());

        a.et.setText("rose");
        // Swaps the interstitial at index countt, in the private field inter, for one never
        // loaded, so this submit meets an ad that is not ready.
        ReflectionHelpers.<InterstitialAd[]>getField(a, "inter")[MainActivity.countt] = new InterstitialAd(a); // not loaded yet
        submit(a);
        assertEquals("Congratulations!!! U will recieve ur daily 25 followers within 24 hours", toast());
        assertEquals("rose", read("free/userId"));
        // Worked example: freq "1" becomes "2", day OLD_DAY becomes realDay, idCorrect returns to
        // "0", and bonus keeps "10".
        assertEquals("2", read("free/freq"));
        assertEquals(a.realDay, read("free/day"));
        assertEquals("0", read("free/idCorrect"));
        assertEquals("10", read("free/bonus"));

        submit(a);
        assertEquals("U have already recieved ur daily 25 followers come tommorow", toast());
        assertEquals("2", read("free/freq"));
    }

    @Test
    public void expiredAccountIsRenewedByABannerClick() throws Exception {
        // freq "4", adsClicked "2": the first submit shows the renew dialog and stores nothing;
        // after a banner click freq becomes "5" and adsClicked "3".
        seed("rose", "4", "2", "0", "0");
        MainActivity a = open();
        submit(a);
        assertEquals("Click on any one of the ads\n & visit the link for 1 minute to renew your account", dialog());
        assertEquals("4", read("free/freq"));

        a.banner.performClick();
        submit(a);
        assertEquals("5", read("free/freq"));
        assertEquals("3", read("free/adsClicked"));
    }

    @Test
    public void optionsMenuRecoloursAndSendsTheLink() {
        MainActivity a = open();
        shadowOf(a).clickMenuItem(R.id.orange);
        assertEquals(Color.parseColor("#ff5722"), ((ColorDrawable) a.cl.getBackground()).getColor());

        // Share and update are checked through the intents they start: the link as EXTRA_TEXT of
        // an ACTION_SEND, then as the data of the next intent.
        shadowOf(a).clickMenuItem(R.id.share);
        Intent share = next(a);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(APP_LINK, share.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(a).clickMenuItem(R.id.update);
        assertEquals(Uri.parse(APP_LINK), next(a).getData());
    }

    @Test
    public void drawerOpensLinksAndRegisteredScreens() throws Exception {
        MainActivity a = open();
        Menu menu = ((NavigationView) a.findViewById(R.id.nav_view)).getMenu();
        // Opened without animation, so the drawer is open at once, before the item closes it.
        a.drawer.openDrawer(Gravity.START, false);
        menu.performIdentifierAction(R.id.instagram, 0);
        assertFalse(drawerOpen(a));
        assertEquals(Uri.parse("https://www.instagram.com/example_account/"), next(a).getData());

        menu.performIdentifierAction(R.id.nav_bonus, 0);
        assertEquals("Register your insta account first", toast());
        menu.performIdentifierAction(R.id.nav_premium, 0);
        assertEquals("Register your instagram account first", toast());
        a.et.setText("lily");
        submit(a);
        menu.performIdentifierAction(R.id.nav_bonus, 0);
        menu.performIdentifierAction(R.id.nav_premium, 0);
        // Read after 300 ms of looper time; next() is expected to yield the two launches in
        // reverse click order.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(Premium.class.getName(), next(a).getComponent().getClassName());
        assertEquals(Bonus.class.getName(), next(a).getComponent().getClassName());

        a.drawer.openDrawer(Gravity.START, false);
        a.onBackPressed();
        assertFalse(drawerOpen(a));
        assertFalse(a.isFinishing());
    }

    @Test
    public void contentScreensOpenAndTheSplashCloses() throws Exception {
        MainActivity a = open();
        Menu menu = ((NavigationView) a.findViewById(R.id.nav_view)).getMenu();
        shadowOf(a).clickMenuItem(R.id.help);
        menu.performIdentifierAction(R.id.website, 0);
        menu.performIdentifierAction(R.id.nav_About_Us, 0);
        menu.performIdentifierAction(R.id.nav_notes, 0);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        for (String first : new String[]{"Notes", "About us", APP_LINK, "How to help us"}) {
            Intent intent = next(a);
            // Each launched intent is built into its activity, and the first child of its content
            // view is checked: a WebView by its last URL, a TextView by its first line.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Object content = ((ViewGroup) Robolectric.buildActivity(screen, intent).setup().get()
                    .findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(first, content instanceof WebView ? shadowOf((WebView) content).getLastLoadedUrl()
                    : ((TextView) content).getText().toString().split("\n")[0]);
        }

        Activity splashScreen = Robolectric.buildActivity(splash.class).setup().get();
        assertFalse(splashScreen.isFinishing());
        // splash finishes only after 2 seconds of main-looper time.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(splashScreen.isFinishing());
    }
}
