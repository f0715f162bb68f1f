package com.brinevan.logistics.data;

/**
 * 修改密码的返回：only result and errorstr are read.
 */
public class GetChangePasswordData extends BaseData {

}
