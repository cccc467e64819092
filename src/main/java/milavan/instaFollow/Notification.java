/*
 * Screen that shows a single message passed in through the starting intent's "msg" string extra,
 * placing it in one text view when the screen is created.
 */
package milavan.instaFollow;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class Notification extends AppCompatActivity {
    String msg;
    TextView notification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        notification=(TextView) findViewById(R.id.notification);
        msg = getIntent().getStringExtra("msg");
        notification.setText(msg);

    }
}
