/*
 * Holds one platform's identity, links, a bound flag, an available balance, an app key and a list
 * of per-coin entries in CoinListBean, each filled by a setter with no checks. Both classes are
 * Serializable, so a BindAsset and its coin entries can be serialized together, provided the list
 * implementation is also serializable.
 */
package com.welnozo.sharepassport.entity.pay;

import java.io.Serializable;
import java.util.List;

public class BindAsset implements Serializable {

    private String platformId;
    private String platformName;
    private String platformLogo;
    private String bindUri;
    /**
     * Read through getBinded and written through setBinded; false until set.
     */
    private boolean binded;
    private double availableRmb;
    private String thirdpartAppkey;

    /**
     * Null until setCoinList is called. The list reference is stored and returned as is, so the
     * caller and this object share one list, and changes made by either are seen by both.
     */
    private List<CoinListBean> coinList;

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public void setPlatformLogo(String platformLogo) {
        this.platformLogo = platformLogo;
    }

    public void setBindUri(String bindUri) {
        this.bindUri = bindUri;
    }

    public void setBinded(boolean binded) {
        this.binded = binded;
    }

    /**
     * Takes an int that Java widens into the double field, so this setter can store only whole
     * amounts; for example 12 is read back from getAvailableRmb as 12.0.
     */
    public void setAvailableRmb(int availableRmb) {
        this.availableRmb = availableRmb;
    }

    public String getPlatformId() {
        return platformId;
    }

    public String getPlatformName() {
        return platformName;
    }

    public String getPlatformLogo() {
        return platformLogo;
    }

    public String getBindUri() {
        return bindUri;
    }

    public boolean getBinded() {
        return binded;
    }

    public double getAvailableRmb() {
        return availableRmb;
    }

    public List<CoinListBean> getCoinList() {
        return coinList;
    }

    public void setCoinList(List<CoinListBean> coinList) {
        this.coinList = coinList;
    }

    private String platformUri;

    public void setPlatformUri(String platformUri) {
        this.platformUri = platformUri;
    }

    public String getPlatformUri() {
        return platformUri;
    }

    public String getThirdpartAppkey() {
        return this.thirdpartAppkey;
    }

    public void setThirdpartAppkey(String thirdpartAppkey) {
        this.thirdpartAppkey = thirdpartAppkey;
    }

    /**
     * An inner, not static, class, so each instance is bound to an enclosing BindAsset: creating
     * one in code needs an outer instance, as in asset.new CoinListBean(), and serializing one
     * alone also serializes that outer BindAsset.
     */
    public class CoinListBean implements Serializable {
        private String logo;
        private String name;
        private String coinId;
        private double worthRmb;
        private double asset;
        private double frozen;
        private double feeBalance;
        private double feeMin;
        /**
         * Independent of the enclosing BindAsset's platformName; nothing here copies one into the
         * other.
         */
        private String platformName;

        public String getPlatformName() {
            return platformName;
        }

        public void setPlatformName(String platformName) {
            this.platformName = platformName;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setCoinId(String coinId) {
            this.coinId = coinId;
        }

        /**
         * worthRmb, asset and frozen are doubles but are set from ints, so values stored through
         * these three setters are whole numbers, while feeBalance and feeMin take doubles.
         */
        public void setWorthRmb(int worthRmb) {
            this.worthRmb = worthRmb;
        }

        public void setAsset(int asset) {
            this.asset = asset;
        }

        public void setFrozen(int frozen) {
            this.frozen = frozen;
        }

        public void setFeeBalance(double feeBalance) {
            this.feeBalance = feeBalance;
        }

        public void setFeeMin(double feeMin) {
            this.feeMin = feeMin;
        }

        public String getLogo() {
            return logo;
        }

        public String getName() {
            return name;
        }

        public String getCoinId() {
            return coinId;
        }

        public double getWorthRmb() {
            return worthRmb;
        }

        public double getAsset() {
            return asset;
        }

        public double getFrozen() {
            return frozen;
        }

        public double getFeeBalance() {
            return feeBalance;
        }

        public double getFeeMin() {
            return feeMin;
        }

    }
}
