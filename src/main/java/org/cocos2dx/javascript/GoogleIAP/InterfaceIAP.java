package org.cocos2dx.javascript.GoogleIAP;

/**
 * A billing client that reports to IAPWrapper; IAPWrapper's callbacks take it as their caller.
 */
public interface InterfaceIAP {
}
