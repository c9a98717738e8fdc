/*
 * Builds the form fields for a car model update from four strings: user name, car id, car type and
 * car icon. Each getter turns null into "", so getBean always puts all four keys, each value
 * passed through DataBuffer.urlEncodeString. getBean builds a new map on each call, so setter
 * calls made after one call show up in the next.
 */
package com.galvotix.wash.request;

import com.galvotix.wash.utils.DataBuffer;

import java.util.HashMap;
import java.util.Map;

public class CarModelUpdateReques extends BaseRequest {

	private String	userName;
	private String	carId;
	private String	carType;
	private String	carIcon;

	public String getUserName() {
		// Null and "" both come out as "", so getBean never passes null on.
		return (userName == null || userName.length() == 0) ? "" : userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getCarId() {
		return (carId == null || carId.length() == 0) ? "" : carId;
	}

	public void setCarId(String carId) {
		this.carId = carId;
	}

	public String getCarType() {
		return (carType == null || carType.length() == 0) ? "" : carType;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}

	public String getCarIcon() {
		return (carIcon == null || carIcon.length() == 0) ? "" : carIcon;
	}

	public void setCarIcon(String carIcon) {
		this.carIcon = carIcon;
	}

	@Override
	public Map<String, String> getBean() {
		Map<String, String> bean = new HashMap<String, String>();
		bean.put("userName", DataBuffer.urlEncodeString(getUserName()));
		bean.put("carId", DataBuffer.urlEncodeString(getCarId()));
		bean.put("carType", DataBuffer.urlEncodeString(getCarType()));
		bean.put("carIcon", DataBuffer.urlEncodeString(getCarIcon()));
		return bean;
	}

}
