// Stand-in for the game engine's channel agent base class: the calls the game makes into the agent,
// and the ones the agent makes back into the game.
package com.nirvana.channelagent;

import android.os.Bundle;

import com.nirvana.MainActivity;
import com.nirvana.utility.Debugger;

public abstract class Accessor {
    private static Accessor singleton;

    protected Accessor() {
        singleton = this;
    }

    public static Accessor Singleton() {
        return singleton;
    }

    public void onCreate(Bundle savedInstanceState) {}

    public void Init() {}

    public String AgentId() {
        return "";
    }

    public boolean SDKHasUpdateVoid() {
        return false;
    }

    public void Login() {}

    public void Logout() {}

    public void Charge(String str, String str1, int i) {}

    public void OnUserInfoGet(UserInfo info) {}

    public void Pay(PayRequest payRequest) {}

    /** Whether the agent has handled the exit press; the engine ends the activity itself when not. */
    protected boolean onExitPressed() {
        return false;
    }

    /** The engine's exit press. */
    public final boolean ExitPressed() {
        return onExitPressed();
    }

    /**
     * The login result reaches the game: an account id and token, or nulls after a logout or a
     * failed login.
     */
    public void LoginCallBack(LoginData data) {
        Debugger.LogD("LoginCallBack account=" + data.GetAccountId() + " token=" + data.GetToken());
    }

    public void doExit() {
        Debugger.LogD("doExit");
        MainActivity.Get().finish();
    }
}
