// Stand-in for the game engine's debug log: the Android log.
package com.nirvana.utility;

import android.util.Log;

public class Debugger {
    public static void LogD(String message) {
        Log.d("Debugger", message);
    }
}
