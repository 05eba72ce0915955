package com.velvitix.minibay.game.layer;

import com.velvitix.minibay.data.entity.NodeEntity;
import com.velvitix.minibay.game.node.MapNode;

/**
 * A node is GREATER when its bottom corner is past the other's top corner on both axes and not the
 * reverse; overlapping footprints, where both hold, are INCOMPARABLE.
 */
public final class MapNodeComparatorByZ extends GeneralComparator<ZOrderInfo, MapNode<?>>{
	
    public final static int EQUAL = 0;  
    public final static int GREATER = 1;  
    public final static int LESS = -1;
    public final static int INCOMPARABLE = -2;

	@Override
	public int Compare(ZOrderInfo left, ZOrderInfo right){
		boolean leftPast = left.xb > right.xt && left.yb > right.yt;
		boolean rightPast = right.xb > left.xt && right.yb > left.yt;
		if(leftPast && !rightPast)//left > right
		{
			return GREATER;
		}
		if(rightPast && !leftPast)
		{
			return LESS;
		}
		return INCOMPARABLE;
	}
	
	@Override
	public ZOrderInfo GenerateExtendedKey(MapNode<?> node){
		final NodeEntity mNodeEntity = node.getEntity();
		
		int xb = mNodeEntity.x ; 
		int yb = mNodeEntity.y ;
		// side 1 takes width along x and height along y, and other sides swap them. For example,
		// x=10, y=8, width 3, height 2 gives top (7,6) for side 1 and (8,5) otherwise.
		int xt = mNodeEntity.x - ((mNodeEntity.side==1)?mNodeEntity.width:mNodeEntity.height)  ; 
		int yt = mNodeEntity.y - ((mNodeEntity.side==1)?mNodeEntity.height:mNodeEntity.width) ; 
		
		
		return new ZOrderInfo(xt,yt,xb,yb);
	}
}
