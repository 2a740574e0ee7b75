/*
 * Polls the blockchain model on a timer and passes each result to the view. pollBlockChain starts
 * an RxJava interval and keeps its subscription in pollSubscription. Each tick calls
 * loadBlockChainAt(30), which queries mModel and passes the info to mView.showBlockChainInfo, or
 * null when the answer is unsuccessful or the request fails. loadBlockChain cancels the interval
 * and clears the field, after which pollBlockChain can start a new one.
 */
package com.welnozo.sharepassport.blockchain2;

import com.welnozo.sharepassport.blockchain.BlockChainContract;
import com.welnozo.sharepassport.entity.common.BlockChainInfo;
import com.welnozo.sharepassport.util.AppLog;

import java.util.concurrent.TimeUnit;

import org.renlerix.framework.RxHelper;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * 获取区块链信息的Presenter
 */
public class BlockChainInfoPresenter extends BlockChainContract.BlockChainPresenter {

    /**
     * 轮询获取区块链信息的订阅器
     */
    private Subscription pollSubscription;

    @Override
    public void onStart() {

    }

    @Override
    public void pollBlockChain(long initialDelay, long period, TimeUnit unit) {
        // While an interval is active, further calls are ignored together with their arguments, so
        // one presenter runs at most one poll.
        if (pollSubscription != null) {
            return;
        }
        if (initialDelay < 0) {
            initialDelay = 0;
        }
        // A non-positive period becomes 1 of the given unit; for example, period 0 with SECONDS
        // polls once a second.
        if (period <= 0) {
            period = 1;
        }
        // Null, microsecond and nanosecond units fall back to minutes, so pollBlockChain(0, 5,
        // NANOSECONDS) polls every 5 minutes.
        if (unit == null
                || unit == TimeUnit.MICROSECONDS
                || unit == TimeUnit.NANOSECONDS) {
            unit = TimeUnit.MINUTES;
        }
        pollSubscription = Observable
                .interval(initialDelay, period, unit)
                .compose(RxHelper.<Long>schedulerIoToUi())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long tick) {
                        AppLog.logDebug("start get block chain info.");
                        // The tick counter is not used; each tick issues a fresh query with the
                        // fixed argument 30.
                        loadBlockChainAt(30);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // An error here ends the interval but leaves pollSubscription set, so
                        // pollBlockChain keeps returning early until loadBlockChain clears it.
                        AppLog.logError(throwable, "start interval to get block chain info failure.");
                    }
                });
    }

    @Override
    public void loadBlockChain() {
        // Stops polling and loads nothing: it unsubscribes and nulls the field. With no active
        // poll it does nothing.
        if (pollSubscription != null) {
            pollSubscription.unsubscribe();
            pollSubscription = null;
        }
    }

    @Override
    public void loadBlockChainAt(int second) {
        mRxManager.add(mModel.queryBlockChain(second).subscribe(
                new Action1<BlockChainInfo>() {
                    @Override
                    public void call(BlockChainInfo info) {
                        // The view gets null both for an unsuccessful answer and for a failed
                        // request.
                        if (info.isSuccessful()) {
                            mView.showBlockChainInfo(info);
                        } else {
                            mView.showBlockChainInfo(null);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        AppLog.logError(throwable, "get the block chain info failure.");
                        mView.showBlockChainInfo(null);
                    }
                }));
    }
}
