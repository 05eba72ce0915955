/*
 * Holds one shop cost or gain: a kind code as listed in the comment below, an id and a quantity.
 */
package com.velvitix.minibay.view.adapter;

public final class ShopResItem{
	//0 null 1 coin 2 cash 3 res 4 produce 5 pop
	public int type ;
	public int id;
	public int qty;
	
	public static ShopResItem instance(int type,int id,int qty){
		ShopResItem sri = new ShopResItem();
		sri.type = type;
		sri.id = id;
		sri.qty = qty;
		return sri;
	}
}
