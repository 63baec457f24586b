// Stand-in for Baidu's LocationClientOption: of its settings only "use GPS" matters to the stand-in.
package com.baidu.location;

public class LocationClientOption {
	boolean openGps;

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setAddrType(String addrType) {
	}
}
