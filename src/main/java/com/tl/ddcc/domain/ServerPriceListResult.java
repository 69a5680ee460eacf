/*
 * Holds an untyped Map, so callers cast keys and values themselves.
 */
package com.tl.ddcc.domain;

import java.util.Map;

public class ServerPriceListResult extends BaseResult {
	private Map map;

	public Map getMap() {
		return map;
	}

	public void setMap(Map map) {
		this.map = map;
	}
}
