/*
 * Lists the watches passed in and, when one is tapped, connects to it over BLE, sends the phone's
 * time to it, stores it in WatchManager and opens the sync screen. Two fields track progress:
 * selectedWatch is the watch whose connect request is in flight, and connectedWatch is the linked
 * watch that is waiting for, or has finished, time sync. BLE callbacks go through the handler,
 * either as messages or posted runnables, and every callback first checks the visible flag.
 * Leaving the screen or tapping cancel disconnects any watch whose time has not been synced.
 */
package com.welnozo.sharepassport.bracelet.fragment;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorretra.sdk.BleDevice;
import com.lorretra.sdk.BleManager;
import com.lorretra.sdk.callback.ConnectCallback;
import com.lorretra.sdk.callback.ResultCallback;
import com.lorretra.sdk.exception.BleException;
import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.base.BaseAppFragment;
import com.welnozo.sharepassport.entity.bracelet.SmartWatch;
import com.welnozo.sharepassport.main.fragment.MainFragment;
import com.welnozo.sharepassport.manager.WatchManager;
import com.welnozo.sharepassport.ui.adapter.CommonAdapter;
import com.welnozo.sharepassport.ui.view.RecycleViewDecoration;
import com.welnozo.sharepassport.ui.view.ViewHolder;
import com.welnozo.sharepassport.ui.view.dialog.CommonDialog;
import com.welnozo.sharepassport.util.AppLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * 连接手环界面
 */
public class ConnectWatchFragment extends BaseAppFragment {

    @BindView(R.id.rv_watches)
    RecyclerView rvWatches;
    @BindView(R.id.tv_select_bottom)
    TextView tvCancel;
    @BindView(R.id.fl_cancel)
    FrameLayout flCancel;
    private static final String ARG_WATCHES = "arg_watches";

    private CommonAdapter<SmartWatch> adapter;

    private List<SmartWatch> watches;

    /**
     * Watch whose link is up and which is waiting for, or has finished, time sync; null when there
     * is none.
     */
    private SmartWatch connectedWatch;
    /**
     * Watch whose connect request is in flight. MSG_CONNECT moves it into connectedWatch, and a
     * connect failure clears it.
     */
    private SmartWatch selectedWatch;
    /**
     * True between onSupportVisible and onSupportInvisible. Every BLE callback reads it before it
     * touches the handler or the UI.
     */
    private AtomicBoolean visible = new AtomicBoolean();
    /**
     * Set by the cancel tap and by leaving the screen, and cleared by each new selection. While
     * set, no time sync follows a connect and no failure toasts are shown.
     */
    private AtomicBoolean userCancelled = new AtomicBoolean();
    /**
     * While set, the MSG_DISCONNECT branch that clears connectedWatch calls connectWatch again,
     * but only if the screen is still visible.
     */
    private boolean reconnectPending;
    /**
     * Read by MSG_DISCONNECT, which clears it, sets reconnectPending and disconnects
     * connectedWatch before any reconnect.
     */
    private boolean restartPending;

    /**
     * A single dialog shared by both Bluetooth prompts; each prompt overwrites its title, message
     * and both buttons.
     */
    private CommonDialog dialog;

    /**
     * The list travels as parcelables in the arguments bundle, and onCreate reads it back into
     * watches.
     */
    public static ConnectWatchFragment newInstance(ArrayList<SmartWatch> watches) {
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_WATCHES, watches);
        ConnectWatchFragment fragment = new ConnectWatchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Precondition: the arguments must come from newInstance, because onSupportVisible and
        // selectWatch loop over watches without a null check.
        watches = getArguments().getParcelableArrayList(ARG_WATCHES);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_connect_watch;
    }

    @Override
    protected void initView() {
        hideToolbarRightMenu();
        showToolbarLeftImageMenu(R.drawable.toolbar_back);
        showToolbarTitle(getString(R.string.smart_bracelet));
    }

    /**
     * Bound to the looper of the thread that constructs the fragment, so the queued messages and
     * runnables change the watch fields and the adapter on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AppLog.logDebug("handle message: " + msg.what);
            switch (msg.what) {
                // The connect succeeded for selectedWatch, so it is promoted to connectedWatch.
                // The outer check drops the message when both fields are null; if only
                // connectedWatch was set, it becomes null.
                case MSG_CONNECT:
                    if (selectedWatch != null || connectedWatch != null) {
                        connectedWatch = selectedWatch;
                        selectedWatch = null;
                        if (connectedWatch != null) {
                            connectedWatch.setConnect(true);
                        }
                        // After a cancel the link stays up, but no sync is started.
                        if (!userCancelled.get()) {
                            syncTime();
                        }
                        // If the screen was hidden after the message was queued, the new link is
                        // torn down again.
                        if (!visible.get()) {
                            AppLog.logDebug("Take the initiative to cancel, disconnect smart watch.");
                            cancelPendingConnections();
                        }
                    }
                    break;
                // Restart in two steps: with restartPending set, disconnect first and arm
                // reconnectPending; the next MSG_DISCONNECT clears the spinner and reconnects.
                case MSG_DISCONNECT:
                    if (restartPending) {
                        restartPending = false;
                        reconnectPending = true;
                        // disconnectWatch returns false when no live link exists, so no further
                        // disconnect result is expected and the watch is dropped at once.
                        if (!disconnectWatch(connectedWatch, false, false)) {
                            // 没有成功断开连接的，就直接标记为未连接
                            connectedWatch = null;
                        }
                    } else {
                        // This disconnect is final: clear the row spinner and forget the connected
                        // watch.
                        setWatchLoading(connectedWatch, false);
                        connectedWatch = null;
                        if (reconnectPending) {
                            // 如果处在显示状态，则继续重新连接
                            if (visible.get()) {
                                connectWatch();
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private ConnectCallback connectCallback = new ConnectCallback() {
        @Override
        public void onSuccess() {
            AppLog.logDebug("connect smart watch success.");
            // Results that arrive after the screen was left are ignored.
            if (visible.get()) {
                handler.sendEmptyMessage(MSG_CONNECT);
            }
        }

        @Override
        public void onFailure(BleException e) {
            AppLog.logError("connect smart watch failure: " + e.toString());
            if (visible.get()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing selectedWatch means the next tap on this watch takes the
                        // new-selection path in selectWatch.
                        setWatchLoading(selectedWatch, false);
                        selectedWatch = null;
                        if (!userCancelled.get()) {
                            showShortToast("连接失败，请重试");
                        }
                    }
                });
            }
        }
    };

    private ResultCallback syncCallback = new ResultCallback() {
        @Override
        public void onSuccess(Object o) {
            AppLog.logDebug("sync time to smart watch success: " + o.toString());
            if (visible.get()) {
                // Navigation waits 1000 ms. userCancelled is read only when the runnable runs, so
                // a cancel during the wait still stops it, and leaving the screen removes the
                // pending runnable.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (userCancelled.get()) {
                            setWatchLoading(connectedWatch, false);
                        } else {
                            if (connectedWatch != null) {
                                connectedWatch.setSyncTimed(true);
                                // The synced watch is stored globally before the next screen
                                // opens; onSupportInvisible checks WatchManager's sync state to
                                // decide whether to disconnect.
                                WatchManager.getInstance().setWatch(connectedWatch);
                                start(SyncWatchFragment.newInstance());
                            }
                        }
                    }
                }, 1000);
            }
        }

        @Override
        public void onFailure(BleException e) {
            AppLog.logError("sync time to smart watch failure: " + e.toString());
            if (visible.get()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // connectedWatch is kept, so a second tap on it retries only the sync,
                        // through the isSyncTimed branch in selectWatch.
                        setWatchLoading(connectedWatch, false);
                        if (!userCancelled.get()) {
                            showShortToast("时间同步失败，请重试");
                        }
                    }
                });
            }
        }
    };

    /**
     * Both success and failure post MSG_DISCONNECT, so the handler's state moves on either way.
     */
    private ResultCallback disconnectCallback = new ResultCallback() {
        @Override
        public void onSuccess(Object o) {
            AppLog.logDebug("disconnect smart watch success.");
            if (visible.get()) {
                handler.sendEmptyMessage(MSG_DISCONNECT);
            }
        }

        @Override
        public void onFailure(BleException e) {
            AppLog.logError("disconnect smart watch failure: " + e.toString());
            if (visible.get()) {
                handler.sendEmptyMessage(MSG_DISCONNECT);
            }
        }
    };

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // bleManager is first set here; selectWatch and the helpers that query links rely on it.
        bleManager = BleManager.getInstance(_mActivity);
        adapter = new CommonAdapter<SmartWatch>(this, R.layout.item_watch, watches) {
            @Override
            public void convert(ViewHolder holder, final SmartWatch watch) {
                // The row label is the device MAC address in upper case, for example
                // aa:bb:cc:dd:ee:ff becomes AA:BB:CC:DD:EE:FF.
                holder.setText(R.id.tv_name, "智能手环 " + watch.getDevice().getAddress().toUpperCase());
                ProgressBar progressBar = (ProgressBar) holder.findView(R.id.pb_connecting);
                progressBar.setVisibility(watch.isLoading() ? View.VISIBLE : View.GONE);
                // The listener is set again on every bind, so a recycled row always selects the
                // watch currently bound to it.
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectWatch(watch);
                    }
                });
            }
        };
        rvWatches.setAdapter(adapter);
        rvWatches.setHasFixedSize(true);
        rvWatches.setLayoutManager(new LinearLayoutManager(_mActivity));
        rvWatches.addItemDecoration(new RecycleViewDecoration(_mActivity, 2));
    }

    /**
     * Chooses a case by which watch was tapped: the connected watch, the watch whose connect is in
     * flight, or any other. The first two cases retry only the missing step, either the connect or
     * the time sync. The third case makes the tapped watch the only one loading, drops any other
     * live link and starts over.
     */
    private void selectWatch(final SmartWatch watch) {
        userCancelled.set(false);
        restartPending = false;
        // Connected watch tapped: a dropped link moves it back to selectedWatch and reconnects; a
        // live but unsynced link only syncs again. A live and synced watch does nothing.
        if (connectedWatch != null && connectedWatch == watch) {
            if (!isWatchConnected(connectedWatch)) {
                AppLog.logDebug("restart connected smart watch");
                setWatchLoading(connectedWatch, true);
                selectedWatch = connectedWatch;
                connectedWatch = null;
                connectWatch();
            } else if (!connectedWatch.isSyncTimed()) {
                AppLog.logDebug("start sync time to connected smart watch");
                setWatchLoading(connectedWatch, true);
                syncTime();
            }

        } else if (selectedWatch != null && selectedWatch == watch) {
            if (!isWatchConnected(selectedWatch)) {
                AppLog.logDebug("restart selected smart watch");
                setWatchLoading(selectedWatch, true);
                connectWatch();
            } else if (!selectedWatch.isSyncTimed()) {
                AppLog.logDebug("start sync time to selected smart watch");
                setWatchLoading(selectedWatch, true);
                connectedWatch = selectedWatch;
                selectedWatch = null;
                syncTime();
            }

        } else {
            // New watch: the tapped row gets the spinner and every other row loses it.
            for (SmartWatch w : watches) {
                w.setLoading(w == watch);
            }
            adapter.notifyDataSetChanged();
            if (isWatchConnected(connectedWatch)) {
                // Called without a callback, so this disconnect never posts MSG_DISCONNECT.
                disconnectWatch(connectedWatch, false, false);
            }
            selectedWatch = watch;
            // If a link to this watch already exists, the connect step is skipped and the sync
            // starts at once.
            if (isWatchConnected(selectedWatch)) {
                AppLog.logDebug("start sync time to smart watch");
                connectedWatch = selectedWatch;
                selectedWatch = null;
                syncTime();

            } else {
                AppLog.logDebug("start connect smart watch");
                connectedWatch = null;
                connectWatch();
            }
        }
    }

    /**
     * Asks the BLE manager by MAC address. A null watch, device or address counts as not
     * connected.
     */
    private boolean isWatchConnected(SmartWatch watch) {
        if (watch == null) {
            return false;
        }
        BluetoothDevice device = watch.getDevice();
        if (device == null || device.getAddress() == null) {
            return false;
        }
        String address = device.getAddress();
        BleDevice bleDevice = bleManager.getBleDevice(address);
        return bleDevice != null && bleDevice.isConnected();
    }

    /**
     * The loading flag is always set on the model, but the row is redrawn only while visible and
     * when the watch is in the list (indexOf returns -1 otherwise).
     */
    private void setWatchLoading(SmartWatch watch, boolean loading) {
        if (watch != null) {
            watch.setLoading(loading);
            int position = watches.indexOf(watch);
            if (position >= 0 && visible.get()) {
                adapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * Every return to this screen starts with no spinners, because onSupportInvisible cancelled
     * any work in progress. The result of the Bluetooth check is not used; its only effect is the
     * dialog.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        visible.set(true);
        for (SmartWatch w : watches) {
            w.setLoading(false);
        }
        adapter.notifyDataSetChanged();
        isBluetoothReady();
    }

    /**
     * Returns true only when an adapter exists and is enabled; otherwise it shows the matching
     * dialog.
     */
    private boolean isBluetoothReady() {
        boolean isReady = false;
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            AppLog.logError("don't support bluetooth");
            showBluetoothUnsupportedDialog();
        } else if (!bluetoothAdapter.isEnabled()) {
            AppLog.logDebug("bluetooth is not open");
            showBluetoothDisabledDialog();
        } else {
            isReady = true;
        }
        return isReady;
    }

    /**
     * Both buttons go back to MainFragment. The dialog cannot be cancelled, so those buttons are
     * the only way out.
     */
    private void showBluetoothUnsupportedDialog() {

        if (dialog == null) {
            dialog = new CommonDialog(_mActivity);
        }
        dialog.setCancelable(false);
        dialog.setTitle("温馨提示");
        dialog.setMessage("当前设备不支持蓝牙");
        dialog.setNegativeButton("退出", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                exitToMain();
            }
        });
        dialog.setPositiveButton("退出", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                exitToMain();
            }
        });
        dialog.show();
    }

    /**
     * The negative button goes to MainFragment, and the positive button goes back one screen.
     */
    private void showBluetoothDisabledDialog() {
        if (dialog == null) {
            dialog = new CommonDialog(_mActivity);
        }
        dialog.setCancelable(false);
        dialog.setTitle("温馨提示");
        dialog.setMessage("蓝牙被关闭，是否去重新开启?");
        dialog.setNegativeButton("退出", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                exitToMain();
            }
        });
        dialog.setPositiveButton("进入", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                back();
            }
        });
        dialog.show();
    }

    private void exitToMain() {
        // With false, MainFragment itself stays on the stack.
        popTo(MainFragment.class, false);
    }

    /**
     * Removing queued work first stops a delayed navigation or a pending MSG_CONNECT from running
     * once the screen is hidden. userCancelled then suppresses sync and toasts for any callback
     * that still arrives.
     */
    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Unless the watch time has been synced, the global watch link is dropped as well.
        if (!WatchManager.getInstance().isTimeSynced()) {
            WatchManager.getInstance().disconnect();
        }
        handler.removeCallbacksAndMessages(null);
        visible.set(false);
        userCancelled.set(true);
        cancelPendingConnections();
    }

    /**
     * A synced connectedWatch is kept, because it is the watch handed to WatchManager. An unsynced
     * connected watch and any in-flight selection are disconnected without a callback and cleared.
     * reconnectPending is reset so no later MSG_DISCONNECT reconnects.
     */
    private void cancelPendingConnections() {
        if (connectedWatch != null && !connectedWatch.isSyncTimed()) {
            reconnectPending = false;
            disconnectWatch(connectedWatch, false, false);
            connectedWatch.setLoading(false);
            connectedWatch = null;
        }
        if (selectedWatch != null) {
            reconnectPending = false;
            disconnectWatch(selectedWatch, false, false);
            selectedWatch.setLoading(false);
            selectedWatch = null;
        }
    }

    @OnClick({R.id.fl_cancel, R.id.tv_not_connect})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Cancel keeps both fields but drops live links and clears their spinners
            // (refresh=true). A connect already in flight can still succeed and reach MSG_CONNECT,
            // which then skips the sync because userCancelled is set.
            case R.id.fl_cancel:
                AppLog.logDebug("cancel connect smart watch.");
                userCancelled.set(true);
                reconnectPending = false;
                disconnectWatch(selectedWatch, true, false);
                disconnectWatch(connectedWatch, true, false);
                break;
            case R.id.tv_not_connect:
                backToMainFragment();
                break;
            default:
                break;
        }
    }

    private void backToMainFragment() {
        popTo(MainFragment.class, false);
    }

    /**
     * Connects selectedWatch and does nothing if it or its device is null. The watch is marked
     * unsynced and registered with WatchManager before the connect; the result arrives through
     * connectCallback.
     */
    private void connectWatch() {
        if (selectedWatch == null || selectedWatch.getDevice() == null) {
            return;
        }
        selectedWatch.setSyncTimed(false);
        WatchManager.getInstance().setWatch(selectedWatch);
        bleManager.connect(selectedWatch.getDevice(), true, connectCallback);
    }

    /**
     * Takes no device, so it syncs whichever link the BLE manager holds. connectedWatch must be
     * set first, because syncCallback reads it.
     */
    private void syncTime() {
        AppLog.logDebug("start sync time to smart watch.");
        bleManager.syncTime(syncCallback);
    }

    /**
     * Returns true only when a live link was found and a disconnect was issued. With refresh set,
     * the row spinner is cleared in every case except a null watch; useCallback decides whether
     * the result reaches MSG_DISCONNECT.
     */
    private boolean disconnectWatch(SmartWatch watch, boolean refresh, boolean useCallback) {
        if (watch == null) {
            return false;
        }
        BluetoothDevice device = watch.getDevice();
        if (device == null || device.getAddress() == null) {
            if (refresh) {
                setWatchLoading(watch, false);
            }
            return false;
        }
        String address = device.getAddress();
        BleDevice bleDevice = bleManager.getBleDevice(address);
        if (bleDevice != null && bleDevice.isConnected()) {
            if (refresh) {
                setWatchLoading(watch, false);
            }
            bleManager.disconnect(address, useCallback ? disconnectCallback : null);
            return true;
        } else {
            if (refresh) {
                setWatchLoading(watch, false);
            }
            return false;
        }
    }

    @Override
    protected FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator();
    }

    /**
     * Message codes that the handler switches on.
     */
    private static final int MSG_CONNECT = 1;
    private static final int MSG_SYNC_TIME = 2;
    private static final int MSG_DISCONNECT = 3;
    private BleManager bleManager;
}
