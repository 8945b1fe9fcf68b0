/*
 * Stand-in for the Unity engine's UnityPlayer: UnitySendMessage, the way the game activity
 * answers the engine, logs each message and keeps it so that the host can read what arrived.
 */
package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
	/** Every message sent to the engine, as "object.method: text". */
	public static final List<String> messages = new ArrayList<String>();

	public static synchronized void UnitySendMessage(String object, String method, String text) {
		String message = object + "." + method + ": " + text;
		messages.add(message);
		System.out.println("UnitySendMessage " + message);
	}
}
