// Stand-in for the game engine's launcher activity (the engine itself can't be had here). It loads the
// app's channel agent, <package>.MainAgent, makes it the Accessor singleton, and hands it the exit press.
package com.nirvana;

import android.app.Activity;
import android.os.Bundle;

import com.nirvana.channelagent.Accessor;

public class MainActivity extends Activity {
    private static MainActivity instance;

    public static MainActivity Get() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        try {
            Class.forName(getPackageName() + ".MainAgent").getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no channel agent", e);
        }
        Accessor.Singleton().onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        if (!Accessor.Singleton().ExitPressed()) {
            super.onBackPressed();
        }
    }
}
