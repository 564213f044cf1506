/*
 * Stand-in for the cocos2d-x engine's helper: only the call the game makes.
 */
package org.cocos2dx.lib;

public class Cocos2dxHelper {
    public static void terminateProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
