/*
 * Stand-in for Unity's UnityPlayer (the engine is not rebuilt here): it keeps the current activity
 * and writes each message meant for a Unity object to the log, under the tag "Unity".
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String object, String method, String parameter) {
        // Unity delivers this to the named GameObject's method; nothing receives it here.
        Log.i("Unity", object + "." + method + "(" + parameter + ")");
    }
}
