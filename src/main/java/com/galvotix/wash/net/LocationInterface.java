/*
 * Fixed base URLs for the backend services, an image folder, a QR image folder, a payment service
 * and one external query endpoint. Several end in "!" or "/" so a name can be concatenated
 * straight after them, the way spliceAddress puts httpType before a service name.
 */
package com.galvotix.wash.net;

public class LocationInterface {
	public static final String SERVICE_GJ = "http://203.0.113.10:8042/AutoPlatform/gj!";
	public static final String WZCX_JH = "http://v.juhe.cn/wz/query";
	public static final String IMG_ADDRESS = "http://203.0.113.10:8042/AutoPlatform/CARLOGO/";
	public static final String IMG_QR = "http://203.0.113.10:8042/AutoPlatform/UpLoad/gj/";
	public static final String SERVICE_PAY = "http://203.0.113.10:8049/AutoUnionPay/pay!";
	public static final String SERVICE_CL = "http://203.0.113.10:8042/AutoPlatform/client!";
	public static final String GORDER_SERVICE_LOCATION = "http://203.0.113.10:8042/AutoPlatform/cpicOrder!";
	public static final String SERVICE_SHOP = "http://203.0.113.10:8042/AutoPlatform/enterprise!";
}
