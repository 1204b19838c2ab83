package plugin.adrally;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntime;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The host's start: runs the app's Lua file (-Dmain.lua=FILE, default example/main.lua) on an
 * Activity, then suspends, resumes and exits the app.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        // setup() takes the activity through create, start and resume, and start() then forgets
        // the runtime listeners of any earlier app.
        CoronaRuntime runtime = CoronaEnvironment.start(Robolectric.buildActivity(Activity.class).setup().get());
        runtime.run(new String(Files.readAllBytes(Paths.get(System.getProperty("main.lua", "example/main.lua")))));
        shadowOf(getMainLooper()).idle();
        runtime.suspend();
        shadowOf(getMainLooper()).idle();
        runtime.resume();
        shadowOf(getMainLooper()).idle();
        runtime.exit();
        shadowOf(getMainLooper()).idle();
    }
}
