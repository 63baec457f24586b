// Stand-in for Baidu's BDLocation: a fix; its city and address are those of the nearest place in the stand-in's list.
package com.baidu.location;

public class BDLocation {
	private final double latitude, longitude;
	private final float radius;
	private final String city, address;

	BDLocation(double latitude, double longitude, float radius, String city, String address) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
		this.city = city;
		this.address = address;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	public String getAddrStr() {
		return address;
	}

	public String getCity() {
		return city;
	}
}
