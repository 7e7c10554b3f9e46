/*
 * Reads the system navigation bar height once the activity is created and stores it in the static
 * UiUtils.navigationBarHeight.
 */
package tbm2.contact;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getNavBarHeight reports this to JavaScript.
        int id = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        // getIdentifier answers 0 when no such resource exists, and then the field keeps whatever
        // value it already had.
        if (id > 0) {
            UiUtils.navigationBarHeight = getResources().getDimensionPixelSize(id);
        }
    }
}
