// Stand-in for the game engine's login result.
package com.nirvana.channelagent;

public class LoginData {
    private String accountId;
    private String token;

    public void SetAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String GetAccountId() {
        return accountId;
    }

    public void SetToken(String token) {
        this.token = token;
    }

    public String GetToken() {
        return token;
    }
}
