/*
 * A bonus screen where each tap runs a chain of ten interstitial ads, one after another. When the
 * tenth is closed, the donut progress rises by 5 and the new value is stored in
 * MainActivity.bonus. The same value is written to Firebase under this device's ANDROID_ID. The
 * static count indexes the ad being shown across the recursive showAd calls and goes back to 0
 * after each finished chain.
 */
package milavan.instaFollow;

import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class Bonus extends AppCompatActivity {
    Button bonus;
    DonutProgress dp;
    InterstitialAd[] interstitialAds;
    DatabaseReference ref;
    /**
     * Static, so the position in the ad chain is shared by every instance of this activity.
     */
    static int count;
    AdView banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bonus);
        bonus = (Button) findViewById(R.id.button_bonus);
        dp = (DonutProgress) findViewById(R.id.donut_progress);

        // Ads are initialised before the banner and the ten interstitials request content.
        MobileAds.initialize(this,"ca-app-pub-0000000000000000~0000000000");
        banner = (AdView)findViewById(R.id.adView2);
        AdRequest request= new AdRequest.Builder().build();
        banner.loadAd(request);

        interstitialAds = new InterstitialAd[10];

        for (int i = 0; i<10; i++) {
            interstitialAds[i] = new InterstitialAd(this);
            interstitialAds[i].setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAds[i].loadAd(adRequest);
        }
        // The saved bonus sets the starting progress, for example "35" gives 35 and the button
        // reads "TASK 8" (35 / 5 + 1).
        dp.setProgress((int) Float.parseFloat(MainActivity.bonus));
        if (dp.getProgress()!=100) {
            String s = "TASK " + (Integer.parseInt(MainActivity.bonus) / 5 + 1);
            bonus.setText(s);
        }
        else{
            bonus.setText("Task Completed");

        }
        bonus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // At 100 the daily bonus is done, so no ads are started.
                if (dp.getProgress()!=100) {

                    showAd();

                }
                else
                {
                    Toast.makeText(Bonus.this,"You have already claimed your daily bonus",Toast.LENGTH_LONG).show();
                }
            }
        });
    }
    public void showAd()
    {
        // Whether the ad is loaded is read before show(), because that decides below whether the
        // chain is advanced by hand.
        boolean loaded = interstitialAds[count].isLoaded();
        interstitialAds[count].show();
        interstitialAds[count].setAdListener(new AdListener() {
            @Override

            public void onAdClosed() {
                // Each close moves to the next ad; recursion continues until all ten have been
                // passed.
                count++;
                if(count<10){
                    showAd();
                }
                else{

                    // All ten ads are requested again so the next task has fresh ads.
                    loadAd();
                    // One finished chain is worth 5 points, so 95 becomes 100 and the button reads
                    // "Task Completed".
                    int update = dp.getProgress() + 5;
                    dp.setProgress(update);
                    MainActivity.bonus = String.valueOf(update);
                    count = 0;
                    if (update!=100) {
                        String s = "TASK " + String.valueOf(update / 5 + 1);
                        bonus.setText(s);
                    }
                    else{
                        bonus.setText("Task Completed");

                    }
                    ref = FirebaseDatabase.getInstance().getReference().child("insta");
                    String android_id= Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
                    // The new progress is stored at insta/<device id>/free/bonus.
                    ref.child(android_id).child("free").child("bonus").setValue(update);
                }
            }
        });
        if (!loaded) interstitialAds[count].getAdListener().onAdClosed(); // an ad not loaded is passed over
    }

    public  void loadAd()
    {
        for (int i = 0; i<10; i++) {
            interstitialAds[i].loadAd(new AdRequest.Builder().build());
        }

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar home arrow behaves like the back button.
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
