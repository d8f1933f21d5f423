/*
 * Stand-in for Urban Airship's push manager, which is not served: lets TEDApplication.onCreate run.
 * No push is ever received.
 */
package com.urbanairship.push;

public class PushManager {

	public static void enablePush() {
	}
}
