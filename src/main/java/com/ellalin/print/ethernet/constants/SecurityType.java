/*
 * Integer codes for three Wi-Fi security kinds: open network, WEP and WPA.
 */
package com.ellalin.print.ethernet.constants;

public class SecurityType {
	public static final int WIFI_CIPHER_NOPASS = 1;
	public static final int WIFI_CIPHER_WEP 	 = 2;
	public static final int WIFICIPHER_WPA 		 = 3;
}
