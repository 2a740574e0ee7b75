/*
 * Shows a live clock for a connected watch and lets the user disconnect. On becoming visible it
 * registers on EventBus and checks adapter presence, adapter state and watch connection; only when
 * all three pass does it ask WatchManager to sync time and start the clock. A failed check opens a
 * dialog that leads back to MainFragment or to SearchWatchFragment. The clock loops by itself:
 * updateTime redraws and posts MSG_REFRESH_TIME one second later through timeHandler, which calls
 * updateTime again, and onSupportInvisible removes the pending message to end the loop. SyncMarker
 * and ExitMarker events raise the Bluetooth-off and disconnected dialogs.
 */
package com.welnozo.sharepassport.bracelet.fragment;

import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.base.BaseAppFragment;
import com.welnozo.sharepassport.manager.WatchManager;
import com.welnozo.sharepassport.event.marker.ExitMarker;
import com.welnozo.sharepassport.event.marker.SyncMarker;
import com.welnozo.sharepassport.main.fragment.MainFragment;
import com.welnozo.sharepassport.ui.view.dialog.CommonDialog;
import com.welnozo.sharepassport.util.AppLog;

import java.util.Date;
import java.util.Locale;

import me.yokeyword.fragmentation.SupportFragment;
import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.renlerix.doraemon.DateUtils;

public class SyncWatchFragment extends BaseAppFragment {
    @BindView(R.id.tv_sync_timed)
    TextView tvSyncTimed;
    @BindView(R.id.tv_time_hours)
    TextView tvTimeHours;
    @BindView(R.id.tv_time_separator)
    TextView tvTimeSeparator;
    @BindView(R.id.tv_time_minutes)
    TextView tvTimeMinutes;
    @BindView(R.id.tv_date)
    TextView tvDate;

    private CommonDialog dialog;
    /**
     * The no-argument Handler uses the looper of the thread that creates the fragment; only
     * MSG_REFRESH_TIME is acted on.
     */
    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case MSG_REFRESH_TIME:
                    updateTime();
                    break;
            }
        }
    };
    /**
     * Flipped on each tick, so the separator is shown for one second and hidden for the next.
     */
    private boolean separatorVisible;

    public static SyncWatchFragment newInstance() {
        Bundle args = new Bundle();
        SyncWatchFragment fragment = new SyncWatchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_sync_watch;
    }

    @Override
    protected void initView() {
        SupportFragment fragment = getPreFragment();
        // When the page below is ConnectWatchFragment, swipe-back is turned off, so a swipe cannot
        // return the user to the connect step.
        if (fragment != null&&fragment instanceof ConnectWatchFragment){
            setSwipeBackEnable(false);
        }
        hideToolbarRightMenu();
        showToolbarLeftImageMenu(R.drawable.toolbar_back);
        showToolbarTitle(getString(R.string.smart_bracelet));
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        EventBus.getDefault().register(this);
        // Time sync and the clock start only when every check passes; otherwise a dialog is shown
        // and the clock stays still.
        if (checkBluetoothReady()) {
            separatorVisible = true;
            WatchManager.getInstance().syncTime();
            updateTime();
        }
    }

    /**
     * Stops at the first failing check and returns false; e.g. an enabled adapter with no
     * connected watch shows the disconnected dialog and returns false.
     */
    private boolean checkBluetoothReady() {
        boolean ready = true;

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            AppLog.logError("don't support bluetooth");
            showNoBluetoothDialog();
            ready = false;
        } else if (!adapter.isEnabled()) {
            AppLog.logDebug("bluetooth is not open");
            showBluetoothOffDialog();
            ready = false;
        } else if (!WatchManager.getInstance().isConnected()) {
            AppLog.logDebug("watch is disconnected");
            showWatchDisconnectedDialog();
            ready = false;
        }
        return ready;
    }

    private void showNoBluetoothDialog() {
        if (dialog == null) {
            dialog = new CommonDialog(_mActivity);
        }
        dialog.setCancelable(false);
        dialog.setTitle("温馨提示");
        dialog.setMessage("当前设备不支持蓝牙");
        // Both buttons return to the main page, since this device cannot use Bluetooth.
        dialog.setNegativeButton("退出", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                popToMain();
            }
        });
        dialog.setPositiveButton("退出", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                popToMain();
            }
        });
        dialog.show();
    }

    private void showBluetoothOffDialog() {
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
                popToMain();
            }
        });
        // The positive button goes to the search page so the user can turn Bluetooth on again and
        // reconnect.
        dialog.setPositiveButton("进入", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                popToSearch();
            }
        });
        dialog.show();
    }

    private void showWatchDisconnectedDialog() {
        if (dialog == null) {
            dialog = new CommonDialog(_mActivity);
        }
        dialog.setCancelable(false);
        dialog.setTitle("温馨提示");
        dialog.setMessage("智能手环已经断开，是否去重新搜索连接?");
        dialog.setNegativeButton("退出", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                popToMain();
            }
        });
        dialog.setPositiveButton("进入", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                popToSearch();
            }
        });
        dialog.show();
    }

    private final static int MSG_REFRESH_TIME = 0x01;
    private final static int REFRESH_INTERVAL_MS = 1000;

    /**
     * The trailing space separates the date from the weekday appended in updateTime.
     */
    private final static String DATE_FORMAT = "yyyy MM/dd ";
    private final static String HOUR_FORMAT = "HH";
    private final static String MINUTE_FORMAT = "mm";

    private void updateTime() {
        // A message delivered after the page is hidden neither redraws nor reschedules, so the
        // loop ends here too.
        if (isSupportVisible()) {
            Date now = new Date();
            // The date pattern is followed by the abbreviated English weekday from %ta, e.g. a
            // Monday ends the text with "Mon".
            String date = DateUtils.date2str(now, DATE_FORMAT) + String.format(Locale.ENGLISH, "%ta", now);
            tvTimeHours.setText(DateUtils.date2str(now, HOUR_FORMAT));
            tvTimeMinutes.setText(DateUtils.date2str(now, MINUTE_FORMAT));
            tvTimeSeparator.setVisibility(separatorVisible ? View.VISIBLE : View.INVISIBLE);
            tvDate.setText(date);

            separatorVisible = !separatorVisible;
            // Posts exactly one follow-up message per tick, which keeps the loop to one pending
            // refresh at a time.
            timeHandler.sendEmptyMessageDelayed(MSG_REFRESH_TIME, REFRESH_INTERVAL_MS);
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        EventBus.getDefault().unregister(this);
        // Removing the pending refresh stops the clock; it restarts on the next visible call only
        // if the checks pass.
        timeHandler.removeMessages(MSG_REFRESH_TIME);
    }

    @OnClick(2131755240)
    public void onViewClicked() {
        // Disconnects the watch before returning, so the main page is not left with an active
        // connection.
        WatchManager.getInstance().disconnect();
        popToMain();
    }

    private void popToMain() {
        // popTo with false pops everything above MainFragment and keeps MainFragment itself.
        popTo(MainFragment.class, false);
    }

    /**
     * Opened straight from the Mine tab, no search page lies below; one takes this page's place.
     */
    private void popToSearch() {
        // When a search page is already on the stack, the pages above it are popped and it is
        // kept.
        if (findFragment(SearchWatchFragment.class) != null) {
            popTo(SearchWatchFragment.class, false);
        } else {
            startWithPop(SearchWatchFragment.newInstance());
        }
    }

    @Subscribe
    public void onBluetoothOffEvent(SyncMarker event) {
        // A SyncMarker event opens the Bluetooth-off dialog, so the user can leave or search
        // again.
        showBluetoothOffDialog();
    }

    @Subscribe
    public void onWatchDisconnectedEvent(ExitMarker event) {
        // An ExitMarker event opens the watch-disconnected dialog, which offers the same choices
        // as a failed connection check.
        showWatchDisconnectedDialog();
    }

    @Override
    protected FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator();
    }
}
