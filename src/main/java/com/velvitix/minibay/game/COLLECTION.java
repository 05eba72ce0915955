/*
 * Picks and records collectable drops. collectionDrop filters the collection table by drop type
 * and drop data id, picks one collection by drop rate, then picks one collectable inside it by
 * rate, and returns 0 when nothing is picked. saveUserCollection stores the result in the user's
 * collection as a semicolon-separated string of "id,qty" pairs. It creates that string on the
 * first drop, or otherwise normalizes it through filterByCollectableId, increments the count and
 * joins it again with rebuiltCollectable.
 */
package com.velvitix.minibay.game;

import com.velvitix.minibay.core.AchievementManager;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.entity.Collectable;
import com.velvitix.minibay.data.entity.Collection;
import com.velvitix.minibay.data.entity.UserCollection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class COLLECTION {

	public static int collectionDrop(int droptype, String dropdataid){
		List<Collection> mcollection = DATA.getCollections();
		int mDropId=0;
		List<Collection> tempCollection= new ArrayList<Collection>(); ;
		tempCollection.clear();
		
		for(Collection collection : mcollection){

			// A null table entry ends the scan at once and returns 0.
			if(collection==null){
				return mDropId;
			}else if(collection.droptype==droptype && droptype==1 && collection.dropdataid!=null){
				
				String[] dataids=collection.dropdataid.split(",");
				
				if(dataids!=null && dataids.length>0){
					for(int i=0;i<dataids.length;i++){
						if(dataids[i].equals(dropdataid)){
							tempCollection.add(collection);
						}
					}
				}
			}else if(collection.droptype==droptype && droptype==2 && collection.dropdataid.equals(dropdataid)){
				tempCollection.add(collection);
			}else if(collection.droptype==droptype && droptype==3 && collection.dropdataid.equals(dropdataid)){
				tempCollection.add(collection);
			}
		}
		
		if(tempCollection.size()!=0){
			int collectionId=collectionFilterByRate(tempCollection);
			if(collectionId!=0){
				mDropId=collectableFilterByRate(collectionId);
			}
		}
		
		return mDropId;
	}
	
	/**
	 * Walks cumulative rate bands. With rates 0.2 and 0.5 and a roll of 0.6, the first band (0,
	 * 0.2] misses and the second (0.2, 0.7] hits. A roll above the sum of the rates yields 0.
	 */
	private static int collectableFilterByRate(int collectionId){
		List<Collectable> mCollectable= DATA.getCollection(collectionId).collectable;

		int dropId=0;
		double lastRate = 0;
		double nextRate = 0;
		double tempRate=Math.random();
		for(Collectable collectable : mCollectable){
			nextRate = lastRate + collectable.droprate;
			if(tempRate>lastRate && tempRate<=nextRate){
				dropId=collectable.id;
				break;
			}

			lastRate = nextRate;
		}
		
		return dropId;
	}
	
	
	/**
	 * Uses the same cumulative band selection as collectableFilterByRate, but over the matched
	 * collections; 0 means no band was hit, and collectionDrop then returns 0.
	 */
	private static int collectionFilterByRate(List<Collection> tempCollection){
		double tempRate=Math.random();
		int tempCollectionId=0;
		double lastRate = 0;
		double nextRate = 0;
		for(Collection collection : tempCollection){
			nextRate = lastRate + collection.droprate;
			if(tempRate>lastRate && tempRate<=nextRate){
				tempCollectionId=collection.id;
				break;
			}

			lastRate = nextRate;
		}
		return tempCollectionId;
	}
	
	
	public static void saveUserCollection(int dropId){
		saveUserCollection(DATA.getCollectable(dropId).collectionid,dropId);
	}
	
	public static void saveUserCollection(int collectionId,int dropId){
		AchievementManager.add(1300006);
		String collectableStr=null;
		UserCollection saveUserCollection= DATA.getUserCollection(collectionId);
		
		// On the first drop in this collection, builds a pair for every collectable, with qty 1
		// for the dropped one and 0 for the rest; collectables 5, 6 and 7 with drop 6 give
		// "5,0;6,1;7,0".
		if(saveUserCollection==null){
			UserCollection newCollection=new UserCollection();
			newCollection.collectionid=collectionId;
			Collection collection=DATA.getCollection(collectionId);
			int count=0;
			String tempCollectable="";
			for(Collectable item:collection.collectable){
				if(count==0){
					if(item.id==dropId){
						tempCollectable=item.id+","+1;
					}else{
						tempCollectable=item.id+","+0;
					}
				}else{
					if(item.id==dropId){
						tempCollectable=tempCollectable+";"+item.id+","+1;
					}else{
						tempCollectable=tempCollectable+";"+item.id+","+0;
					}
				}
				count++;
			}
			
			newCollection.collectable=tempCollectable;
			DATA.create(newCollection);
			return;
		}
		//read existing userCollection
		if(saveUserCollection.collectable!=null){
			String[] collectable=saveUserCollection.collectable.split(";");
			if(collectable!=null && collectable.length>0){
				// TO filter all collectable
				collectable=filterByCollectableId(collectable,collectionId);
				// After filtering, the array follows the collection's collectable order and may
				// hold null slots, which are skipped.
				for(int i=0;i<collectable.length;i++){
					if(collectable[i]!=null && collectable.length>0){
						int cid=Integer.parseInt(collectable[i].split(",")[0]);
						int qty=Integer.parseInt(collectable[i].split(",")[1]);
						// qty +1
						if(cid==dropId){
							// Quantities are capped at 99, so a drop at the cap leaves the count
							// at 99.
							if(qty<99){
								qty=qty+1;
							}else{
								qty=99;
							}
							
						}
						
						collectable[i]=cid+","+qty;
					}
				}
				
				collectableStr=rebuiltCollectable(collectable);
				
			}
		}
		
		// If the stored string was null, collectableStr stays null and null is what gets saved.
		saveUserCollection.collectable=collectableStr;
		DATA.update(saveUserCollection);
		
	}

	/**
	 * Returns a five-slot array seeded with one "id,0" pair per collectable of the collection, in
	 * order, then overwrites slots with quantities parsed from the stored pairs. Stored ids that
	 * are not in the collection are dropped, and unused slots stay null.
	 */
	public static String[] filterByCollectableId(String[] collectableId,int collectionId){
		int id=0;
		int qty=0;
		
		String[] mid =new String[5];
		
		List<Collectable> mlist=new ArrayList<Collectable>();
		Collection filterCol=DATA.getCollection(collectionId);
		if(filterCol!=null){
			mlist=filterCol.collectable;
		}
		
		
		for(int k =0;k<mlist.size();k++){
			id=mlist.get(k).id;
			qty=0;
			mid[k]=id+","+qty;
		}
		
	
		// Keyed by id, so a repeated stored id keeps its last quantity.
		HashMap<String,String> mFilter=new HashMap<String,String>(); 
		
		for(int i=0;i<collectableId.length;i++){
			if(collectableId[i]!=null && collectableId[i].length()>0){
				if(collectableId[i].split(",")[0]!=null){
					if(collectableId[i].split(",").length>1){
						if(collectableId[i].split(",")[1]!=null){
							
							if(!"null".equals(collectableId[i])){
								 id=Integer.valueOf(collectableId[i].split(",")[0]);
								 qty=Integer.valueOf(collectableId[i].split(",")[1]);
							}
							
							mFilter.put(id+"", qty+"");
						}
					}
				}
			}
		}
		
		
		
		Iterator<Map.Entry<String, String>> iterator = mFilter.entrySet().iterator(); 
		
		while (iterator.hasNext()) {   
			   Map.Entry<String, String> mEntry = iterator.next();   
			   String pId=  mEntry.getKey(); 
			   String tValue= mEntry.getValue(); 
			   // When every stored pair produced its own map entry, all five slots are searched;
			   // otherwise only the first mid.length/2 slots, which is two, are updated.
			   if(mFilter.size()==collectableId.length){
				   for(int i=0;i<mid.length;i++){
						if(mid[i]!=null && mid[i].split(",")[0].equals(pId)){
							   mid[i]=pId+","+tValue; 
						}
					}
			   }else{
				   for(int i=0;i<mid.length/2;i++){
						if(mid[i]!=null && mid[i].split(",")[0].equals(pId)){
							   mid[i]=pId+","+tValue; 
						}
					}
			   }
		} 

		return mid;
	}

	/**
	 * Joins the non-null pairs with semicolons.
	 */
	private static String rebuiltCollectable(String[] collectable){
		String resultStr="";
		for(int i=0;i<collectable.length;i++){
			if(collectable[i]==null){
				continue;
			}
			if(i==0){
				resultStr=resultStr+collectable[i];
			}else{
				resultStr=resultStr+";"+collectable[i];
			}
		}
		return resultStr;
	}
	
}
