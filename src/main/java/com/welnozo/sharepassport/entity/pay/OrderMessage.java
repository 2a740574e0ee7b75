/*
 * Holds one order record (return status, id, trade number, goods id, name and count, request time,
 * fee type, fee and price) and lets it serve as an entry for the index library's suspension
 * headers. Each field is set and read on its own, and nothing computes the fee from price or
 * count. The header tag comes from the goods name.
 */
package com.welnozo.sharepassport.entity.pay;

import com.mcxtzhang.indexlib.suspension.ISuspensionInterface;

public class OrderMessage implements ISuspensionInterface {

    private int ReturnStatus;

    public void setReturnStatus(int returnStatus) {
        this.ReturnStatus = returnStatus;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    private String UUID;
    private String OutTradeNo;
    private int GoodId;
    private String GoodName;
    private int GoodCount;
    private int RequestTime;
    private String FeeType;
    private int Fee;


    public int getReturnStatus() {
        return ReturnStatus;
    }

    public String getUUID() {
        return UUID;
    }

    public String getOutTradeNo() {
        return OutTradeNo;
    }

    public int getGoodId() {
        return GoodId;
    }

    public String getGoodName() {
        return GoodName;
    }

    public int getGoodCount() {
        return GoodCount;
    }

    public int getRequestTime() {
        return RequestTime;
    }

    public String getFeeType() {
        return FeeType;
    }

    public int getFee() {
        return Fee;
    }

    private int Price;

    public int getPrice() {
        return Price;
    }

    public void setPrice(int price) {
        this.Price = price;
    }


    public void setOutTradeNo(String OutTradeNo) {
        this.OutTradeNo = OutTradeNo;
    }

    public void setGoodId(int GoodId) {
        this.GoodId = GoodId;
    }

    public void setGoodName(String GoodName) {
        this.GoodName = GoodName;
    }

    public void setGoodCount(int GoodCount) {
        this.GoodCount = GoodCount;
    }

    public void setRequestTime(int RequestTime) {
        this.RequestTime = RequestTime;
    }

    public void setFeeType(String FeeType) {
        this.FeeType = FeeType;
    }

    public void setFee(int Fee) {
        this.Fee = Fee;
    }

    /**
     * Returns true for every instance, whatever its fields hold.
     */
    @Override
    public boolean isShowSuspension() {
        return true;
    }

    /**
     * Uses GoodName as the tag, so orders with equal names get equal tags, and an order whose name
     * was never set returns null.
     */
    @Override
    public String getSuspensionTag() {
        return GoodName;
    }
}
