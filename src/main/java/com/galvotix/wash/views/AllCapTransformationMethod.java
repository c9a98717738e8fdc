/*
 * Shows text in capitals while the stored text keeps its case, so "粤b6d789" displays as "粤B6D789".
 */
package com.galvotix.wash.views;

import android.text.method.ReplacementTransformationMethod;

public class AllCapTransformationMethod extends ReplacementTransformationMethod {
	/**
	 * Must line up index by index with UPPER, since the base class maps LOWER[i] to UPPER[i].
	 */
	private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
	private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

	@Override
	protected char[] getOriginal() {
		return LOWER;
	}

	@Override
	protected char[] getReplacement() {
		return UPPER;
	}
}
