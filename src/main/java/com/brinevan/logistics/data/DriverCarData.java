/*
 * Holds a list of driver records and serves them by position: getCount, getItem and removeData all
 * work on the drivers list, so that list must be set before removeData runs. Each record is an
 * inner driversBase, which needs an enclosing DriverCarData instance.
 */
package com.brinevan.logistics.data;

import java.util.List;

public class DriverCarData extends BaseData {
    private String count;
    private List<driversBase> drivers;

    /**
     * Stores the raw count text, which getCount never reads.
     */
    public void setCount(String count) {
        this.count = count;
    }

    public List<driversBase> getDrivers() {
        return drivers;
    }

    public void setDrivers(List<driversBase> drivers) {
        this.drivers = drivers;
    }

    /**
     * Derived from the list, not from the count field: a null list gives 0 and a three-driver list
     * gives 3.
     */
    public int getCount() {
        if (drivers == null) return 0;
        return drivers.size();
    }

    /**
     * A null list or a position at or past the end yields null. For example, position 3 on a
     * three-item list gives null rather than an exception.
     */
    public Object getItem(int position) {
        if (drivers != null && position < drivers.size()) {
            return drivers.get(position);
        }
        return null;
    }

    /**
     * Later drivers shift down one index. A null list or an out-of-range position throws.
     */
    public void removeData(int position) {
        this.drivers.remove(position);
    }

    public class driversBase {
        private String RUWNUM;
        private String driverName;
        private String driverId;
        private String driverMobile;
        private String driverCid;

        public driversBase() {
            super();
        }

        public String getRUWNUM() {
            return RUWNUM;
        }

        public void setRUWNUM(String RUWNUM) {
            this.RUWNUM = RUWNUM;
        }

        public String getDriverName() {
            return driverName;
        }

        public void setDriverName(String driverName) {
            this.driverName = driverName;
        }

        public String getDriverId() {
            return driverId;
        }

        public void setDriverId(String driverId) {
            this.driverId = driverId;
        }

        public String getDriverMobile() {
            return driverMobile;
        }

        public void setDriverMobile(String driverMobile) {
            this.driverMobile = driverMobile;
        }

        public String getDriverCid() {
            return driverCid;
        }

        public void setDriverCid(String driverCid) {
            this.driverCid = driverCid;
        }

    }

}
