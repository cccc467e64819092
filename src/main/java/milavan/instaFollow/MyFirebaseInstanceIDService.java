/*
 * Firebase instance-id service: each time the registration token is refreshed, it reads the
 * current token and writes it to the debug log under the "REG_TOKEN" tag.
 */
package milavan.instaFollow;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
private final String tag="REG_TOKEN";
    @Override
    public void onTokenRefresh() {
        String recent_token= FirebaseInstanceId.getInstance().getToken();
        Log.d(tag,recent_token);
    }
}
