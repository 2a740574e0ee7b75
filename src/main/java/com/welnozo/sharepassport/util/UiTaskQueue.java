package com.welnozo.sharepassport.util;

import android.app.Activity;
import android.widget.Toast;

import com.welnozo.sharepassport.ApiRequest;

import java.util.LinkedList;

/**
 * UI 队列
 */
public class UiTaskQueue {
    /**
     * UI 队列单例
     */
    private static UiTaskQueue instance = new UiTaskQueue();

    /**
     * UI 队列单例方法
     *
     * @return UI 队列实例
     */
    public static UiTaskQueue getInstance() {
        return instance;
    }

    /**
     * 在队列中允许存在的最大 UI 任务数目，超过此数目的普通 UI 任务被丢弃
     */
    public static int maxQueueSize = 5;

    /**
     * 关联的 Activity
     */
    protected Activity activity = null;

    /**
     * UI 任务队列
     */
    protected LinkedList<UiTask> tasks = new LinkedList<UiTask>();

    /**
     * 待执行任务
     */
    protected Runnable pendingTask = null;

    /**
     * 创建实施 UI 任务的 Runnable
     *
     * @return Runnable 对象
     */
    protected Runnable createDrainTask() {
        return new Runnable() {
            @Override
            public void run() {
                // Only one chained drain may be pending. While it is posted, any other drain
                // Runnable that runs first exits without taking a task. The pending one clears the
                // marker when it runs.
                if (pendingTask != null && !pendingTask.equals(this)) {
                    AppLog.logDebug("Drop a resolve task because of duplication");
                    return;
                } else {
                    pendingTask = null;
                }
                // With no Activity the task stays queued, and attach() posts a new drain.
                if (activity == null) {
                    return;
                }
                // 取出一个待处理任务出来运行
                UiTask task = null;
                synchronized (UiTaskQueue.this) {
                    task = tasks.pollFirst();
                }
                if (task != null) {
                    AppLog.logDebug("Execute an UI task");
                    // Each drain runs at most one task. A true return chains the next drain; a
                    // false return stops the chain until the next enqueue or attach.
                    if (task.run(activity)) {
                        pendingTask = createDrainTask();
                        activity.runOnUiThread(pendingTask);
                    }
                }
            }
        };
    }

    /**
     * 关联 Activity 并触发 UI 队列执行
     *
     * @param activity 当前 Activity
     */
    public synchronized void attach(Activity activity) {
        // Tasks queued while detached start running with this drain.
        this.activity = activity;
        this.activity.runOnUiThread(createDrainTask());
    }

    /**
     * 清除关联的 Activity
     *
     * @return 之前关联的 Activity
     */
    public synchronized Activity detach() {
        // Detaching leaves the queued tasks in place.
        Activity current = activity;
        activity = null;
        return current;
    }

    /**
     * 清除所有等待的 UI 任务
     */
    public synchronized void clearQueue() {
        synchronized (tasks) {
            tasks.clear();
        }
    }

    /**
     * 放置一个 UI 任务
     *
     * @param task      待执行 UI 任务
     * @param important 是否为重要任务
     */
    public synchronized void enqueue(UiTask task, boolean important) {
        // The check is size > maxQueueSize, so a normal task is still accepted with 5 queued,
        // making 6, and the next one is dropped. Important tasks always bypass this limit.
        if (!important && tasks.size() > maxQueueSize) {
            AppLog.logError("Too many queued task, give up");
            return;
        }
        AppLog.logDebug("Queue a new task (" + (important ? "Important" : "Generic") + ")");
        tasks.addLast(task);
        // Every accepted task posts its own drain while attached. Surplus drains find an empty
        // queue or yield to the pending one.
        if (activity != null) {
            activity.runOnUiThread(createDrainTask());
        }
    }

    /**
     * 放置一个 UI 任务
     *
     * @param task 待执行 UI 任务
     */
    public synchronized void enqueue(UiTask task) {
        enqueue(task, false);
    }

    /**
     * 放置一个 API 请求错误通知
     *
     * @param result    API 请求错误内容
     * @param important 是否为重要任务
     */
    public synchronized void enqueue(final ApiRequest.ApiResult result, boolean important) {
        enqueue(new UiTask() {
            @Override
            public boolean run(Activity activity) {
                // Always returns true, so draining continues after an error notice.
                result.showError(activity);
                return true;
            }
        }, important);
    }

    /**
     * 放置一个 API 请求错误通知
     *
     * @param result API 请求错误内容
     */
    public synchronized void enqueue(ApiRequest.ApiResult result) {
        enqueue(result, false);
    }

    /**
     * 显示一个 Toast
     *
     * @param messageResId Toast 消息
     * @param important    是否为重要任务
     */
    public synchronized void showToast(final int messageResId, final boolean important) {
        enqueue(new UiTask() {
            @Override
            public boolean run(Activity activity) {
                // Important toasts use LENGTH_LONG, others LENGTH_SHORT.
                Toast.makeText(activity, activity.getString(messageResId), important ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
                return true;
            }
        }, important);
    }

    /**
     * 显示一个 Toast
     *
     * @param messageResId Toast 消息
     */
    public synchronized void showToast(int messageResId) {
        showToast(messageResId, false);
    }

    public interface UiTask {
        /**
         * 执行 UI 定义
         *
         * @param activity 当前 Activity
         * @return 要运行下一个任务则返回 true，预期不再运行下一个任务则返回 false
         */
        boolean run(Activity activity);
    }
}
