package com.brinevan.logistics.data;

/**
 * 记账
 *
 */
public class KeepAccountsData extends BaseData {

}
