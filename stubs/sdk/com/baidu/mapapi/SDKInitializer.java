// Stand-in for the Baidu Map SDK: keeps state only, draws nothing.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	public static void initialize(Context context) {
	}
}
