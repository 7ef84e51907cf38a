/*
 * Checks through Robolectric how FileTool lists the app's AssetBundle folder. Before each test,
 * three empty files are created, one of them under a dot-prefixed directory. The listing comes
 * back as a JSON object whose keys map to themselves. One test waits for the list that the
 * activity's start-up builds. The other runs a separate FileTool twice and checks that the second
 * run's list reflects files deleted and added in between.
 */
package com.cyrivik.tool;

import static com.elnovik.sdk.common.BridgeTest.await;
import static org.junit.Assert.assertEquals;

import com.elnovik.sdk.impl.MainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Iterator;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class FileToolTest {
    private File root;

    @Before
    public void downloadFiles() throws Exception {
        // The expected names are paths relative to this folder, such as ui/main.ab.
        root = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "AssetBundle");
        for (String path : new String[] {"ui/main.ab", "a.txt", ".cache/part.tmp"}) {
            write(path);
        }
    }

    private void write(String path) throws Exception {
        File file = new File(root, path);
        // createNewFile needs the parent to exist, so ui and .cache are made first.
        file.getParentFile().mkdirs();
        file.createNewFile();
    }

    /** The names of the JSON object, each checked to map to itself. */
    private static String names(String json) throws Exception {
        JSONObject files = new JSONObject(json);
        TreeSet<String> names = new TreeSet<String>();
        // Keys go into a TreeSet so the result does not depend on JSON key order. For example,
        // a.txt and ui/main.ab give "[a.txt, ui/main.ab]".
        for (Iterator<String> it = files.keys(); it.hasNext(); ) {
            String name = it.next();
            assertEquals(name, files.getString(name));
            names.add(name);
        }
        return names.toString();
    }

    @Test
    public void startUpListsTheFilesButNotDotDirectories() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // await does not fail on timeout, so a FileTool that never finishes shows up as a wrong
        // list below.
        await(() -> FileTool.getInstance().isFinished() == 1);
        // The absence of .cache/part.tmp is what shows that dot directories are skipped.
        assertEquals("[a.txt, ui/main.ab]", names(FileTool.getInstance().getAllFileDict()));
    }

    @Test
    public void aSecondRunRebuildsTheList() throws Exception {
        // A new instance rather than the singleton, with run called on this thread, so each run
        // has finished before the next line.
        FileTool tool = new FileTool(RuntimeEnvironment.getApplication());
        tool.run();
        new File(root, "a.txt").delete();
        write("b.txt");
        tool.run();
        // a.txt is absent, so the second run replaces the list instead of adding to it.
        assertEquals("[b.txt, ui/main.ab]", names(tool.getAllFileDict()));
    }
}
