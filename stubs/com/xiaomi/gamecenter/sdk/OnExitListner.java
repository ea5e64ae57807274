// Stand-in for the game-center SDK (sign-in service, not served): the answer to miAppExit.
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int code);
}
