/*
 * Checks that PayResult takes the resultStatus and result values from between each field's braces,
 * with empty braces giving an empty string.
 */
package com.galvotix.wash.pay;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PayResultTest {
	@Test
	public void readsStatusAndResult() {
		PayResult paid = new PayResult("resultStatus={9000};result={partner=\"2088\"&success=\"true\"};memo={}");
		assertEquals("9000", paid.getResultStatus());
		assertEquals("partner=\"2088\"&success=\"true\"", paid.getResult());
		PayResult cancelled = new PayResult("resultStatus={6001};result={};memo={用户取消}");
		assertEquals("6001", cancelled.getResultStatus());
		assertEquals("", cancelled.getResult());
	}
}
