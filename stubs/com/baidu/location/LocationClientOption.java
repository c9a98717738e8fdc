// Stand-in for the Baidu location SDK (a device): options, accepted and not used.
package com.baidu.location;

public class LocationClientOption {
	public void setOpenGps(boolean open) {}

	public void setCoorType(String type) {}

	public void setScanSpan(int ms) {}

	public void setIsNeedAddress(boolean need) {}
}
