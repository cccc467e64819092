/*
 * Main screen: it takes an Instagram user id, applies per-device limits read from the Firebase
 * "insta" node, and writes the user's "free" record. onCreate loads the shared "day" and "version"
 * values plus any record stored under this device's ANDROID_ID. Pressing the button runs showAd,
 * which shows interstitial ads in sequence for known users and then calls addData. addData waits,
 * then checks the limits against fields cached from that first read, and writes an instaData
 * record. The drawer and options menu open the app's other screens, external pages, sharing and
 * background colour themes.
 */
package milavan.instaFollow;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import br.com.simplepass.loading_button_lib.customViews.CircularProgressButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * Handles its own navigation drawer items, and keeps the device's record state in fields that the
 * database callback, showAd and addData all read and update.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    EditText et;
    DatabaseReference db;
    CircularProgressButton cpb;
    TextView tv;
    /**
     * id is this device's ANDROID_ID, which is the key of its record; realDay is the current value
     * of the shared "day" node.
     */
    String id, realDay;
    /**
     * Index of the next interstitial to show. It is static, so it is shared by every instance of
     * this activity and its value outlives a recreated screen.
     */
    static int countt = 0;
    AdView banner;
    DrawerLayout drawer;
    int version;
    /**
     * Static bonus value, read from the stored record and written back unchanged in every record
     * that addData saves.
     */
    static String bonus = "0";
    /**
     * Set when a banner or interstitial click is seen in this session; it lifts the ad-click
     * requirement that addData checks every fourth submission.
     */
    Boolean adsWasClicked = false;
    InputMethodManager im;
    ConstraintLayout cl;
    TextView drawerText;
    /**
     * Cached copies of the stored counters, kept as strings as they are read. freq starts at "-1"
     * until a record is loaded, and adsClicked counts the ad clicks this app has seen.
     */
    String freq = "-1", adsClicked = "0";
    String userId, idCorrect;
    /**
     * True once a stored record was found or addData has written one; it picks the ad path in
     * showAd and unlocks the Bonus and Premium screens.
     */
    boolean userExists = false;
    /**
     * Pool of ten interstitials, loaded up front and shown one after another by showAd.
     */
    private InterstitialAd[] inter;
    String userDay;
    /**
     * Last record written by addData, whose fields are copied back into the cached strings.
     */
    instaData in;

    /**
     * Builds the UI, starts ad loading and reads the database once, keeping the submit button
     * disabled until that read arrives, because addData needs realDay and the cached record.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Starts the splash screen on top of this one as soon as the main layout has been set.
        startActivity(new Intent(MainActivity.this, splash.class));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // Hides the soft keyboard while the drawer is being dragged, so the keyboard does not
        // cover it.
        drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                closekeyboard();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }
        });
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        cl = (ConstraintLayout) findViewById(R.id.lay);
        et = (EditText) findViewById(R.id.et);
        // Every record lives under the "insta" node, keyed by device id.
        db = FirebaseDatabase.getInstance().getReference().child("insta");
        cpb = (CircularProgressButton) findViewById(R.id.pb);
        // Stays disabled until onDataChange runs, since before that realDay and id are still null.
        cpb.setEnabled(false);
        tv = (TextView) findViewById(R.id.textView);
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        // Ten interstitials each load their own ad now, so that showAd can show them back to back
        // without waiting for a load.
        inter = new InterstitialAd[10];
        for (int i = 0; i < 10; i++) {
            inter[i] = new InterstitialAd(this);
            inter[i].setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            inter[i].loadAd(new AdRequest.Builder().build());
        }
        View header = navigationView.getHeaderView(0);
        drawerText = (TextView) header.findViewById(R.id.drawerText);
        banner = (AdView) findViewById(R.id.adView1);
        AdRequest request = new AdRequest.Builder().build();
        banner.loadAd(request);

        // A single read of the whole "insta" node brings in both the shared values and this
        // device's child.
        db.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                cpb.setEnabled(true);
                // The device id is read here, inside the callback, and then used as the key for
                // both reading and writing.
                id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                // Expects the "day" and "version" nodes to be present; realDay is later compared
                // with the user's stored day.
                realDay = dataSnapshot.child("day").getValue().toString();
                version = Integer.parseInt(dataSnapshot.child("version").getValue().toString());

                // A device that has no child gets no cached fields, so freq, userDay and idCorrect
                // keep their defaults until addData writes a first record.
                if (dataSnapshot.child(id).exists()) {
                    userExists = true;
                    idCorrect = dataSnapshot.child(id).child("free").child("idCorrect").getValue().toString();
                    bonus = dataSnapshot.child(id).child("free").child("bonus").getValue().toString();
                    userId = dataSnapshot.child(id).child("free").child("userId").getValue().toString();
                    userDay = dataSnapshot.child(id).child("free").child("day").getValue().toString();
                    freq = dataSnapshot.child(id).child("free").child("freq").getValue().toString();
                    adsClicked = dataSnapshot.child(id).child("free").child("adsClicked").getValue().toString();
                    // "10" is the top value of freq that addData allows, so a user at the cap sees
                    // this notice at startup.
                    if (freq.equals("10")) {
                        tv.setText("        We will\n soon increase limit");

                    }
                    et.setText(userId);

                    // An idCorrect of "1" marks the stored user id as wrong: the field is left
                    // editable and a dialog asks for a corrected id. Any other value locks the
                    // field.
                    if (idCorrect.equals("1")) {
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(MainActivity.this);
                        builder1.setTitle("inCorrect userId");
                        builder1.setMessage("Correct your instagram userId & reSubmit again");
                        builder1.setIcon(R.mipmap.ic_launcher);
                        builder1.setNeutralButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });
                        AlertDialog alert1 = builder1.create();
                        alert1.show();
                    } else
                        et.setEnabled(false);
                    drawerText.setText(userId);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(MainActivity.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

        // Submit flow: the input must not be empty and a network must be active, and only then
        // does showAd run.
        cpb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closekeyboard();
                if (et.getText().toString().isEmpty()) {
                    Toast.makeText(MainActivity.this, "Field Empty", Toast.LENGTH_SHORT).show();
                } else {
                    if (isNetworkConnected()) {
                        showAd();
                    } else {
                        Toast.makeText(MainActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Counts a banner tap as an ad click, which satisfies the every-fourth-submission check in
        // addData.
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adsClicked = String.valueOf(Integer.parseInt(adsClicked) + 1);
                adsWasClicked = true;
            }
        });
    }

    /**
     * Hides the keyboard from whichever view has focus; if no view has focus, nothing happens.
     */
    public void closekeyboard() {
        View view = getCurrentFocus();
        im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (view != null) {
            im.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Starts the button's spinner, waits three seconds on a background thread, and then makes its
     * decision on the UI thread using the cached fields.
     */
    public void addData() {
        AsyncTask<String, String, String> task = new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... strings) {
                try {
                    // The pause exists only to keep the loading animation visible; the result is
                    // always "done".
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return "done";
            }

            @Override
            protected void onPostExecute(String s) {
                if (s.equals("done")) {
                    // Known users go through the limit checks in order: total cap, once per day,
                    // ad requirement, and only then a write.
                    if (userExists) {

                        // freq is compared as a string, so only exactly "10" blocks. The next
                        // branch allows one submission per shared day value: if userDay equals
                        // realDay the request is refused.
                        if (freq.equals("10")) {
                            Toast.makeText(MainActivity.this, "U have exceeded ur free followers limit", Toast.LENGTH_SHORT).show();
                            cpb.revertAnimation();
                        } else if (realDay.equals(userDay)) {
                            Toast.makeText(MainActivity.this, "U have already recieved ur daily 25 followers come tommorow", Toast.LENGTH_LONG).show();
                            cpb.revertAnimation();

                        } else if (Integer.parseInt(freq) % 4 == 0 && adsWasClicked == false) {
                            final AlertDialog.Builder builder1 = new AlertDialog.Builder(MainActivity.this);
                            builder1.setTitle("Account expired");
                            builder1.setMessage("Click on any one of the ads\n & visit the link for 1 minute to renew your account");
                            builder1.setIcon(R.mipmap.ic_launcher);
                            builder1.setNeutralButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    });

                            final AlertDialog alert1 = builder1.create();
                            alert1.show();
                            cpb.revertAnimation();
                        } else {
                            in = new instaData(et.getText().toString(), String.valueOf(Integer.parseInt(freq) + 1), realDay, adsClicked, "0", bonus, "0");
                            // Replaces the whole "free" child. The incremented freq, today's day
                            // and the click count are saved, and idCorrect and done are reset to
                            // "0".
                            db.child(id).child("free").setValue(in);
                            // Updates the cached fields, so that a second press in the same
                            // session is blocked by the day check with no need to read the
                            // database again.
                            userId = in.userId; freq = in.freq; userDay = in.day;
                            Toast.makeText(MainActivity.this, "Congratulations!!! U will recieve ur daily 25 followers within 24 hours", Toast.LENGTH_LONG).show();
                            cpb.doneLoadingAnimation(Color.parseColor("#333639"), BitmapFactory.decodeResource(getResources(), R.drawable.ic_done_white_48dp));
                        }
                    } else {
                        // A first submission writes a record with freq "0". Its next submission
                        // will hit the every-fourth check at once, because 0 % 4 == 0.
                        Toast.makeText(MainActivity.this, "Congratulations!!! U will recieve 25 followers within 24 hours", Toast.LENGTH_LONG).show();
                        cpb.doneLoadingAnimation(Color.parseColor("#333639"), BitmapFactory.decodeResource(getResources(), R.drawable.ic_done_white_48dp));
                        in = new instaData(et.getText().toString(), "0", realDay, "0", "0", bonus, "0");
                        db.child(id).child("free").setValue(in);
                        // After this write the user counts as registered, so the next press takes
                        // the interstitial path in showAd.
                        userExists = true; userId = in.userId; freq = in.freq; userDay = in.day;
                    }
                }
            }
        };
        // The spinner is started before the task, and every branch of onPostExecute either reverts
        // it or finishes it.
        cpb.startAnimation();
        task.execute();
    }

    /**
     * Back first closes an open drawer and leaves the screen only when the drawer is already
     * closed.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Colour items repaint the main layout, help and share open other screens, and update opens
     * the app page in a browser.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // The theme item only consumes the tap and takes no action of its own.
        if (id == R.id.theme) {
            return true;
        }

        if (id == R.id.blue) {
            cl.setBackgroundColor(Color.parseColor("#5722ff"));
            return true;
        }
        if (id == R.id.orange) {
            cl.setBackgroundColor(Color.parseColor("#ff5722"));
            return true;
        }
        if (id == R.id.brown) {
            cl.setBackgroundColor(Color.parseColor("#800000"));
            return true;
        }
        if (id == R.id.white) {
            cl.setBackgroundColor(Color.parseColor("#ffffff"));
            return true;
        }
        if (id == R.id.parrot) {
            cl.setBackgroundColor(Color.parseColor("#0d4f02"));
            return true;
        }
        if (id == R.id.help) {
            startActivity(new Intent(MainActivity.this, help_us.class));
            return true;
        }


        if (id == R.id.share) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "https://www.followapp.example/app/");
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
            return true;
        }


        // Opens the page and then falls through to the default handling.
        if (id == R.id.update) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.followapp.example/app/")));
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Drawer items open social pages or app screens; after any item the drawer is closed and true
     * is returned.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        if (id == R.id.instagram) {
            Intent app_link = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.instagram.com/example_account/"));
            startActivity(app_link);
        } else if (id == R.id.facebook) {
            Intent app_link = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.facebook.com/example_page/"));
            startActivity(app_link);

        } else if (id == R.id.twitter) {
            Intent app_link = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://twitter.com/example_account"));
            startActivity(app_link);

        } else if (id == R.id.nav_About_Us) {
            // The launch is posted 200 ms later, so the closeDrawer call below runs before the
            // next screen starts.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent r = new Intent(MainActivity.this, About_Us.class);
                    startActivity(r);
                }
            }, 200);
        } else if (id == R.id.nav_notes) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent r = new Intent(MainActivity.this, Notes.class);
                    startActivity(r);
                }
            }, 200);
        } else if (id == R.id.nav_whatsapp) {
            Intent app_link = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://chat.whatsapp.com/EXAMPLE_INVITE_CODE"));
            startActivity(app_link);

        } else if (id == R.id.website) {
            startActivity(new Intent(MainActivity.this, website.class));
        } else if (id == R.id.appp) {
            Intent app_link = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000"));
            startActivity(app_link);
        } else if (id == R.id.nav_bonus) {
            // The Bonus and Premium screens open only after a record exists for this device;
            // otherwise a toast is shown.
            if (userExists) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent r = new Intent(MainActivity.this, Bonus.class);
                        startActivity(r);
                    }
                }, 300);

            } else
                Toast.makeText(this, "Register your insta account first", Toast.LENGTH_LONG).show();
        } else if (id == R.id.nav_premium) {
            if (userExists) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent r = new Intent(MainActivity.this, Premium.class);
                        startActivity(r);
                    }
                }, 300);
            } else
                Toast.makeText(this, "Register your instagram account first", Toast.LENGTH_LONG).show();

        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);

        return true;
    }

    /**
     * Reports true when an active network is present at all; it does not test whether that network
     * actually reaches the internet.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * New users skip the ads and go straight to addData. Known users see ads inter[countt] through
     * inter[9], each one closing into the next; after the last one the pool reloads, countt
     * returns to 0 and addData runs.
     */
    public void showAd() {
        if (!userExists) addData();
        else {
            // Load state is read before show, so an ad that was not ready can still be advanced
            // through its listener further down.
            boolean loaded = inter[countt].isLoaded();
            inter[countt].show();
            // The listener is attached after show, and its onAdClosed recursion moves countt
            // forward one ad at a time.
            inter[countt].setAdListener(new AdListener() {
                public void onAdClosed() {
                    countt++;
                    if (countt < 10)
                        showAd();
                    else {
                        // Every ad is reloaded before countt is reset, so the next run has a fresh
                        // set of ads to show.
                        loadAd();
                        countt = 0;
                        addData();
                    }
                }

                // Leaving the app from an interstitial counts as a click, just as a banner tap
                // does.
                @Override
                public void onAdLeftApplication() {
                    adsClicked = String.valueOf(Integer.parseInt(adsClicked) + 1);
                    adsWasClicked = true;
                }
            });
            if (!loaded) inter[countt].getAdListener().onAdClosed(); // an ad not loaded is passed over
        }
    }

    /**
     * Requests a new ad for all ten interstitial slots.
     */
    public void loadAd() {
        for (int i = 0; i < 10; i++) {
            inter[i].loadAd(new AdRequest.Builder().build());
        }
    }
}
