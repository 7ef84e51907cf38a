/*
 * Runs a script of SDKManager calls against a started MainActivity and prints the traffic to the
 * console. The orderUrl property is pointed at a local OrderServer and one bundle file is created
 * before the activity starts. After start-up and after every call, settle drains the main thread
 * and prints only the log lines not printed yet. The shown field carries that position across
 * calls. The run ends by waiting for FileTool to finish, printing its list and stopping the
 * server.
 */
package com.elnovik.sdk;

import static com.elnovik.sdk.common.BridgeTest.await;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyrivik.tool.FileTool;
import com.elnovik.sdk.common.SDKManager;
import com.elnovik.sdk.impl.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import orderserver.OrderServer;

/**
 * The example: it does the Unity scripts' part. It starts MainActivity, makes the SDKManager calls
 * of a calls file (-Dcalls=FILE; one a line, a method name and its argument), and prints what
 * each call returns, what reaches Unity and the SDK, and FileTool's list. Pay goes to the order
 * server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    /**
     * Index of the first ShadowLog entry that settle has not printed; it only grows, so each line
     * is printed once.
     */
    private int shown = 0;

    @Test
    public void run() throws Exception {
        OrderServer orders = new OrderServer();
        // Set before the activity starts; PayTest shows that an SDKManager reads orderUrl when it
        // is built.
        System.setProperty("orderUrl", orders.url());
        // One asset bundle that the game has downloaded.
        File bundles = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "AssetBundle/ui");
        bundles.mkdirs();
        new File(bundles, "main.ab").createNewFile();

        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        // Without -Dcalls, the path is resolved against the working directory.
        String calls = System.getProperty("calls", "example/calls.txt");
        for (String line : Files.readAllLines(Paths.get(calls), StandardCharsets.UTF_8)) {
            // The # test runs on the untrimmed line, so only lines starting with # in the first
            // column are skipped.
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            // The split limit of 2 keeps an argument with spaces, such as a JSON object, whole.
            // "SendStatisticsEvent 9" gives the name SendStatisticsEvent and the argument "9".
            String[] call = line.trim().split(" ", 2);
            System.out.println("> " + call[0]);
            // invoke returns null for void methods, so only calls that return a value print one.
            Object result = call(call[0], call.length > 1 ? call[1] : null);
            if (result != null) {
                System.out.println("  returned " + result);
            }
            settle();
        }
        await(() -> FileTool.getInstance().isFinished() == 1);
        System.out.println("FileTool: " + FileTool.getInstance().getAllFileDict());
        orders.stop();
    }

    /** Calls an SDKManager method by name, as Unity does, with the argument as its parameter type. */
    private static Object call(String name, String argument) throws Exception {
        // Matching is by name and argument count only; when overloads share both, the first that
        // getMethods yields is used.
        for (Method method : SDKManager.class.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (method.getName().equals(name) && types.length == (argument == null ? 0 : 1)) {
                if (argument == null) {
                    return method.invoke(SDKManager.getInstance());
                }
                // "9" becomes Integer 9 for an int parameter. Any text other than true, in any
                // case, gives false for a boolean. A non-number for an int throws
                // NumberFormatException, which stops the run.
                Object value = types[0] == int.class ? Integer.valueOf(argument)
                        : types[0] == boolean.class ? (Object) Boolean.valueOf(argument) : argument;
                return method.invoke(SDKManager.getInstance(), value);
            }
        }
        throw new NoSuchMethodException(name);
    }

    /** Runs the main thread until nothing new is logged for half a second, then prints what was. */
    private void settle() throws InterruptedException {
        // quiet counts 25 ms rounds in a row with no new log entries; any new entry resets it to
        // 0, so 20 quiet rounds is about half a second. seen starts at -1, so the first round
        // never counts as quiet.
        for (int quiet = 0, seen = -1; quiet < 20; quiet = ShadowLog.getLogs().size() == seen ? quiet + 1 : 0) {
            seen = ShadowLog.getLogs().size();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // Only the U8SDK and Unity tags are printed, even though every tag's entries advance
        // shown.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; shown < logs.size(); shown++) {
            ShadowLog.LogItem item = logs.get(shown);
            if (item.tag.equals("Unity") || item.tag.equals("U8SDK")) {
                System.out.println("  " + item.tag + ": " + item.msg);
            }
        }
    }
}
