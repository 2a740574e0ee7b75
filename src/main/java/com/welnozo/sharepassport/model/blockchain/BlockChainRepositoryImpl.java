/*
 * Queries blockchain statistics and delivers them on the UI thread. maxAge becomes a header value
 * of the form "public ,max-age=N", so 60 gives "public ,max-age=60".
 */
package com.welnozo.sharepassport.model.blockchain;

import com.welnozo.sharepassport.api.CircleService;
import com.welnozo.sharepassport.blockchain.BlockChainContract;
import com.welnozo.sharepassport.entity.common.BlockChainInfo;

import org.renlerix.framework.RxHelper;
import org.renlerix.framework.net.RxService;

import rx.Observable;

public class BlockChainRepositoryImpl implements BlockChainContract.BlockChainModel {
    @Override
    public Observable<BlockChainInfo> queryBlockChain(int maxAge) {
        return RxService.createApi(CircleService.class).getBlockchainStat("public ,max-age=" + maxAge).compose(RxHelper.<BlockChainInfo>schedulerIoToUi());
    }
}
