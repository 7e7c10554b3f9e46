/*
 * Hosts the React Native runtime. The host registers ContactToolsPackage as its only native
 * package and turns developer support off. onCreate passes the application context to
 * ReactNativeFirebaseApp after the base Application setup has run.
 */
package tbm2.contact;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;

import io.invertase.firebase.app.ReactNativeFirebaseApp;

import java.util.Collections;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {
    private final ReactNativeHost reactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            // With developer support off, React Native loads the bundled JavaScript instead of a
            // development server.
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            // The tests call this method by reflection and build their module from the first
            // entry, so the order here matters to them.
            return Collections.singletonList(new ContactToolsPackage());
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return reactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ReactNativeFirebaseApp.setApplicationContext(this);
    }
}
