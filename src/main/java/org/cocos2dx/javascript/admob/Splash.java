/*
 * Holds only an empty constructor and an initAD that does nothing.
 */
package org.cocos2dx.javascript.admob;

public class Splash {

    public Splash(){
    }

    public void initAD() {
    }

}
