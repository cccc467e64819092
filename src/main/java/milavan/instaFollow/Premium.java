/*
 * Premium request screen: it reads this device's "premium" child from the "insta" node once, and
 * keeps its status and phone number in fields. Copy places a fixed payment number on the
 * clipboard. Verify validates the entered number and writes number plus status "verifying". The
 * status button then maps the cached status to a message dialog. Both buttons stay disabled until
 * the first read finishes, because they depend on premiumExists and status.
 */
package milavan.instaFollow;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * Reads and writes only the "premium" child under this device's id, beside the "free" record that
 * the main screen writes.
 */
public class Premium extends AppCompatActivity {
EditText num;
/**
 * True when a premium child was found, or once a request has been submitted here; while it is
 * false, status may still be null.
 */
boolean premiumExists=false;
Button copy,verify,statuss;
/**
 * status caches the stored premium state, such as "verifying", "verified", "failed" or "success".
 */
String id,status;
DatabaseReference db;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium);
        db=FirebaseDatabase.getInstance().getReference().child("insta");

        // The device's ANDROID_ID is the same key that the main screen uses, so both records sit
        // under one child.
        id=Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
        db.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The buttons are enabled only here, after premiumExists and status have been
                // settled by the read.
                verify.setEnabled(true); statuss.setEnabled(true);
                // When a premium child exists, its status and number nodes are expected to be
                // present as well.
                premiumExists=dataSnapshot.child(id).child("premium").exists();
                if(premiumExists)
                {
                    status=dataSnapshot.child(id).child("premium").child("status").getValue().toString();
                    String s=dataSnapshot.child(id).child("premium").child("number").getValue().toString();
                    num.setText(s);
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(Premium.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

        copy=(Button)findViewById(R.id.copy);
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Copies a fixed number as plain text with no label.
                ClipData clipData=ClipData.newPlainText(null,"0123456789");
               clipboardManager.setPrimaryClip(clipData);
                Toast.makeText(Premium.this, "Number copied to clipboard", Toast.LENGTH_LONG).show();
            }
        });
        num=(EditText) findViewById(R.id.num);
        verify=(Button) findViewById(R.id.verify);
        // Disabled until onDataChange runs.
        verify.setEnabled(false);
       verify.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // Fewer than 10 characters is rejected; longer input, or input that is not a
               // number, is not checked here.
               if(num.getText().length()<10)
               {
                   Toast.makeText(Premium.this, "incorrect number", Toast.LENGTH_LONG).show();
               }
               else if(premiumExists&&status.equals("verified"))
               {
                   alertt("Your previous order is still being delivered. Be patient");
               }
               else {
                   // Two separate writes set the number and then the status, rather than one write
                   // of the whole child.
                   db.child(id).child("premium").child("number").setValue(num.getText().toString());
                   db.child(id).child("premium").child("status").setValue("verifying");
                   // Updates the cache, so that the status button shows "verifying" without a new
                   // read.
                   status="verifying"; premiumExists=true;
                   Toast.makeText(Premium.this, "Request Submitted Succesfully", Toast.LENGTH_LONG).show();
               }

           }
       });

     statuss=(Button) findViewById(R.id.status);
        statuss.setEnabled(false);
       // After a 300 ms delay, a dialog shows the message for the cached status. A status outside
       // the four known values shows no dialog.
       statuss.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               new Handler().postDelayed(new Runnable() {
                   @Override
                   public void run() {
                       if (premiumExists) {
                           if (status.equals("verifying"))
                               alertt("Your payment is under verification");
                           else if (status.equals("verified"))
                               alertt("Your payment was verified succesfully. You will recieve your 500 followers within 1-2 days");
                           else if (status.equals("failed"))
                               alertt("Payment verification failed. No payment was recieved from given paytm number");
                           else if (status.equals("success"))
                               alertt("your order was succesfully delivered");
                       } else {
                           alertt("You have not subscribed to premium service yet");
                       } }
               },300);


           }
       });

    }
    /**
     * Shows s in a titled dialog that has a single dismiss button.
     */
    public void alertt(String s)
    {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(Premium.this);
        builder1.setTitle("Premium Status");
        builder1.setIcon(R.mipmap.ic_launcher);
        builder1.setMessage(s);
        builder1.setNeutralButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert1 = builder1.create();
        alert1.show();

    }


    /**
     * The action bar's home arrow acts as Back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
