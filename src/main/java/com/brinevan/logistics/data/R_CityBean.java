/*
 * Root of the region tree, holding the list of R_Province entries.
 */
package com.brinevan.logistics.data;

import java.util.List;

public class R_CityBean {

    private List<R_Province> data;

    public List<R_Province> getData() {
        return data;
    }

    public void setData(List<R_Province> data) {
        this.data = data;
    }
}
