/*
 * Bundles the view, model and presenter for block-chain entry info; BasePresenter's generic types
 * bind the presenter to this view and model. The model hands back a BlockChainInfo in an
 * Observable, and the view receives a plain BlockChainInfo.
 */
package com.welnozo.sharepassport.blockchain;

import com.welnozo.sharepassport.entity.common.BlockChainInfo;

import java.util.concurrent.TimeUnit;

import org.renlerix.framework.base.BaseModel;
import org.renlerix.framework.base.BasePresenter;
import org.renlerix.framework.base.BaseView;

import rx.Observable;

/**
 * desc：区块链录入信息契约类
 */

public interface BlockChainContract {

    /**
     * The single callback has no success flag or Throwable parameter.
     */
    interface BlockChainView extends BaseView {

        /**
         * 显示区块链信息
         *
         * @param blockChainInfo
         */
        void showBlockChainInfo(BlockChainInfo blockChainInfo);
    }

    /**
     * The int type argument lets callers ask for a specific kind of entry.
     */
    interface BlockChainModel extends BaseModel {

        /**
         * 查询区块链信息
         *
         * @param type
         * @return
         */
        Observable<BlockChainInfo> queryBlockChain(final int type);
    }

    /**
     * pollBlockChain applies one TimeUnit to both delay and period; loadBlockChainAt takes the
     * same int as queryBlockChain.
     */
    abstract class BlockChainPresenter extends BasePresenter<BlockChainView, BlockChainModel> {

        /**
         * 加载区块链录入信息
         */
        public abstract void loadBlockChain();

        /**
         * 定时加载区块录入信息
         *
         * @param delay
         * @param period
         * @param unit
         */
        public abstract void pollBlockChain(final long delay, final long period, final TimeUnit unit);

        /**
         * 加载区块链录入信息
         *
         * @param type
         */
        public abstract void loadBlockChainAt(final int type);
    }
}
