/*
 * Holds one location result as a serializable value: address, district, street, city, coordinates
 * and a locType status code. Address, district and street start as empty strings, city starts null
 * and the coordinates start at 0.0.
 */
package com.bribevan.huaren.location;

import java.io.Serializable;

public class LocationInfo implements Serializable {
    String address = "";
    String district = "";

    String street = "";
    String city;
    double latitude;
    double longitude;
    int locType;// 1 定位成功

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getCity() {
        return city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }
    
    public int getLocType() {
		return locType;
	}

    /**
     * Valid only when locType equals 1; any other value, including the default 0, is not.
     */
    public boolean isValid(){
        return locType == 1;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }
}
