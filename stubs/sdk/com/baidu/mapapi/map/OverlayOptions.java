// Stand-in for the Baidu Map SDK: keeps state only, draws nothing.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
	abstract Overlay create();
}
