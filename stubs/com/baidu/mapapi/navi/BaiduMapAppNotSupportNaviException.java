// Stand-in for Baidu navigation (another app): no installed Baidu Maps app can navigate.
package com.baidu.mapapi.navi;

public class BaiduMapAppNotSupportNaviException extends Exception {
}
