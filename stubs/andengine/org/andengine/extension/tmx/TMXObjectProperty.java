// Part of the stand-in for AndEngine: a property of a TMX object.
package org.andengine.extension.tmx;

public class TMXObjectProperty {
	private final String mName;
	private final String mValue;

	TMXObjectProperty(final String pName, final String pValue) {
		this.mName = pName;
		this.mValue = pValue;
	}

	public String getValue() {
		return this.mValue;
	}

	@Override
	public String toString() {
		return this.mName + "=" + this.mValue;
	}
}
