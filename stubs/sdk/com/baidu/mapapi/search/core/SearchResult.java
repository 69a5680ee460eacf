// Stand-in for the Baidu Search SDK: reverse geocoding answers with a text made from the coordinates.
package com.baidu.mapapi.search.core;

public class SearchResult {
	public enum ERRORNO { NO_ERROR }

	public ERRORNO error;
}
