// Stand-in for the game engine's player info, filled by the game.
package com.nirvana.channelagent;

public class UserInfo {
    private final String roleName;
    private final String zoneName;

    public UserInfo(String roleName, String zoneName) {
        this.roleName = roleName;
        this.zoneName = zoneName;
    }

    public String GetRoleName() {
        return roleName;
    }

    public String GetZoneName() {
        return zoneName;
    }
}
