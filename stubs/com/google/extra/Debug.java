// Stand-in for the host framework (the game's ad framework): its debug log.
package com.google.extra;

import android.util.Log;

public class Debug {
    public static void Log(String msg) {
        Log.d("Debug", msg);
    }
}
