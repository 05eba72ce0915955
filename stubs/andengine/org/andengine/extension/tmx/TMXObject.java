// Part of the stand-in for AndEngine: an object of a TMX object group, with its properties in file order.
package org.andengine.extension.tmx;

public class TMXObject {
	private final String mName;
	private final int mX;
	private final int mY;
	private final TMXProperties<TMXObjectProperty> mTMXObjectProperties = new TMXProperties<TMXObjectProperty>();

	TMXObject(final String pName, final int pX, final int pY) {
		this.mName = pName;
		this.mX = pX;
		this.mY = pY;
	}

	public String getName() {
		return this.mName;
	}

	public int getX() {
		return this.mX;
	}

	public int getY() {
		return this.mY;
	}

	public TMXProperties<TMXObjectProperty> getTMXObjectProperties() {
		return this.mTMXObjectProperties;
	}
}
