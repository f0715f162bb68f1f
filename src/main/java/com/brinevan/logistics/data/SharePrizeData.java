/*
 * Collects referral statistics: counts of referred people and waybills, paid and pending rewards,
 * an image URL, and a list of RecommendData rows. Every value, including counts and amounts, is a
 * String stored and returned unchanged, so callers must parse before doing arithmetic and must
 * allow for null.
 */
package com.brinevan.logistics.data;

import java.util.List;

public class SharePrizeData extends BaseData {

    private String recommendPersonNum;   // 我的推荐人数
    private String orderNum;    // 我的推荐运单数
    private String hasPrice;  // 我的已获奖励
    private String hasPutPrice;  // 待发放奖励（元）
    /**
     * Stays null until setRecommendList runs; the getter returns the list as stored.
     */
    private List<RecommendData> recommendList;
    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getRecommendPersonNum() {
        return recommendPersonNum;
    }

    public void setRecommendPersonNum(String recommendPersonNum) {
        this.recommendPersonNum = recommendPersonNum;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getHasPrice() {
        return hasPrice;
    }

    public void setHasPrice(String hasPrice) {
        this.hasPrice = hasPrice;
    }

    public String getHasPutPrice() {
        return hasPutPrice;
    }

    public void setHasPutPrice(String hasPutPrice) {
        this.hasPutPrice = hasPutPrice;
    }

    public List<SharePrizeData.RecommendData> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<SharePrizeData.RecommendData> recommendList) {
        this.recommendList = recommendList;
    }

    /**
     * One referral row; non-static, so each instance belongs to an enclosing SharePrizeData.
     */
    public class RecommendData
    {
        private String id;   // id  -1 的时候表示 已发放  -2 的时候表示 未满10w跳过
        private String userName;
        private String isAddTransPort;  // 账户来源
        private String waybillNum;  //运单号
        private String price;       // 奖励金额

        /**
         * The sentinel ids -1 and -2 are held as text, so checks must compare strings such as
         * "-1", not numbers.
         */
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getIsAddTransPort() {
            return isAddTransPort;
        }

        public void setIsAddTransPort(String isAddTransPort) {
            this.isAddTransPort = isAddTransPort;
        }

        public String getWaybillNum() {
            return waybillNum;
        }

        public void setWaybillNum(String waybillNum) {
            this.waybillNum = waybillNum;
        }

        /**
         * Reward amount as text; no format is enforced here.
         */
        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }

}
