/*
 * Runs each ContactToolsModule method once under Robolectric and prints what comes back, asserting
 * nothing. Inputs come from system properties: navbar is read with Boolean.getBoolean, so it is
 * true only when set to "true", while file and type go unchanged to addMediaFile.
 */
package tbm2.contact;

import android.app.Activity;
import android.os.Looper;

import com.facebook.react.bridge.*;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Calls the module as JavaScript would. */
@RunWith(RobolectricTestRunner.class)
public class ContactToolsExample {
    @Test
    public void run() {
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        ContactToolsModule module = (ContactToolsModule) new ContactToolsPackage().createNativeModules(context).get(0);
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Resuming the host makes this activity the current one, so getCurrentActivity and
        // setNavBar act on it.
        context.onHostResume(activity);
        module.getCurrentActivity(args -> System.out.println(args[0]));
        module.getNavBarHeight(args -> System.out.println(args[0]));
        module.setNavBar(Boolean.getBoolean("navbar"));
        // Running the main looper's queued tasks lets setNavBar's change reach the window before
        // the flags are printed.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        System.out.printf("0x%x%n", activity.getWindow().getDecorView().getSystemUiVisibility());
        // The proxy prints every method called on the promise with its arguments, so both a
        // resolve and a reject show up.
        module.addMediaFile(System.getProperty("file"), System.getProperty("type"), (Promise) Proxy.newProxyInstance(
                Promise.class.getClassLoader(), new Class<?>[] {Promise.class},
                (proxy, method, args) -> System.out.printf("%s%s%n", method.getName(), Arrays.toString(args))));
    }
}
