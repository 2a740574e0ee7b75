/*
 * Lets the user search for nearby Bluetooth watches and hands the results to ConnectWatchFragment.
 * A tap on the search area checks permission, adapter presence, adapter state and location
 * services in that order, shows a blocking dialog at the first failing step, and otherwise starts
 * a timed scan. The scan callback adds devices to watches, one entry per address, while the
 * scanning flag is set. When the scan ends it either shows a retry state or opens
 * ConnectWatchFragment with the list. Becoming visible registers on EventBus and sets the flag;
 * becoming invisible unregisters, clears the flag and stops a running scan, so results arriving
 * after the page is hidden are dropped.
 */
package com.welnozo.sharepassport.bracelet.fragment;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorretra.sdk.WatchScanner;
import com.lorretra.sdk.scan.TimedScanCallback;
import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.base.BaseAppFragment;
import com.welnozo.sharepassport.manager.WatchManager;
import com.welnozo.sharepassport.entity.bracelet.SmartWatch;
import com.welnozo.sharepassport.event.marker.ResetMarker;
import com.welnozo.sharepassport.permissions.PermissionsActivity;
import com.welnozo.sharepassport.ui.view.dialog.CommonDialog;
import com.welnozo.sharepassport.util.AppLog;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.renlerix.doraemon.PermissionsChecker;

public class SearchWatchFragment extends BaseAppFragment {
    @BindView(R.id.iv_action)
    ImageView ivAction;
    @BindView(R.id.pb_searching)
    ProgressBar pbSearching;
    @BindView(R.id.tv_searching)
    TextView tvSearching;
    @BindView(R.id.fl_search)
    FrameLayout flSearch;
    @BindView(R.id.tv_search)
    TextView tvSearch;

    /**
     * Gate checked by both scan callbacks; it is true only between onSupportVisible and
     * onSupportInvisible, so devices or a finish reported after the page is hidden change nothing.
     */
    private AtomicBoolean scanning = new AtomicBoolean();
    /**
     * Created lazily and cleared in startScan, so it is null until the first scan; the callbacks
     * only fire after startScan has run, which keeps them from seeing null.
     */
    private ArrayList<SmartWatch> watches;

    /**
     * One dialog shared by every show*Dialog method; each call overwrites title, message,
     * cancelable flag and both buttons before showing it again.
     */
    private CommonDialog dialog;
    private WatchScanner scanner;
    private Handler handler;

    /**
     * Scan length in milliseconds handed to TimedScanCallback together with the name filter, so
     * each search lasts five seconds.
     */
    private static final int scanDuration = 5000;
    private static final String deviceNameFilter = "X9Plus";

    public static SearchWatchFragment newInstance() {
        Bundle args = new Bundle();
        SearchWatchFragment fragment = new SearchWatchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private TimedScanCallback scanCallback = new TimedScanCallback(scanDuration, deviceNameFilter) {
        @Override
        public void onScanFinished() {
            AppLog.logDebug("scan smart watch end");
            if (scanning.get()) {
                // An empty result shows the not-found image and relabels the button for a retry;
                // otherwise the idle search state is restored first, so the page is ready when the
                // user comes back, and ConnectWatchFragment is pushed with the collected list.
                if (watches.size() <= 0) {
                    AppLog.logDebug("not found any smart watch");
                    ivAction.setImageResource(R.drawable.src_smart_not_find);
                    ivAction.setVisibility(View.VISIBLE);
                    pbSearching.setVisibility(View.INVISIBLE);
                    tvSearching.setVisibility(View.INVISIBLE);
                    tvSearch.setText("重新搜索");
                    flSearch.setClickable(true);
                    flSearch.setVisibility(View.VISIBLE);
                } else {
                    AppLog.logDebug("found " + watches.size() + " available smart watch");
                    showSearchButton();
                    start(ConnectWatchFragment.newInstance(watches));
                }
            }
        }

        @Override
        public void onDeviceScanned(BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (scanning.get()) {
                boolean found = false;
                // Duplicates are matched by hardware address, so a watch reported many times
                // during one scan is stored once, keeping the RSSI of its first report.
                for (int i = 0; i < watches.size(); i++) {
                    if (watches.get(i).getDevice().getAddress().equals(device.getAddress())) {
                        found = true;
                    }
                }
                if (!found) {
                    AppLog.logDebug("scanned smart watch: [" + device.getName() + "], rssi = [" + rssi + "], scanRecord = [" + scanRecord + "]");
                    watches.add(new SmartWatch(device, rssi));
                }
            }
        }
    };

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_search_watch;
    }

    @Override
    protected void initView() {
        hideToolbarRightMenu();
        showToolbarLeftImageMenu(R.drawable.toolbar_back);
        showToolbarTitle(getString(R.string.smart_bracelet));
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        handler = new Handler(Looper.getMainLooper());
        // Runs in the lazy-init hook, so WatchManager registration happens once for the fragment
        // rather than on every visibility change.
        WatchManager.getInstance().register();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Must stay paired with the unregister in onSupportInvisible, because EventBus throws when
        // the same subscriber is registered twice.
        EventBus.getDefault().register(this);
        scanning.set(true);
        // Every return to this page resets to the idle search state; a new scan needs a tap or a
        // ResetMarker event.
        showSearchButton();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        EventBus.getDefault().unregister(this);
        scanning.set(false);
        // Stops a scan still running when the page is hidden, so the scanner is not left scanning
        // for a page that ignores its results.
        stopScan();
    }

    @Subscribe
    public void onBluetoothOnEvent(ResetMarker event) {
        // Starts scanning directly, without the permission, adapter and location checks that
        // startSearch performs.
        startScan();
    }

    private void showSearchButton() {
        ivAction.setImageResource(R.drawable.src_smart_search);
        ivAction.setVisibility(View.VISIBLE);
        pbSearching.setVisibility(View.INVISIBLE);
        tvSearching.setVisibility(View.INVISIBLE);
        tvSearch.setText("搜索设备");
        flSearch.setClickable(true);
        flSearch.setVisibility(View.VISIBLE);
    }

    private void stopScan() {
        // Only stops when a scanner exists and reports it is scanning; before the first scan the
        // scanner is null and nothing happens.
        if (scanner != null && scanner.isScanning()) {
            scanner.stopScan(null);
        }
    }

    @OnClick({R.id.tv_not_connect, R.id.fl_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_not_connect:
                back();
                break;
            case R.id.fl_search:
                startSearch();
                break;
        }
    }

    private void startSearch() {
        // The checks run in a fixed order and stop at the first failure: permission, adapter
        // present, adapter enabled, location on. For example, Bluetooth off with location on shows
        // the enable dialog and starts no scan.
        if (PermissionsChecker.lacksPermissions(_mActivity, PermissionsChecker.PERMISSIONS_BLUETOOTH)) {
            requestBluetoothPermission();
        } else {
            // Any current watch connection is dropped before a new search begins.
            WatchManager.getInstance().disconnect();

            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter == null) {
                AppLog.logError("don't support bluetooth");
                showNoBluetoothDialog();
            } else if (!adapter.isEnabled()) {
                AppLog.logDebug("bluetooth is not open");
                showEnableBluetoothDialog();
            } else if (!this.isLocationEnabled(_mActivity)) {
                showLocationDialog();
            } else {
                startScan();
            }
        }
    }

    /**
     * Request code that lets onActivityResult recognise the answer from PermissionsActivity.
     */
    private final static int REQ_PERMISSIONS = 504;

    private void requestBluetoothPermission() {
        Intent intent = new Intent(_mActivity, PermissionsActivity.class);
        intent.putExtra("com.welnozo.passport.extra_permission", PermissionsChecker.PERMISSIONS_BLUETOOTH);
        startActivityForResult(intent, REQ_PERMISSIONS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_PERMISSIONS) {
            // Result code 1 leaves the page; any other result repeats the adapter and location
            // checks of startSearch without asking for the permission again.
            if (resultCode == 1) {
                back();
            } else {
                WatchManager.getInstance().disconnect();

                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if (adapter == null) {
                    AppLog.logError("don't support bluetooth");
                    showNoBluetoothDialog();
                } else if (!adapter.isEnabled()) {
                    AppLog.logDebug("bluetooth is not open");
                    showEnableBluetoothDialog();
                } else if (!this.isLocationEnabled(_mActivity)) {
                    showLocationDialog();
                } else {
                    startScan();
                }
            }
        }
    }

    private void showNoBluetoothDialog() {
        if (dialog == null) {
            dialog = new CommonDialog(_mActivity);
        }
        dialog.setCancelable(false);
        dialog.setTitle("温馨提示");
        dialog.setMessage("当前设备不支持蓝牙");
        // Both buttons leave the page, since without an adapter there is nothing to scan with.
        dialog.setNegativeButton("返回", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                back();
            }
        });
        dialog.setPositiveButton("退出", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                back();
            }
        });
        dialog.show();
    }

    private void showEnableBluetoothDialog() {
        if (dialog == null) {
            dialog = new CommonDialog(_mActivity);
        }
        dialog.setCancelable(false);
        dialog.setTitle("温馨提示");
        dialog.setMessage("智能手环正在请求开启蓝牙，是否允许?");
        dialog.setNegativeButton("返回", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                back();
            }
        });
        dialog.setPositiveButton("开启", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                enableBluetooth();
            }
        });
        dialog.show();
    }

    /**
     * Shows the busy state while the adapter turns on. BluetoothAdapter.enable only starts the
     * change and returns at once, so no scan is started here.
     */
    private void enableBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        AppLog.logDebug("open bluetooth");
        ivAction.setVisibility(View.INVISIBLE);
        pbSearching.setVisibility(View.VISIBLE);
        tvSearching.setText("蓝牙开启中...");
        tvSearching.setVisibility(View.VISIBLE);

        flSearch.setClickable(false);
        flSearch.setVisibility(View.INVISIBLE);
        // A missing adapter or a refused enable request shows the failure dialog; after a
        // successful request only the location check follows.
        if (adapter == null || !adapter.enable()) {
            showBluetoothFailedDialog();
        } else if (!this.isLocationEnabled(_mActivity)) {
            showLocationDialog();
        }
    }

    private void showBluetoothFailedDialog() {
        if (dialog == null) {
            dialog = new CommonDialog(_mActivity);
        }
        dialog.setCancelable(false);
        dialog.setTitle("温馨提示");
        dialog.setMessage("蓝牙不能打开，当前设备不能使用蓝牙");
        dialog.setNegativeButton("返回", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                back();
            }
        });
        dialog.setPositiveButton("退出", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                back();
            }
        });
        dialog.show();
    }

    /**
     * True when either the GPS or the network provider is on, e.g. GPS off and network on gives
     * true; any exception is logged and counts as disabled.
     */
    private boolean isLocationEnabled(Context context) {
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            boolean gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean network = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            return gps || network;
        } catch (Exception e) {
            AppLog.logError(e.toString());
        }
        return false;
    }

    private void showLocationDialog() {
        if (dialog == null) {
            dialog = new CommonDialog(_mActivity);
        }
        dialog.setCancelable(false);
        dialog.setTitle("温馨提示");
        dialog.setMessage("星河智能手表正在请求设备定位服务，是否允许?");
        dialog.setNegativeButton("返回", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                back();
            }
        });
        dialog.setPositiveButton("设置", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Opens the system location settings; the result returns with request code 1,
                // which is not REQ_PERMISSIONS, so the branch in onActivityResult skips it.
                startActivityForResult(intent, 1);
            }
        });
        dialog.show();
    }

    private void startScan() {
        AppLog.logDebug("start scan smart watch");

        if (scanner == null) {
            scanner = WatchScanner.getInstance(_mActivity);
        }

        if (watches == null) {
            watches = new ArrayList<SmartWatch>();
        }

        ivAction.setVisibility(View.INVISIBLE);
        pbSearching.setVisibility(View.VISIBLE);
        tvSearching.setText(" 设备搜索中...");
        tvSearching.setVisibility(View.VISIBLE);

        // The search frame is hidden and made unclickable for the whole scan, so a second tap
        // cannot start an overlapping scan.
        flSearch.setClickable(false);
        flSearch.setVisibility(View.INVISIBLE);
        // Cleared just before scanning, so the duplicate check and the empty test in
        // onScanFinished see only this scan's devices.
        watches.clear();
        scanner.startScan(scanCallback);
    }
}
