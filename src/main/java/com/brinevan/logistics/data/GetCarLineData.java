/*
 * Holds route coordinates as text: a start point, an end point and a list of Cargps points. Each
 * coordinate accessor maps null or empty input, and an unset field, to "", so these getters never
 * return null. The cargps list itself is stored and returned unchanged.
 */
package com.brinevan.logistics.data;

import android.text.TextUtils;

import java.util.List;

public class GetCarLineData extends BaseData {

    /**
     * Null until its setter runs; the getter still returns "" in that case.
     */
    private String startLongitude;
    private String startLatitude;
    private String endLongitude;
    private String endLatitude;
    /**
     * May be null when never set; no empty-list fallback is applied.
     */
    private List<Cargps> cargps;

    public List<Cargps> getCargps() {
        return cargps;
    }

    public void setCargps(List<Cargps> cargps) {
        this.cargps = cargps;
    }

    /**
     * An inner class, so each point needs an enclosing GetCarLineData instance to be created.
     */
    public class Cargps {
        private String longitude;
        private String latitude;

        public String getLongitude() {
            // TextUtils.isEmpty is true for both null and a zero-length string, so either reads as
            // "".
            if (!TextUtils.isEmpty(longitude)) {
                return longitude;
            } else {
                return "";
            }
        }

        public String getLatitude() {
            if (!TextUtils.isEmpty(latitude)) {
                return latitude;
            } else {
                return "";
            }
        }

        public void setLongitude(String longitude) {
            // Whitespace is not empty: setLongitude(" ") stores " " unchanged, while
            // setLongitude(null) stores "".
            if (!TextUtils.isEmpty(longitude)) {
                this.longitude = longitude;
            } else {
                this.longitude = "";
            }
        }

        public void setLatitude(String latitude) {
            if (!TextUtils.isEmpty(latitude)) {
                this.latitude = latitude;
            } else {
                this.latitude = "";
            }
        }
    }


    /**
     * An unset start longitude reads as "", not null. Double.parseDouble on "" throws
     * NumberFormatException, so a caller parsing this must handle that case.
     */
    public String getStartLongitude() {
        if (!TextUtils.isEmpty(startLongitude)) {
            return startLongitude;
        } else {
            return "";
        }
    }

    public String getStartLatitude() {
        if (!TextUtils.isEmpty(startLatitude)) {
            return startLatitude;
        } else {
            return "";
        }
    }

    public String getEndLongitude() {
        if (!TextUtils.isEmpty(endLongitude)) {
            return endLongitude;
        } else {
            return "";
        }
    }

    public String getEndLatitude() {
        if (!TextUtils.isEmpty(endLatitude)) {
            return endLatitude;
        } else {
            return "";
        }
    }

    /**
     * Applies the getter's rule on write, so the field holds "" rather than null after any setter
     * call.
     */
    public void setStartLongitude(String startLongitude) {
        if (!TextUtils.isEmpty(startLongitude)) {
            this.startLongitude = startLongitude;
        } else {
            this.startLongitude = "";
        }
    }

    public void setStartLatitude(String startLatitude) {
        if (!TextUtils.isEmpty(startLatitude)) {
            this.startLatitude = startLatitude;
        } else {
            this.startLatitude = "";
        }
    }

    public void setEndLongitude(String endLongitude) {
        if (!TextUtils.isEmpty(endLongitude)) {
            this.endLongitude = endLongitude;
        } else {
            this.endLongitude = "";
        }
    }

    public void setEndLatitude(String endLatitude) {
        if (!TextUtils.isEmpty(endLatitude)) {
            this.endLatitude = endLatitude;
        } else {
            this.endLatitude = "";
        }
    }
}
