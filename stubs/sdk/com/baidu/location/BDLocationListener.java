// Stand-in for the Baidu Location SDK: fixes come from system property stub.location ("lat,lng").
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
