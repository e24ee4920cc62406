// Stand-in for the host framework (the game's ad framework): its log.
package com.libVigame;

import android.util.Log;

public class VigameLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
