// Stand-in for the Baidu Search SDK: reverse geocoding answers with a text made from the coordinates.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
