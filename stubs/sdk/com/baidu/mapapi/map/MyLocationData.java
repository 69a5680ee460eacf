// Stand-in for the Baidu Map SDK: keeps state only, draws nothing.
package com.baidu.mapapi.map;

public class MyLocationData {
	public static class Builder {
		public Builder accuracy(float a) {
			return this;
		}

		public Builder direction(float d) {
			return this;
		}

		public Builder latitude(double v) {
			return this;
		}

		public Builder longitude(double v) {
			return this;
		}

		public MyLocationData build() {
			return new MyLocationData();
		}
	}
}
