package com.galvotix.wash.entity;

// An area of a service city: the same code/value pair as AccessCity.
public class AreaJson extends AccessCity {
}
