/*
 * Collects the relative path of every file under one app storage directory and hands the list out
 * as JSON. run() builds the root from the external files directory, or the internal one when that
 * is unavailable, plus a subdirectory name read from a bundled properties asset, then walks the
 * tree with getFiles. isFinished() reads 0 during the walk and 1 after it, so a caller running
 * run() on another thread can poll it before calling getAllFileDict().
 */
package com.cyrivik.tool;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;

public class FileTool implements Runnable {

    private Context context = null;
    private String assetBundle = "/AssetBundle/";
    private static final String SUB_ROOT = "SUBROOT";
    /**
     * Each key maps to itself, so the map works as a set of paths relative to rootPath.
     */
    private Map<String,String> allFileDict = new HashMap<String, String>();
    private String rootPath = "";
    private int rootPathLen = 0;
    private int isFinished = 0;

    private static FileTool _instance = null;
    public void run() {
        Log.d("GameUpdateTool", "Search File begin");


        // Clearing first keeps paths from an earlier run out of the result.
        allFileDict.clear();
        File externalDir = context.getExternalFilesDir(null);
        if (externalDir == null) {
            externalDir = context.getFilesDir();
        }
        assetBundle = getDirectory();
        rootPath = externalDir.getAbsolutePath() + assetBundle;
        // getFiles strips this many characters from each absolute path; with rootPath
        // "/data/files/AB/" (15 chars), "/data/files/AB/ui/main.ab" becomes "ui/main.ab".
        rootPathLen = rootPath.length();
        isFinished = 0;
        getFiles(rootPath);
        isFinished = 1;

        Log.d("GameUpdateTool", "Search File end");
    }

    public FileTool(Context con){
        this.context = con;

    }
    public void getFiles(String path) {
        File file = new File(path);
        File[] array = file.listFiles();
        // listFiles gives null when the path is missing or not a directory, which ends this branch
        // the same as an empty one.
        if(array == null || array.length == 0){
            return;
        }

        for (int i = 0; i < array.length; i++) {
            File fi = array[i];
            if (fi.isFile()) {
                String shortName = fi.getAbsolutePath().substring(rootPathLen);
                allFileDict.put(shortName,shortName);
            } else if (fi.isDirectory()) {
                // Only directories are checked: any whose full path contains "/." is skipped with
                // everything below it, while dot-named files are still listed.
                if(fi.getPath().indexOf("/.") != -1){
                    continue;
                }
                getFiles(fi.getPath());
            }
        }
    }
    public int isFinished(){return isFinished;}
    /**
     * If serialization throws, the error is logged and an empty string is returned.
     */
    public String getAllFileDict() {

        String s = "";
        try {
            JSONObject jsonObject = new JSONObject(allFileDict);
            s = jsonObject.toString();
        } catch (Exception e) {
            Log.d("GameUpdateTool", e.toString());
        }
        return s;
    }
    public static FileTool getInstance(){

        if(_instance == null){
            Activity activity = UnityPlayer.currentActivity;
            _instance = new FileTool(activity);

        }
        return _instance;
    }

    /**
     * When the asset cannot be opened or parsed, the error is logged and the properties stay
     * empty, so the result is null.
     */
    public String getDirectory() {
        Properties pro = new Properties();
        Log.d("GameUpdateTool", "propterties start");

        try (InputStream in = context.getAssets().open("gameupdatetool.propterties")) {
            pro.load(in);

        }catch (Exception e) {
            Log.d("GameUpdateTool", "propterties err:" + e.toString());
        }


        Log.d("GameUpdateTool", "SUB_ROOT==" + pro.getProperty(SUB_ROOT));
        return pro.getProperty(SUB_ROOT);
    }
}
