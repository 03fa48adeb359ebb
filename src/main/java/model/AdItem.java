package model;

import org.json.JSONObject;

/**
 * One app of an icon ad. Its icon file is named iconName in the ad's cache folder.
 */
public class AdItem {
    public String id;
    public String pkg;
    public String iconName;
    /** true: a click opens jumpTarget; false: it opens the ad page. */
    public boolean jump;
    /** {"link": "...", "params": {...}}; AdJumper.fillParams adds the click's params. */
    public JSONObject jumpTarget;
    /** AdJumper.JUMP_TYPE_STORE or another value for any app. */
    public int jumpType;
    public String statsExtra;
}
