/*
 * Adds nothing to Activity, yet the tests show image/jpeg ACTION_SEND intents resolving to it.
 */
package tbm2.contact;

import android.app.Activity;

public class ShareActivity extends Activity {
}
