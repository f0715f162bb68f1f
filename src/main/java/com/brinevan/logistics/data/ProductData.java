/*
 * Carries a list of TypeData.ProductType entries together with a flag and a maxId string; the
 * accessors store and return each value as given, so the list may be null.
 */
package com.brinevan.logistics.data;

import java.util.List;

public class ProductData extends BaseData {

    private String flag;
    private String maxId;
    private List<TypeData.ProductType> productList;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getMaxId() {
        return maxId;
    }

    public void setMaxId(String maxId) {
        this.maxId = maxId;
    }

    public List<TypeData.ProductType> getProductList() {
        return productList;
    }

    public void setProductList(List<TypeData.ProductType> productList) {
        this.productList = productList;
    }
}
