/*
 * Empty BaseData subtype that adds no fields or methods of its own.
 */
package com.brinevan.logistics.data;

public class DrawMoneyData extends BaseData {
}
