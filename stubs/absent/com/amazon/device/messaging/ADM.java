/*
 * Stand-in for Amazon's push messaging, compiled against but left out of the build: its class is
 * absent at run time, as on any device that is not an Amazon device, so the app takes its
 * Google messaging branch.
 */
package com.amazon.device.messaging;

import android.content.Context;

public class ADM {
	public ADM(Context context) {
	}

	public String getRegistrationId() {
		return null;
	}

	/**
	 * Registers nothing, unlike Amazon's ADM, which starts registering.
	 */
	public void startRegister() {
	}
}
