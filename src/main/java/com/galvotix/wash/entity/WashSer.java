/*
 * Declares an empty class with no fields or methods.
 */
package com.galvotix.wash.entity;

public class WashSer {
}
