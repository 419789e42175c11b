/*
 * Holds one key's code and its x,y point on the keyboard layout.
 */
package CyvoRia;

public class KeycodeLocation {
	/**
	 * Codes at or above 0xFF00 get lit by key name instead of HID code.
	 */
	public int hidCode;
	public int x;
	public int y;
	
	public KeycodeLocation(int inCode, int inX, int inY) {
		hidCode = inCode;
		x = inX;
		y = inY;
	}
};
