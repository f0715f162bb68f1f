/*
 * Describes a page of pictures grouped by upload batch. The outer object holds the two page
 * counters and a list of piclist batches. Each batch holds its time, its batch id and a list of
 * picPathList entries with a small and a large path. All values are plain strings, and every list
 * stays null until its setter runs.
 */
package com.brinevan.logistics.data;

import java.util.ArrayList;

public class PictureData extends BaseData {

    /**
     * Both page values are kept as strings, so any counting or comparison needs a parse first.
     */
    private String pagenum;
    private String page;
    private ArrayList<piclist> piclist;

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getPagenum() {
        return pagenum;
    }

    public void setPagenum(String pagenum) {
        this.pagenum = pagenum;
    }

    public ArrayList<PictureData.piclist> getPiclist() {
        return piclist;
    }

    public void setPiclist(ArrayList<PictureData.piclist> piclist) {
        this.piclist = piclist;
    }

    /**
     * One upload batch; a non-static inner class, so creating one with new needs an enclosing
     * PictureData.
     */
    public class piclist {
        private String time;
        private String uploadBatchId;
        private ArrayList<picPathList> picPathList;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getUploadBatchId() {
            return uploadBatchId;
        }

        public void setUploadBatchId(String uploadBatchId) {
            this.uploadBatchId = uploadBatchId;
        }

        public ArrayList<PictureData.piclist.picPathList> getPicPathList() {
            return picPathList;
        }

        public void setPicPathList(ArrayList<PictureData.piclist.picPathList> picPathList) {
            this.picPathList = picPathList;
        }

        /**
         * A pair of path strings for one picture, stored as given with no checks.
         */
        public class picPathList {
            private String minPicPath;
            private String maxPicPaths;

            public String getMinPicPath() {
                return minPicPath;
            }

            public void setMinPicPath(String minPicPath) {
                this.minPicPath = minPicPath;
            }

            public String getMaxPicPaths() {
                return maxPicPaths;
            }

            public void setMaxPicPaths(String maxPicPaths) {
                this.maxPicPaths = maxPicPaths;
            }
        }

    }

}
