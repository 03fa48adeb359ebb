/*
 * Holds a public string constant naming a topic.
 */
package org.cocos2dx.javascript.firebasePush;

public class SubscribeTopic {

    public static final String TopicTest = "TopicTest"; // 测试订阅的主题
}
