/*
 * Drives the bracelet pairing screen. On each resume it checks Bluetooth permissions, whether an
 * adapter exists and whether it is on, and, after the user turns Bluetooth on from the dialog,
 * whether location is on; each missing piece gets a blocking dialog, and only when all pass is the
 * WatchSdk obtained (once) and a scan started. Scan results fill the shared watches list behind
 * the RecyclerView, and tapping a row makes it the single selection. Connect runs the SDK connect
 * and then a time sync through callbacks that return to the main thread and move the SmartWatch
 * through its states. connectedWatch, connectedName and connectedAddress are set together on
 * connect success and cleared together on disconnect.
 */
package com.welnozo.sharepassport.bracelet;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorretra.sdk.BleDevice;
import com.lorretra.sdk.WatchSdk;
import com.lorretra.sdk.callback.ConnectCallback;
import com.lorretra.sdk.callback.ResultCallback;
import com.lorretra.sdk.exception.BleException;
import com.lorretra.sdk.scan.DeviceScanCallback;
import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.base.BaseAppActivity;
import com.welnozo.sharepassport.entity.bracelet.SmartWatch;
import com.welnozo.sharepassport.permissions.PermissionsActivity;
import com.welnozo.sharepassport.ui.adapter.CommonAdapter;
import com.welnozo.sharepassport.ui.view.RecycleViewDecoration;
import com.welnozo.sharepassport.ui.view.ViewHolder;
import com.welnozo.sharepassport.util.AppLog;
import com.welnozo.sharepassport.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.renlerix.doraemon.PermissionsChecker;

public class BraceletActivity extends BaseAppActivity {

    /**
     * Model name handed, with the 5000 value, to the DeviceScanCallback constructor below.
     */
    private static final String MODEL_NAME = "X9Plus";

    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Bound to R.id.btn_menu despite its name; initView hides it.
     */
    @BindView(R.id.btn_menu)
    Button btnCancelConcern;
    @BindView(R.id.rv_bracelet_list)
    RecyclerView rvBraceletList;

    /**
     * Set true in initList and flipped false by the first initSdk call, so later resumes neither
     * fetch the SDK again nor start another automatic scan.
     */
    private boolean sdkNotInitialized;

    /**
     * Last blocking alert shown; each show*Dialog method overwrites it, and dismissDialog closes
     * it in onDestroy.
     */
    private AlertDialog dialog;
    /**
     * Only one spinner reference is kept: showProgress replaces it and hideProgress dismisses
     * whichever one is current.
     */
    private ProgressDialog progressDialog;

    /**
     * Created in initList on the main thread; it posts the delayed sync results and is cleared in
     * onDestroy.
     */
    private Handler handler;

    private WatchSdk watchSdk;

    private CommonAdapter adapter;

    /**
     * Backing list of the adapter; cleared at each scan start and appended to on the UI thread as
     * new addresses are found.
     */
    private List<SmartWatch> watches;
    /**
     * At most one row is selected; toggleSelection keeps this field and the rows' isSelect flags
     * in step.
     */
    private SmartWatch selectedWatch;
    /**
     * Set only in onConnectSuccess from selectedWatch; isConnected compares addresses rather than
     * this object.
     */
    private SmartWatch connectedWatch;

    private String connectedName = null;
    private String connectedAddress = null;
    /**
     * Remembered from the latest disconnectWatch call so the asynchronous disconnect callbacks
     * know whether to show a toast.
     */
    private boolean notifyOnDisconnect;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initList();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_bracelet;
    }

    @Override
    protected void initView() {
        tvTitle.setText("智能手环");
        btnCancelConcern.setVisibility(View.GONE);
    }

    private void initList() {
        sdkNotInitialized = true;
        handler = new Handler();

        watches = new ArrayList<>();
        // Each row reads as name followed by "(mac" and "rssi)" in three TextViews; for an rssi of
        // -60 the third one shows "-60)". The checkbox is shown only on the selected row.
        adapter = new CommonAdapter<SmartWatch>(this, R.layout.item_bracelet, watches) {
            @Override
            public void convert(final ViewHolder holder, final SmartWatch watch) {
                holder.setText(R.id.tv_name, watch.getDevice().getName());
                holder.setText(R.id.tv_mac, "(" + watch.getDevice().getAddress());
                holder.setText(R.id.tv_rssi, watch.getRssi() + ")");

                final CheckBox cbSelect = holder.findView(R.id.cb_select);
                cbSelect.setChecked(watch.isSelect());
                cbSelect.setVisibility(watch.isSelect() ? View.VISIBLE : View.GONE);
                // Rebound on every bind so the listener captures the watch now shown in this row.
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onWatchItemClick(watch);
                    }
                });

                // Maps the state constant to status text; any value not listed falls to the
                // not-connected text.
                switch (watch.getState()) {
                    case SmartWatch.STATE_CONNECTING:
                        holder.setText(R.id.tv_state, "设备连接中...");
                        break;
                    case SmartWatch.STATE_CONNECTED:
                        holder.setText(R.id.tv_state, "设备连接成功");
                        break;
                    case SmartWatch.STATE_SYNCING:
                        holder.setText(R.id.tv_state, "设备已连接，时间同步中...");
                        break;
                    case SmartWatch.STATE_SYNCED:
                        holder.setText(R.id.tv_state, "设备已连接，时间同步成功");
                        break;
                    case SmartWatch.STATE_DISCONNECTING:
                        holder.setText(R.id.tv_state, "设备断开连接中...");
                        break;
                    default:
                        holder.setText(R.id.tv_state, "设备未连接");
                        break;
                }
            }
        };

        rvBraceletList.setAdapter(adapter);
        rvBraceletList.setHasFixedSize(true);
        rvBraceletList.setLayoutManager(new LinearLayoutManager(this));
        rvBraceletList.addItemDecoration(new RecycleViewDecoration(this, 2));
    }

    private void onWatchItemClick(SmartWatch watch) {
        toggleSelection(watch);
    }

    /**
     * Clearing every flag first keeps at most one row checked. Tapping the selected row deselects
     * it and nulls selectedWatch, while tapping another row moves the selection there. A full
     * refresh is used because two rows can change at once.
     */
    private void toggleSelection(SmartWatch watch) {
        if (watch.isSelect()) {
            for (SmartWatch w : watches) {
                w.setSelect(false);
            }
            selectedWatch = null;
        } else {
            for (SmartWatch w : watches) {
                w.setSelect(false);
            }

            watch.setSelect(true);
            selectedWatch = watch;
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so coming back from the permission screen or the location settings
        // re-runs the checks and can go on to initSdk.
        checkBluetoothState();
    }

    /**
     * Checks run in order: permissions, then adapter presence, then adapter enabled, and only if
     * all pass does initSdk run. Location is not checked on this path, only after Bluetooth is
     * switched on from the dialog.
     */
    private void checkBluetoothState() {
        if (PermissionsChecker.lacksPermissions(this, PermissionsChecker.PERMISSIONS_BLUETOOTH)) {
            showPermissionDialog();
        } else {
            //======================================================
            // 检查蓝牙是否支持及打开
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter == null) {
                AppLog.logDebug("don't support bluetooth");
                showBluetoothUnsupportedDialog();
            } else if (!bluetoothAdapter.isEnabled()) {
                AppLog.logDebug("bluetooth is not open");
                showBluetoothOffDialog();
            } else {
                initSdk();
            }
        }
    }

    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("授权提醒");
        builder.setMessage("请授予应用蓝牙相关权限，予以正常使用。");
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(BraceletActivity.this, PermissionsActivity.class);
                intent.putExtra("com.welnozo.passport.extra_permission", PermissionsChecker.PERMISSIONS_BLUETOOTH);
                // Request code 504; onActivityResult only logs it, and the re-check comes from
                // onResume.
                startActivityForResult(intent, 504);
            }
        });
        builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        // Not cancelable, so the only ways out are the two buttons.
        builder.setCancelable(false);
        dialog = builder.show();
    }

    private void showBluetoothUnsupportedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("蓝牙打开提醒");
        builder.setMessage("该设备不支持蓝牙或没有蓝牙模块！！！");
        builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setCancelable(false);
        dialog = builder.show();
    }

    private void showBluetoothOffDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("蓝牙打开提醒");
        builder.setMessage("蓝牙功能尚未打开，是否打开蓝牙？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A false result from enableBluetooth finishes the activity. On success, location
                // must also be on before initSdk runs; otherwise the GPS dialog is shown.
                if (!enableBluetooth()) {
                    ToastUtils.showToast(BraceletActivity.this, "打开蓝牙失败");
                    finish();
                } else {
                    ToastUtils.showToast(BraceletActivity.this, "打开蓝牙成功");

                    if (!isLocationEnabled(BraceletActivity.this)) {
                        showGpsDialog();
                    } else {
                        initSdk();
                    }
                }
            }
        });
        builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setCancelable(false);
        dialog = builder.show();
    }

    private void showGpsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("GPS启用提醒");
        builder.setMessage("请允许访应用可以使用GPS功能，进行设备精准定位。");
        builder.setPositiveButton("去开启", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Request code 1; like 504, it is only logged, and onResume re-runs
                // checkBluetoothState when the user returns.
                startActivityForResult(intent, 1); // 设置完成后返回到原来的界面
            }
        });
        builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setCancelable(false);
        dialog = builder.show();
    }

    /**
     * The first call obtains the WatchSdk instance and starts the first scan; later calls return
     * at once because of sdkNotInitialized.
     */
    private void initSdk() {
        if (!sdkNotInitialized) {
            return;
        }

        AppLog.logDebug("init watch sdk");
        sdkNotInitialized = false;
        watchSdk = WatchSdk.getInstance(this);

        startScan();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only logs; the follow-up checks come from onResume, which Android calls after this when
        // the launched screen returns.
        AppLog.logDebug("requestCode(%s), resultCode(%s)", requestCode, resultCode);
    }

    @Override
    protected void onPause() {
        super.onPause();

        //======================================================
        // 取消Toast显示
        ToastUtils.cancelToast();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dialogs are closed first, then the connection is dropped without a toast and the scan is
        // stopped. Pending delayed sync results are removed last so they cannot run against the
        // destroyed screen.
        dismissDialog();
        hideProgress();

        disconnectWatch(false);
        stopScan();

        // A null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly and reports the key as consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //======================================================
            // 退出
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.iv_back, R.id.tv_scan, R.id.tv_connect, R.id.tv_disconnect})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // 扫描蓝牙设备
            case R.id.tv_scan:
                startScan();
                break;
            // 连接蓝牙设备，连接设备完成后会同步时间给设备
            case R.id.tv_connect:
                // If the selected row's address matches the connected one, only a toast is shown.
                // Otherwise any existing connection is dropped quietly before the new attempt.
                if (isConnected(selectedWatch)) {
                    ToastUtils.showToast(this, "此设备已连接");
                } else {
                    disconnectWatch(false);
                    connectSelected();
                }
                break;
            // 断开连接蓝牙设备
            case R.id.tv_disconnect:
                // A user-started disconnect passes true so each outcome shows a toast.
                disconnectWatch(true);
                break;
            // 退出当前Activity
            case R.id.iv_back:
                finish();
                break;
        }
    }


    /**
     * Matches by address, so a freshly scanned SmartWatch for the connected device counts as
     * connected even though it is a different object. A null watch, null device, or no current
     * connection gives false.
     */
    private boolean isConnected(SmartWatch watch) {
        return watch != null && watch.getDevice() != null
                && connectedWatch != null && connectedAddress != null
                && connectedAddress.equals(watch.getDevice().getAddress());
    }

    /**
     * Any exception is logged instead of thrown so teardown can go on, including a
     * NullPointerException when initSdk never ran and watchSdk is still null.
     */
    private void stopScan() {
        try {
            watchSdk.stopScan((BluetoothAdapter.LeScanCallback) null);
        } catch (Exception e) {
            AppLog.logError(e.toString());
        }
    }

    /**
     * Clears the list and shows a spinner before scanning; onScanFinished dismisses the spinner.
     * Uses watchSdk, which initSdk sets.
     */
    private void startScan() {
        //======================================================
        // 扫描设备之前清除扫描到的数据列表
        watches.clear();
        adapter.notifyDataSetChanged();

        showProgress("正在扫描设备");

        watchSdk.startScan(scanCallback);
    }

    /**
     * The row is marked as connecting before the SDK call so the list shows progress;
     * connectCallback completes the change either way.
     */
    private void connectSelected() {
        if (selectedWatch == null) {
            ToastUtils.showToast(this, "请先选择设备");
            return;
        }

        showProgress("正在连接 " + selectedWatch.getDevice().getName() + "...");
        setWatchState(selectedWatch, SmartWatch.STATE_CONNECTING);
        //======================================================
        // 进行设备的连接
        watchSdk.connect(selectedWatch.getDevice(), true, connectCallback);
    }

    /**
     * Only refreshes a row when the watch is still in the list. A rescan clears the list, and the
     * connected object comes back only if its address is found again; until then only its state
     * field changes.
     */
    private void setWatchState(SmartWatch watch, int state) {
        if (watch != null) {
            watch.setState(state);

            int index = watches.indexOf(watch);
            if (index >= 0) {
                adapter.notifyItemChanged(index);
            }
        }
    }

    //======================================================
    // 同步时间到当前连接的设备

    private void syncTime() {
        // Called from onConnectSuccess after connectedName and connectedWatch are set; the outcome
        // arrives in syncTimeCallback.
        showProgress("连接成功,开始同步时间 " + connectedName + "...");
        setWatchState(connectedWatch, SmartWatch.STATE_SYNCING);

        watchSdk.syncTime(syncTimeCallback);
    }

    //======================================================
    // 断开设备连接

    private void disconnectWatch(boolean notifyOnDisconnect) {
        // Three cases. If nothing is connected, a toast is shown when asked for. If the SDK
        // reports no live link for connectedAddress, local state is reset at once. If the link is
        // live, it is dropped asynchronously and disconnectCallback does the reset.
        this.notifyOnDisconnect = notifyOnDisconnect;

        if (connectedWatch == null) {
            if (notifyOnDisconnect) {
                ToastUtils.showToast(this, "没有连接的设备");
            }
        } else {
            // Asks the SDK for the device by its stored address to confirm the link is still up
            // before calling disconnect.
            BleDevice driver = watchSdk.getDevice(connectedAddress);
            if (driver == null || !driver.isConnected()) {
                if (notifyOnDisconnect) {
                    ToastUtils.showToast(this, "未连接 " + connectedName + " 此设备");
                }

                setWatchState(connectedWatch, SmartWatch.STATE_IDLE);
                connectedWatch = null;
                connectedName = null;
                connectedAddress = null;
            } else {
                watchSdk.disconnect(connectedAddress, disconnectCallback);
            }
        }
    }

    /**
     * SDK接口方法
     */

    /**
     * 扫描蓝牙设备回调
     */
    private DeviceScanCallback scanCallback = new DeviceScanCallback(5000, MODEL_NAME) {
        @Override
        public void onScanFinished() {
            String msg;
            // Counts the distinct addresses collected: 0 gives the no-device text, and 3 gives a
            // message naming 3 devices.
            if (watches.size() == 0) {
                msg = "未发现可用设备";
            } else {
                msg = "发现" + watches.size() + "台可用设备";
            }

            AppLog.logDebug("scan end: " + msg);
            final String result = msg;

            //======================================================
            // ui的处理方法放置到主线程中
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //======================================================
                    // 扫描停止，原来旁边的进度条应该停止
                    hideProgress();
                    ToastUtils.showToast(BraceletActivity.this, "扫描结束," + result);
                }
            });
        }

        @Override
        public void onDeviceFound(final BluetoothDevice device, final int rssi, byte[] bytes) {
            boolean existDevice = false;
            // Deduplicates by address, so later advertisements from a listed device are ignored
            // and its RSSI is not refreshed.
            for (int i = 0; i < watches.size(); i++) {
                if (watches.get(i).getDevice().getAddress().equals(device.getAddress())) {
                    existDevice = true;
                }
            }

            if (!existDevice) {
                AppLog.logDebug("scanned device = [" + device.getName() + "], rssi = [" + rssi + "], scanRecord = [" + bytes + "]");
                //======================================================
                // 扫描到的设备是在子线程中遍历，但需要添加到设备列表adapter中（只能在UI线程中进行）
                // 所以需要将ui的处理方法放置到主线程中
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the UI thread because the adapter's list may only change there.
                        // If the address is the connected one, connectedWatch itself is reused so
                        // its current state, such as synced, shows again after a rescan.
                        SmartWatch watch = new SmartWatch(device, rssi);
                        if (isConnected(watch)) {
                            watch = connectedWatch;
                        }

                        watches.add(watch);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }
    };

    /**
     * 连接设备回调,连接成功后同步时间
     */
    private ConnectCallback connectCallback = new ConnectCallback() {
        @Override
        public void onConnectSuccess() {
            AppLog.logDebug("connect device success.");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Takes the selection as the connected device, so selectedWatch must still be
                    // the watch connect was called for.
                    connectedWatch = selectedWatch;
                    connectedName = connectedWatch.getDevice().getName();
                    connectedAddress = connectedWatch.getDevice().getAddress();

                    hideProgress();
                    setWatchState(connectedWatch, SmartWatch.STATE_CONNECTED);
                    // Time sync starts right after the row reaches the connected state.
                    syncTime();
                }
            });
        }

        @Override
        public void onConnectFailure(BleException e) {
            AppLog.logError("connect device failure: " + e.toString());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideProgress();
                    ToastUtils.showToast(BraceletActivity.this, "连接失败");
                    // Resets the row that connectSelected marked as connecting.
                    setWatchState(selectedWatch, SmartWatch.STATE_IDLE);
                }
            });
        }
    };

    /**
     * 同步时间回调（注意），该方法是异步同步时间，方法执行后不会立即显示同步结果（这边加了1秒延时显示）
     */
    private ResultCallback syncTimeCallback = new ResultCallback() {
        @Override
        public void onSuccess(Object o) {
            // The result is posted on the main handler with a 1000 ms delay. This both moves it
            // onto the UI thread and keeps the syncing text visible for a second.
            AppLog.logDebug("sync time success: " + o.toString());

            //======================================================
            // 使用handler延时进行显示
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideProgress();
                    ToastUtils.showToast(BraceletActivity.this, connectedName + " 时间同步成功");
                    setWatchState(connectedWatch, SmartWatch.STATE_SYNCED);
                }
            }, 1000);
        }

        @Override
        public void onFail(BleException e) {
            AppLog.logError("sync time failure: " + e.toString());

            //======================================================
            // 使用handler延时进行显示
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideProgress();
                    // On sync failure the link is dropped without the disconnect toast, and the
                    // sync-failed toast is shown instead.
                    disconnectWatch(false);
                    ToastUtils.showToast(BraceletActivity.this, connectedName + " 时间同步失败,请重试");
                }
            }, 1000);
        }
    };

    /**
     * 断开蓝牙设备连接回调
     */
    private ResultCallback disconnectCallback = new ResultCallback() {
        @Override
        public void onSuccess(Object o) {
            AppLog.logDebug("disconnect device success.");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // notifyOnDisconnect comes from the disconnectWatch call that started this
                    // request.
                    if (notifyOnDisconnect) {
                        ToastUtils.showToast(BraceletActivity.this, "与 " + connectedName + " 此设备断开连接");
                    }

                    // Resets the three connection fields together, as the not-live branch of
                    // disconnectWatch does.
                    setWatchState(connectedWatch, SmartWatch.STATE_IDLE);
                    connectedWatch = null;
                    connectedName = null;
                    connectedAddress = null;
                }
            });
        }

        @Override
        public void onFail(BleException e) {
            AppLog.logError("disconnect device failure: " + e.toString());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // On failure the connection fields are kept, so the device still counts as
                    // connected and the user can try again.
                    if (notifyOnDisconnect) {
                        ToastUtils.showToast(BraceletActivity.this, "与 " + connectedName + " 此设备操作失败,请重试");
                    }
                }
            });
        }
    };


    //======================================================================================
    // 工具类方法和弹出框等

    /**
     * 检查定位（GPS或网络）是否开启
     */
    public static final boolean isLocationEnabled(final Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // True if either provider is on; only both off gives false.
        return gpsEnabled || networkEnabled;
    }

    /**
     * 打开蓝牙
     *
     * @return 打开结果
     */
    public static boolean enableBluetooth() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            return bluetoothAdapter.enable();
        } else {
            return false;
        }
    }

    /**
     * Each call builds a new spinner that a touch outside cannot dismiss; only hideProgress closes
     * the one now referenced.
     */
    public void showProgress(String message) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    /**
     * The null check makes repeated calls no-ops.
     */
    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Nulled after dismissal so a second call does nothing.
     */
    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
