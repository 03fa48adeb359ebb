package model;

import java.util.ArrayList;
import java.util.List;

/**
 * An icon, icons or interstitial ad: at least one item, and the files (frame, background, icons)
 * that are downloaded from resBaseUrl into the ad's cache folder.
 */
public class AdMaterial {
    public String adId;
    public String resBaseUrl;
    public String frameName;
    /** May end in ".9.png" (a raw nine-patch). */
    public String bgImage;
    public List<AdItem> items = new ArrayList<>();
}
