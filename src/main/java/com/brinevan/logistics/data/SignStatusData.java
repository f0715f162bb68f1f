/*
 * Holds one sign-up status string with plain accessors.
 */
package com.brinevan.logistics.data;

public class SignStatusData extends BaseData {

    private String is_sign;

    //is_sign：0或null或其它-》未注册到金融  1-》注册到金融

    public String getIs_sign() {
        return is_sign;
    }

    /**
     * Stores any value unchanged; the check against "1" is left to whoever reads it.
     */
    public void setIs_sign(String is_sign) {
        this.is_sign = is_sign;
    }

}
