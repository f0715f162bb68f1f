/*
 * Groups the home page values: a list of bannerList items, a list of messList items, and string
 * fields for mouthCount, ranking, mouthAmount, the nowLoad values and carNumberBlacklist. Every
 * value is stored and returned as given, and unset fields read back null. The two element types
 * are inner classes that each hold a pair of strings.
 */
package com.brinevan.logistics.data;

import java.util.ArrayList;

public class HomePageData extends BaseData {
    /**
     * The field shares its name with the inner class it lists; Java keeps field and type names
     * apart, so both can coexist.
     */
    private ArrayList<bannerList> bannerList;
    private ArrayList<messList> messList;
    /**
     * mouthCount, ranking and mouthAmount stay text, so any sum or comparison needs a conversion
     * by the caller.
     */
    private String mouthCount;
    private String ranking;
    private String mouthAmount;
    /**
     * The four nowLoad fields are set one by one and nothing keeps them consistent, so a status
     * can sit beside addresses from an older load if only some setters are called.
     */
    private String nowLoadNum;
    private String nowLoadStatus;
    private String nowLoadStartAddr;
    private String nowLoadDistAddr;
    private String carNumberBlacklist;

    public String getCarNumberBlacklist() {
        return carNumberBlacklist;
    }

    public void setCarNumberBlacklist(String carNumberBlacklist) {
        this.carNumberBlacklist = carNumberBlacklist;
    }

    public ArrayList<HomePageData.bannerList> getBannerList() {
        return bannerList;
    }

    public void setBannerList(ArrayList<HomePageData.bannerList> bannerList) {
        this.bannerList = bannerList;
    }

    public ArrayList<HomePageData.messList> getMessList() {
        return messList;
    }

    public void setMessList(ArrayList<HomePageData.messList> messList) {
        this.messList = messList;
    }

    public String getMouthCount() {
        return mouthCount;
    }

    public void setMouthCount(String mouthCount) {
        this.mouthCount = mouthCount;
    }

    public String getRanking() {
        return ranking;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public String getMouthAmount() {
        return mouthAmount;
    }

    public void setMouthAmount(String mouthAmount) {
        this.mouthAmount = mouthAmount;
    }

    public String getNowLoadNum() {
        return nowLoadNum;
    }

    public void setNowLoadNum(String nowLoadNum) {
        this.nowLoadNum = nowLoadNum;
    }

    public String getNowLoadStatus() {
        return nowLoadStatus;
    }

    public void setNowLoadStatus(String nowLoadStatus) {
        this.nowLoadStatus = nowLoadStatus;
    }

    public String getNowLoadStartAddr() {
        return nowLoadStartAddr;
    }

    public void setNowLoadStartAddr(String nowLoadStartAddr) {
        this.nowLoadStartAddr = nowLoadStartAddr;
    }

    public String getNowLoadDistAddr() {
        return nowLoadDistAddr;
    }

    public void setNowLoadDistAddr(String nowLoadDistAddr) {
        this.nowLoadDistAddr = nowLoadDistAddr;
    }

    /**
     * A non-static inner class, so creating one needs an enclosing HomePageData instance; it keeps
     * ingUrl and jumpUrl exactly as set.
     */
    public class bannerList {
        private String ingUrl;
        private String jumpUrl;

        public String getIngUrl() {
            return ingUrl;
        }

        public void setIngUrl(String ingUrl) {
            this.ingUrl = ingUrl;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }
    }

    /**
     * Also a non-static inner class tied to an enclosing HomePageData; messagId and messageInfo
     * are stored unchanged and are not checked against each other.
     */
    public class messList {
        private String messagId;
        private String messageInfo;

        public String getMessagId() {
            return messagId;
        }

        public void setMessagId(String messagId) {
            this.messagId = messagId;
        }

        public String getMessageInfo() {
            return messageInfo;
        }

        public void setMessageInfo(String messageInfo) {
            this.messageInfo = messageInfo;
        }
    }
}
