package ar.com.mitero.sinergiass.botado;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import ar.com.mitero.sinergiass.botado.entities.dbclasses.DatabaseManager;
import ar.com.mitero.sinergiass.botado.helpers.DateFormater;
import ar.com.mitero.sinergiass.botado.helpers.RestComm;
import ar.com.mitero.sinergiass.botado.helpers.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Calendar;
import java.util.function.BooleanSupplier;
import java.util.function.UnaryOperator;

/**
 * Runs each test as a fresh start of the app, pointed through its server preference at the
 * stubs/ server, which it starts on a free port with the sample data moved to today.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static final String SAMPLE_DAY = "2026-12-17";
    static final String SAMPLE_NEXT_DAY = "2026-12-18";

    Context context;
    String serverRoot;
    private Process server;

    @Before
    public void startApp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        RestComm restComm = (RestComm) clear(RestComm.class, "ourInstance");
        if (restComm != null) restComm.getRequestQueue().stop();
        clear(Settings.class, "ourInstance");
        clear(DatabaseManager.class, "dataSQLiteHelper");
        startServer(data -> data);
    }

    /** Empties a static field, as a new start of the app's process finds it; returns what it held. */
    private static Object clear(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        Object value = field.get(null);
        field.set(null, null);
        return value;
    }

    /** Starts the stand-in on a free port with the sample data, edited, and points the app at it. */
    void startServer(UnaryOperator<String> edit) throws Exception {
        stopServer();
        String data = new String(Files.readAllBytes(Paths.get("stubs/data.json")), StandardCharsets.UTF_8)
                .replace(SAMPLE_DAY, day(0)).replace(SAMPLE_NEXT_DAY, day(1));
        File dataFile = File.createTempFile("botado", ".json");
        dataFile.deleteOnExit();
        Files.write(dataFile.toPath(), edit.apply(data).getBytes(StandardCharsets.UTF_8));
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        server = new ProcessBuilder("node", "stubs/server.js", String.valueOf(port), dataFile.getPath())
                .redirectErrorStream(true).redirectOutput(new File("target/stub-server.log")).start();
        for (int i = 0; ; i++) {
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress("127.0.0.1", port), 200);
                break;
            } catch (java.io.IOException e) {
                if (i > 100) throw e;
                Thread.sleep(50);
            }
        }
        serverRoot = "http://127.0.0.1:" + port + "/SisenRest/";
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("servicerelativepath", serverRoot).commit();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.destroy();
            server = null;
        }
    }

    /** The sample data's day moved by that many days from today, as the server writes it. */
    static String day(int offset) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, offset);
        return DateFormater.dbShortFormat.format(day.getTime());
    }

    /** Runs the main looper, letting time pass, until the condition holds. */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not met");
    }

    /** The text of the snackbar the activity shows, or null. */
    static String snackbar(Activity activity) {
        TextView text = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    static void waitForSnackbar(Activity activity, String expected) {
        waitFor(() -> expected.equals(snackbar(activity)));
    }

    /** Lets the scanner app be found, as on a device that has it. */
    void installScanner() {
        Intent scan = new Intent("com.google.zxing.client.android.SCAN").addCategory(Intent.CATEGORY_DEFAULT);
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.google.zxing.client.android";
        info.activityInfo.name = "com.google.zxing.client.android.CaptureActivity";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(scan, info);
    }

    /** The scanner's answer to IntentIntegrator.REQUEST_CODE, as its app hands it back. */
    static Intent scanned(String contents) {
        return new Intent().putExtra("SCAN_RESULT", contents);
    }

    static View row(android.widget.ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
