/*
 * Groups five fixed string keys as public constants; the class has no state or behaviour and only
 * supplies shared values.
 */
package com.galvotix.wash.entity;

/*
 * frg 跳转到其他frg 标志 主要用于点击事件
 * 传递 也可用于传递数据
 */
public class FragmentChoose {
	public static final String FRAGMENT_CHOOSE = "fragmentchoose";
	public static final String ORDER_DETAIL = "orderdetail";
	public static final String SER_SELECT = "serselect";
	public static final String CHONG_ZI = "congzi";
	public static final String FORGET_PASSWORD = "forgetpassword";
}
