/*
 * Mutable x/y pair with a no-arg constructor and setters, so it can be filled by Gson or by hand.
 */
package model;

/**
 * 坐标转换结果(x经度, y纬度)
 */
public class Result {

	private String x;
	private String y;

	public Result() {
	}

	public String getX() {
		return x;
	}

	public void setX(String x) {
		this.x = x;
	}

	public String getY() {
		return y;
	}

	public void setY(String y) {
		this.y = y;
	}
}
