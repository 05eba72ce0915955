/*
 * Plain record of a port's demand for a product, with overquota and overrate values and an @Ignore
 * link to the Product.
 */
package com.velvitix.minibay.data.entity;

import com.velvitix.minibay.data.Ignore;

public class DynaDemandContract {
    public int id;
    public int portid;
    public int productid;
    public int overquota;
    public float overrate;

    @Ignore
    public Product product;
}
