/*
 * Holds one string value, cip, behind a getter and a setter.
 */
package com.cydarex.playsdk.logutil;

public class IpData {
	String cip;

	public String getCip() {
		return cip;
	}

	public void setCip(String cip) {
		this.cip = cip;
	}
}
