// Part of the stand-in for AndEngine: a TMX object group, its objects in file order.
package org.andengine.extension.tmx;

import java.util.ArrayList;

public class TMXObjectGroup {
	private final ArrayList<TMXObject> mTMXObjects = new ArrayList<TMXObject>();

	public ArrayList<TMXObject> getTMXObjects() {
		return this.mTMXObjects;
	}
}
