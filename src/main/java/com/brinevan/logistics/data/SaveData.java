/*
 * Holds two list positions in public int fields set once by the constructor, with no getters or
 * setters.
 */
package com.brinevan.logistics.data;

public class SaveData extends BaseData {

    public int firstposi;  // 列表的第一个可视条目
    public int secondposi;  // lock数组中第一个未锁定的item，也就是除去灰色图标未分配的几个列表项

    public SaveData(int firstposi, int secondposi) {

        this.firstposi = firstposi;
        this.secondposi = secondposi;
    }
}
