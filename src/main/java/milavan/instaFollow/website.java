/*
 * Opens a screen whose WebView, id web, loads the app's web page as soon as the activity is
 * created.
 */
package milavan.instaFollow;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

public class website extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_website);
        ((WebView) findViewById(R.id.web)).loadUrl("https://www.followapp.example/app/");
    }
}
