/*
 * Declares a public class that has no members.
 */
package org.cocos2dx.javascript.firebasePush;

public class FCMErrorCode {
}
