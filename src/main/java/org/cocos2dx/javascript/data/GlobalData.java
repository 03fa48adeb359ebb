/*
 * Holds one process-wide static flag for engine readiness, which starts as false.
 */
package org.cocos2dx.javascript.data;

public class GlobalData {
    /**
     * cocos creator引擎模块是否就绪
     */
    public static boolean engineIsReady = false;


}
