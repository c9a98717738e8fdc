/*
 * Declares an empty class with no fields or methods.
 */
package com.galvotix.wash.pay;

public class YinLianPay {
}
