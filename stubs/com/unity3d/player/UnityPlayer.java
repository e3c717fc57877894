/*
 * Stand-in for the Unity engine's player (not the engine): only the static UnitySendMessage that
 * the plug-ins reach by reflection. It prints each message and keeps it in MESSAGES.
 */
package com.unity3d.player;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {
    /** Every message received, oldest first, as {gameObject, method, message}. */
    public static final List<String[]> MESSAGES = new CopyOnWriteArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("Unity <- " + gameObject + "." + method + "(\"" + message + "\")");
        MESSAGES.add(new String[] {gameObject, method, message});
    }
}
