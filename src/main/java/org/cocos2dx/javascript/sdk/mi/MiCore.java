/*
 * Reports, through reflection on miui.os.MiuiInit, whether the given package is flagged as
 * preinstalled; where that class or method is absent, or the call fails, it logs the error and
 * returns false.
 */
package org.cocos2dx.javascript.sdk.mi;

import android.util.Log;

import java.lang.reflect.Method;

public class MiCore {

	private static class InstanceHolder {
		public static MiCore instance = new MiCore();
	}

	public static MiCore getInstance() {
		return InstanceHolder.instance;
	}

	public void init() {
	}

	public static boolean isPreinstallApp(final String pkg) {
		try {
			Class clazz = Class.forName("miui.os.MiuiInit");
			Method method = clazz.getMethod("isPreinstalledPAIPackage", String.class);
			return (Boolean) method.invoke(null, pkg);
		} catch (Exception e) {
			Log.e("CHECK_MI_PAI", "isPreinstalledPAIPackage failed:", e);
		}

		return false;
	}
}
