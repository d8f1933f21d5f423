/*
 * Stand-in for Urban Airship's push service, which is not served: lets TEDApplication.onCreate run.
 * Taking off does nothing.
 */
package com.urbanairship;

import android.app.Application;

public class UAirship {

	public static void takeOff(final Application aplicacion, final AirshipConfigOptions opciones) {
	}
}
