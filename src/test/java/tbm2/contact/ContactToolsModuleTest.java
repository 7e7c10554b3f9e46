/*
 * Checks ContactToolsModule and the manifest wiring under Robolectric. setUp builds the module
 * just as the app does, through MainApplication's package list. Callbacks collect their arguments
 * into lists, and promises are proxies that record strings such as "resolve URI" or "reject CODE".
 * Media writes are observed through a shadow of the app's content resolver.
 */
package tbm2.contact;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.net.Uri;
import android.os.*;
import android.provider.MediaStore;
import android.view.View;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.*;

import java.io.*;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ContactToolsModuleTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ReactApplicationContext context = new ReactApplicationContext(app);
    /**
     * Records every insert and delete issued through the app's resolver, so the tests can see the
     * rows addMediaFile wrote and removed.
     */
    private final ShadowContentResolver store = shadowOf(app.getContentResolver());
    private ContactToolsModule module;

    @Before
    public void setUp() {
        // getPackages is protected, hence the reflective call; it also makes the cast above
        // require the Robolectric application to be MainApplication.
        List<ReactPackage> packages = ReflectionHelpers.callInstanceMethod(((MainApplication) app).getReactNativeHost(), "getPackages");
        module = (ContactToolsModule) packages.get(0).createNativeModules(context).get(0);
    }

    @Test
    public void manifestStartsTheActivities() {
        // Both lookups go through the package manager, so they fail if the manifest does not route
        // these intents to the named classes.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage("tbm2.contact");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg");
        assertEquals(ShareActivity.class.getName(), app.getPackageManager().resolveActivity(send, 0).activityInfo.name);
    }

    @Test
    public void getCurrentActivityNamesTheActivity() {
        List<Object> names = new ArrayList<>();
        Callback answer = args -> names.add(args[0]);
        // No host has been resumed yet, so the expected answer is the string "null".
        module.getCurrentActivity(answer);
        for (Class<? extends Activity> type : Arrays.asList(MainActivity.class, ShareActivity.class, Activity.class)) {
            context.onHostResume(Robolectric.buildActivity(type).setup().get());
            module.getCurrentActivity(answer);
        }
        // A plain Activity matches neither known class and is expected to map to "unknown".
        assertEquals(Arrays.asList("null", "main", "share", "unknown"), names);
    }

    @Test
    public void getNavBarHeightAnswersTheSystemHeight() {
        // The field is static and outlives earlier tests, so it is cleared first; the 48 can then
        // only come from MainActivity.onCreate.
        UiUtils.navigationBarHeight = 0;
        Robolectric.buildActivity(MainActivity.class).setup();
        List<Object> heights = new ArrayList<>();
        module.getNavBarHeight(args -> heights.add(args[0]));
        assertEquals(Arrays.asList(48), heights); // the system's navigation_bar_height at SDK 35
    }

    @Test
    public void setNavBarHidesTheStatusBarAndChoosesTheNavigationBar() {
        // With no resumed activity the call must not throw; idling runs anything it queued.
        module.setNavBar(false);
        shadowOf(Looper.getMainLooper()).idle();

        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        context.onHostResume(activity);
        // The status bar flags are expected whatever the argument, and only HIDE_NAVIGATION
        // depends on it.
        int statusBar = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_IMMERSIVE;
        int both = statusBar | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        for (boolean keepNavBar : new boolean[] {false, true}) {
            module.setNavBar(keepNavBar);
            shadowOf(Looper.getMainLooper()).idle();
            // Masking with both ignores other flags: false expects all four flags, and true
            // expects the three without HIDE_NAVIGATION.
            assertEquals(keepNavBar ? statusBar : both, activity.getWindow().getDecorView().getSystemUiVisibility() & both);
        }
    }

    @Test
    public void addMediaFileCopiesIntoTheStore() throws IOException {
        File src = File.createTempFile("photo", ".jpg");
        Files.write(src.toPath(), new byte[] {1, 2, 3});
        String photo = addMediaFile(src.getPath(), "photo");
        // At SDK 35 a photo is expected in the primary volume's image collection under
        // Pictures/Contact Profit.
        assertInserted(photo, MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), "Pictures/Contact Profit");
        // Dropping the "resolve " prefix leaves the content URI, whose stream must hold the same
        // three bytes as the source file.
        try (InputStream in = app.getContentResolver().openInputStream(Uri.parse(photo.replace("resolve ", "")))) {
            assertArrayEquals(Files.readAllBytes(src.toPath()), in.readAllBytes());
        }
        assertInserted(addMediaFile(src.getPath(), "video"),
                MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), "Movies/Contact Profit");

        // At SDK 28 the insert is expected to target EXTERNAL_CONTENT_URI with no RELATIVE_PATH, a
        // column that API 29 added.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            assertInserted(addMediaFile(src.getPath(), "photo"), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        } finally {
            // Set back because the static field would otherwise carry into later tests run in the
            // same process.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
    }

    @Test
    public void addMediaFileRejectsAndCleansUp() {
        // An unknown type must be refused before any row is inserted.
        assertEquals("reject INVALID_TYPE", addMediaFile("a.gif", "gif"));
        assertTrue(store.getInsertStatements().isEmpty());

        // A missing source file fails after the row was inserted, so the module is expected to
        // delete that row.
        assertEquals("reject SAVE_FAILED", addMediaFile("no-such-file.jpg", "photo"));
        Uri row = store.getDeleteStatements().get(0).getUri();
        // The deleted URI without its id equals the collection that was inserted into, which shows
        // that the new row itself was removed.
        assertEquals(store.getInsertStatements().get(0).getUri(), ContentUris.removeId(row));
    }

    private void assertInserted(String answer, Uri collection, String relativePath) {
        // The answer doubles as the failure message, so a reject code shows when this fails.
        assertTrue(answer, answer.startsWith("resolve content://media/"));
        List<ShadowContentResolver.InsertStatement> inserts = store.getInsertStatements();
        // Only the latest insert is checked, because the resolver keeps the inserts from earlier
        // calls in the same test.
        var last = inserts.get(inserts.size() - 1);
        assertEquals(collection, last.getUri());
        assertEquals(relativePath, last.getContentValues().getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
    }

    /** "resolve URI" or "reject CODE". */
    private String addMediaFile(String path, String type) {
        List<String> calls = new ArrayList<>();
        // Each call on the promise is recorded as its method name and first argument, such as
        // "reject SAVE_FAILED".
        module.addMediaFile(path, type, (Promise) Proxy.newProxyInstance(Promise.class.getClassLoader(),
                new Class<?>[] {Promise.class}, (proxy, method, args) -> calls.add(method.getName() + " " + args[0])));
        // Joining with semicolons makes a second resolve or reject on one promise show up in the
        // answer.
        return String.join(";", calls);
    }
}
