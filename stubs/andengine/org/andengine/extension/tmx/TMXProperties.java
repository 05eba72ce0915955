// Part of the stand-in for AndEngine: the properties of a TMX tile or object, in file order.
package org.andengine.extension.tmx;

import java.util.ArrayList;

public class TMXProperties<T> extends ArrayList<T> {
	private static final long serialVersionUID = 1L;
}
