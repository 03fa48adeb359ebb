/*
 * Checks three things: ad material JSON survives a parse, serialize and parse round trip; material
 * without items is refused; and AdFileCache serves a file it already holds without fetching it
 * again. The cache test downloads from LocalServer on the loopback port, stops the server, and
 * then expects only the already cached file to succeed.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import localserver.LocalServer;

import model.AdMaterial;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdCacheAndParserTest {
    /**
     * Single-quoted JSON, which org.json accepts; the first item fills every optional field, the
     * second only id, pkg and iconName.
     */
    private static final String ICONS = "{'adId':'a1','resBaseUrl':'http://host/res/','frameName':'f.png',"
            + "'bgImage':'bg.9.png','items':[{'id':'1','pkg':'p.one','iconName':'one.png','jump':true,"
            + "'jumpType':1,'jumpTarget':{'link':'market://details?id=p.one'},'statsExtra':'x'},"
            + "{'id':'2','pkg':'p.two','iconName':'two.png'}]}";

    @Test
    public void theAdPageReadsBackWhatTheAdWrote() throws Exception {
        AdMaterial material = AdJsonParser.parseAdMaterial(new JSONObject(ICONS), "icons_ad");
        // Serializing with toJson and parsing again must keep every field, including the nested
        // jumpTarget object.
        AdMaterial back = AdJsonParser.parseAdMaterial(AdJsonParser.toJson(material), "icons_ad");
        assertEquals("a1", back.adId);
        assertEquals("bg.9.png", back.bgImage);
        assertEquals(2, back.items.size());
        assertEquals("p.two", back.items.get(1).pkg);
        assertTrue(back.items.get(0).jump);
        assertEquals("market://details?id=p.one", back.items.get(0).jumpTarget.getString("link"));
    }

    @Test
    public void anAdWithoutItemsIsRefused() throws Exception {
        JSONObject noItems = new JSONObject(ICONS).put("items", new org.json.JSONArray());
        try {
            // An empty items array must make the parser throw JSONException.
            AdJsonParser.parseAdMaterial(noItems, "icon_ad");
            fail("accepted " + noItems);
        } catch (JSONException expected) {
        }
    }

    @Test
    public void aCachedFileIsNotFetchedAgain() {
        Context context = RuntimeEnvironment.getApplication();
        String res = "http://127.0.0.1:" + LocalServer.PORT + "/mi/res/";
        LocalServer.start();
        assertTrue(AdFileCache.download(context, "icon_ad", "k", Collections.singleton(res + "icon_red.png")));
        // The file is stored under ad type icon_ad and key k, and is not empty.
        assertTrue(AdFileCache.getCacheFile(context, "icon_ad", "k", "icon_red.png").length() > 0);
        LocalServer.stop();
        try {
            // With the server stopped, the cached file still reports success while an uncached one
            // fails, so the cache is consulted before any fetch.
            assertTrue(AdFileCache.download(context, "icon_ad", "k", Collections.singleton(res + "icon_red.png")));
            assertFalse(AdFileCache.download(context, "icon_ad", "k", Collections.singleton(res + "frame.png")));
        } finally {
            // Restarts the server for later tests even if an assertion failed.
            LocalServer.start();
        }
    }
}
