/*
 * Stand-in for Urban Airship's push configuration, which is not served: lets
 * TEDApplication.onCreate run. It holds nothing.
 */
package com.urbanairship;

import android.content.Context;

public class AirshipConfigOptions {

	/**
	 * Reads no airshipconfig.properties, unlike Airship.
	 */
	public static AirshipConfigOptions loadDefaultOptions(final Context contexto) {
		return new AirshipConfigOptions();
	}
}
