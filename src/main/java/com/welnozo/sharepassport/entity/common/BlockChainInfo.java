/*
 * Gson-mapped chain and community statistics. Each public int field is filled from its annotated
 * key, which must match the response's spelling and letter case exactly. A missing key leaves the
 * field at 0.
 */
package com.welnozo.sharepassport.entity.common;

import com.google.gson.annotations.SerializedName;
import com.welnozo.sharepassport.entity.BaseCircleApiBody;

public class BlockChainInfo extends BaseCircleApiBody {
    @SerializedName("TotalAuthorCount")
    public int authorCount; //作者总数
    @SerializedName("TotalArticleCount")
    public int articleCount; //文章总数
    @SerializedName("PersionCount")
    public int authPassCount; //实名认证数
    @SerializedName("TodayCount")
    public int todayRegisterCount; //今日注册数

    @SerializedName("allCount")
    public int userCount; //用户总数
    @SerializedName("txs")
    public int dealCount; //交易总数
    @SerializedName("height")
    public int blockHeight; //区块高度
    @SerializedName("users")
    public int chainUserCount; //用户总数
}
