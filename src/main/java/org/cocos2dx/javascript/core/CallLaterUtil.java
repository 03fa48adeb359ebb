/*
 * Runs delayed callbacks counted in whole-second ticks. Callers add tasks to a shared list,
 * optionally indexed by key. A Timer task decrements each task's counter once per tick; when a
 * counter reaches zero, the task moves onto a named QueueChannel, whose handler calls
 * TimedTask.execute. The first addTask made while not running starts the timer, and the timer task
 * cancels itself once the list is empty, so a later addTask schedules a fresh one. The list, the
 * key index and the running flag are all accessed under the singleton's monitor.
 */
package org.cocos2dx.javascript.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.javascript.core.function.Handler;
import org.cocos2dx.javascript.core.function.IFunction;
import org.cocos2dx.javascript.core.theadQueue.QueueChannel;

public class CallLaterUtil {
    /**
     * This is the only instance behind the static methods, so synchronized(CallLaterUtil.this) in
     * the tick and the synchronized instance methods lock the same object.
     */
    private static CallLaterUtil manager = new CallLaterUtil();
    private boolean running = false;
    /**
     * Maps a key to its pending task so callers can replace, query or cancel it; every change to
     * tasks keeps this map in step.
     */
    private Map<String, TimedTask> taskIndex = new HashMap<>();
    private Handler<CallLaterUtil, TimedTask> handler = new Handler<CallLaterUtil, TimedTask>() {
        public void runTask(TimedTask task) {
            task.execute();
        }

        @Override
        public void handler(TimedTask data) {
            runTask(data);
        }
    };
    /**
     * Due tasks are handed to this channel rather than run on the Timer thread; it is registered
     * under the name "CallLaterUtil" with size 3.
     */
    private QueueChannel<TimedTask> channel = QueueChannel.build("CallLaterUtil", handler, 3);
    private Timer timer = new Timer();
    private List<TimedTask> tasks = new ArrayList<>();

    private CallLaterUtil() {
    }

    /**
     * Schedules function.apply(args) to run after about time seconds, with no key attached.
     */
    public static void callLater(int time, IFunction<?, ?> function, Object[] args) {
        manager.addTask(time, function, args, null);
    }

    public static void clearCallLater(String key) {
        manager.removeTask(key);
    }

    /**
     * 获取延时任务剩余时间
     */
    public static int getTaskTimeout(String key) {
        // Reports the remaining tick count, which is roughly seconds. It returns 0 both for an
        // unknown key and for a task already dispatched, because the tick removes a dispatched
        // task's key entry.
        TimedTask task = manager.getTask(key);
        if (task != null) return task.remaining;
        return 0;
    }

    /**
     * Only called while running is false. The first tick comes 100 ms after scheduling, then one
     * every 1000 ms. For example, a task added with time 3 while idle goes to 2, 1 and 0 at about
     * 0.1 s, 1.1 s and 2.1 s, and is dispatched on that third tick; a time of 0 or less dispatches
     * on the first tick.
     */
    private void startTimer() {
        // 每秒一次，剩余次数减到0时把任务交给通道执行
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // The list, the index and running are shared with the callers' threads.
                synchronized (CallLaterUtil.this) {
                    try {
                        // Walks the list backwards so that removing index i does not shift the
                        // entries still to be visited.
                        for (int i = tasks.size() - 1; i >= 0; i--) {
                            TimedTask task = tasks.get(i);
                            if (--task.remaining <= 0) {
                                tasks.remove(i);
                                // Drops the key entry so a dispatched task can no longer be
                                // queried or cancelled by key.
                                if (task.key != null && taskIndex.containsKey(task.key)) taskIndex.remove(task.key);
                                channel.offerLast(task);
                            }
                        }
                        // Once nothing is pending, this timer task cancels itself and
                        // clearTimerTask resets running, so the next addTask starts a new
                        // schedule; the lock is already held here, and Java monitors are
                        // reentrant.
                        if (tasks.size() == 0) {
                            taskIndex.clear();
                            cancel();
                            manager.clearTimerTask();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                System.out.println("-----Tick------------");
            }
        }, 100, 1000);
        // Set under addTask's lock, so two concurrent callers cannot both start a timer task.
        running = true;
    }

    public synchronized void addTask(int time, IFunction<?, ?> function, Object[] args, String key) {
        TimedTask task = new TimedTask(time, function, args, key);
        // A key that is already pending is replaced in place: the new task takes the old task's
        // list slot, and the countdown restarts from time.
        if (key != null && taskIndex.containsKey(key)) {
            TimedTask old_task = taskIndex.get(key);
            int index = tasks.indexOf(old_task);
            tasks.set(index, task);
        } else {
            tasks.add(task);
        }
        taskIndex.put(key, task);
        if (!running) {
            startTimer();
        }
    }

    /**
     * Removes cancelled tasks from the Timer's queue and marks the scheduler idle; the Timer
     * itself is not cancelled, so it can take a new task later.
     */
    public synchronized void clearTimerTask() {
        timer.purge();
        running = false;
    }

    public synchronized TimedTask getTask(String key) {
        if (taskIndex.containsKey(key)) {
            return taskIndex.get(key);
        }
        return null;
    }

    /**
     * Cancels a pending task by key and returns false if the key is unknown or its task was
     * already dispatched.
     */
    public synchronized boolean removeTask(String key) {
        if (taskIndex.containsKey(key)) {
            TimedTask task = taskIndex.get(key);
            tasks.remove(task);
            taskIndex.remove(key);
            return true;
        }
        return false;
    }

    public static void callLater(int time, IFunction<?, ?> function, Object[] args, String key) {
        manager.addTask(time, function, args, key);
    }

    /**
     * Holds one pending call; the tick decrements remaining under the manager's lock.
     */
    class TimedTask {
        public int remaining;
        public IFunction function;
        public Object[] args;
        public String key;

        public TimedTask(int remaining, IFunction function, Object[] args, String key) {
            this.remaining = remaining;
            this.function = function;
            this.args = args;
            this.key = key;
        }

        /**
         * A null function does nothing, and exceptions thrown by the function are printed and not
         * rethrown.
         */
        public void execute() {
            try {
                if (function != null) {
                    function.apply(args);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
