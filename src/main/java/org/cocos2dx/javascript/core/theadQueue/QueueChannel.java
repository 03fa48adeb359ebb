/*
 * Implements named message queues. build registers or reuses a channel by key in a static map,
 * attaches a handler and a ThreadFactory, and marks the channel usable. offerFirst and offerLast
 * push onto a LinkedBlockingDeque and then call the factory's execute; callBack pops the head
 * element and passes it to the handler. Channels built with a size get their own factory, while
 * the others share one default factory made with 4.
 */
package org.cocos2dx.javascript.core.theadQueue;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

import org.cocos2dx.javascript.core.function.Handler;

/**
 * 消息通道
 **/
public class QueueChannel<D> {

    /**
     * Registry of channels by key; repeated build or getInstance calls with the same key return
     * the same object.
     */
    private static Map<String, QueueChannel<?>> allQueue = new HashMap<>();
    private static ThreadFactory defaultThreadFactory = new ThreadFactory(4);
    private ThreadFactory factory;
    private BlockingDeque<D> queues = new LinkedBlockingDeque<D>();
    public Handler<?, D> callBack;
    private boolean _Check = false;

    /**
     * 构造函数私有化 禁止随意创建
     */
    private QueueChannel() {
    }

    /**
     * 生成消息通知（回调函数）
     */
    public static <D> QueueChannel<D> build(String key, Handler<?, D> callBack) {
        return build(key, callBack, false);
    }

    /**
     * 生成消息通知（回调函数）
     */
    public static <D> QueueChannel<D> build(String key, Handler<?, D> callBack, boolean isIndependthread) {
        // Reusing a key overwrites that channel's previous callback and factory.
        QueueChannel<D> queue = getInstance(key);
        queue.callBack = callBack;
        queue.factory = defaultThreadFactory;
        queue.factory.addChannel(queue, isIndependthread);
        // Only build sets this flag, so offering on a channel obtained through getInstance alone
        // throws IllegalAccessError.
        queue._Check = true;
        return queue;
    }

    /**
     * 生成一个消息通道
     *
     * @param callBack 消息回调
     * @param size     创建线程数
     */
    public static <D> QueueChannel<D> build(String key, Handler<?, D> callBack, int size) {
        QueueChannel<D> queue = getInstance(key);
        queue.callBack = callBack;
        queue.factory = new ThreadFactory(size);
        queue.factory.addChannel(queue, false);
        queue._Check = true;
        return queue;
    }

    /**
     * 获取代表指定key的Channel
     */
    public static <D> QueueChannel<D> getInstance(String key) {
        if (!allQueue.containsKey(key))
            allQueue.put(key, new QueueChannel<D>());
        // Unchecked cast: the stored channel's element type is not checked, so a key must always
        // be used with the same D.
        return (QueueChannel<D>) allQueue.get(key);
    }

    public boolean callBack(TheadComsume comsume) throws Exception {
        // Returns false at once when the deque is empty; otherwise it dispatches the head element
        // to the handler and returns true.
        if (queues.size() > 0) {
            D data = queues.takeFirst();
            callBack.handler(data);
            return true;
        }
        return false;
    }

    /**
     * 向队列头部添加
     */
    public void offerFirst(D data) {
        if (!_Check) throw new IllegalAccessError("请先使用QueueChannel.build 构建实例");
        queues.offerFirst(data);
        factory.execute();
    }

    /**
     * 向队列尾部添加
     */
    public void offerLast(D data) {
        if (!_Check) throw new IllegalAccessError("请先使用QueueChannel.build 构建实例");
        queues.offerLast(data);
        factory.execute();
    }

    /**
     * 获取队列数据个数
     */
    public int size() {
        return queues.size();
    }

    /**
     * 获取并移除队列第一个元素
     */
    public D takeFirst(){
        D data = null;
        try{
            // Blocks until an element is available and returns null if the waiting thread is
            // interrupted.
            data = queues.takeFirst();
            queues.size();
        }catch(InterruptedException e) {
            e.printStackTrace();
        }
        return data;
    }

    public boolean isCheck() {
        return _Check;
    }
}
