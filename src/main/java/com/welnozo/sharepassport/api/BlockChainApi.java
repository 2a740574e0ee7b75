/*
 * Declares one GET endpoint whose reply arrives as an RxJava Observable of BlockChainInfo.
 */
package com.welnozo.sharepassport.api;

import com.welnozo.sharepassport.entity.common.BlockChainInfo;

import retrofit2.http.GET;

import rx.Observable;

public interface BlockChainApi {
    String yuanbaoBaseUrl = "https://www.yuanbao.com";
    @GET("Api_Taiyidata/getDatas")
    Observable<BlockChainInfo> getBlockChainData();
}
