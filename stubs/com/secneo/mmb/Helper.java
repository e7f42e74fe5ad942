/*
 * Stand-in for China Mobile's MM billing SDK 3.1.9 (a billing service, not rebuilt here).
 * SDKCore.initMM finds it by reflection and calls install(Application) at app start.
 * It prints that it was installed for the app's package.
 */
package com.secneo.mmb;

import android.app.Application;

public class Helper {

	public static void install(Application application) {
		System.out.println("MM 3.1.9: installed for " + application.getPackageName());
	}
}
