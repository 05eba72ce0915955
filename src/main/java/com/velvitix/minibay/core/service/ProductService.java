/*
 * Keeps the player's product stock in local DATA. use lowers a product's quantity and removes the
 * product at zero. add raises an existing entry's quantity, capped at GameConst.MAX_PRODUCT, or
 * creates a new entry.
 */
package com.velvitix.minibay.core.service;

import com.velvitix.minibay.core.constant.GameConst;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.entity.UserProduct;

public class ProductService {
	
	public static void use(int productId, int qty) {
		UserProduct product = DATA.getUserProduct(productId);
		if (product != null) {
			// Quantity never drops below zero: qty 5 used by 8 becomes 0 and the product is
			// deleted.
			product.qty = Math.max(0, product.qty - qty);
			if (product.qty == 0) {
				DATA.delete(product);				
			} else {
				DATA.update(product);
			}			
		}
	}
	
	public static void add(int pid, int qty) {
		UserProduct temp = null;
        for (UserProduct userProduct : DATA.gameSave.save.product) {
            if (userProduct.productid == pid) {
                temp = userProduct;
                break;
            }
        }
        if(temp!=null) {
        	if (temp.qty + qty > GameConst.MAX_PRODUCT) {
        		temp.qty = GameConst.MAX_PRODUCT;
        	} else {
        		temp.qty += qty;
			}
        	DATA.update(temp);
        }else {
        	UserProduct userProduct = new UserProduct();
        	// A new entry uses the product id for both its own id and productid.
        	userProduct.id = pid;
        	userProduct.productid = pid;
        	userProduct.qty = qty;
        	userProduct.product = DATA.getProduct(pid);
        	DATA.create(userProduct);
		}
        
	}
}
