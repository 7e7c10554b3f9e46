/*
 * Builds system UI visibility flags for a window's decor view. true keeps the navigation bar and
 * hides only the status bar; false hides both.
 */
package tbm2.contact;

import android.os.Build;
import android.view.View;
import android.view.Window;

public class UiUtils {
    /**
     * Read by ContactToolsModule.getNavBarHeight.
     */
    public static int navigationBarHeight = 0;

    public static void setUiVisibility(Window window, boolean value) {
        View decorView = window.getDecorView();
        // The two flag sets differ only in HIDE_NAVIGATION, which is added when value is false.
        int uiOptions = !value ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN : View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The light status bar flag, which gives dark icons, exists only from Android 6.
            uiOptions |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Immersive mode, available from KitKat, keeps hidden bars hidden while the user
            // touches the screen.
            uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE;
        }

        decorView.setSystemUiVisibility(uiOptions);
    }


}
