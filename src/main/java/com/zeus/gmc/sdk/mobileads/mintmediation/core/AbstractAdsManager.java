/*
 * Runs the load-and-show cycle of one ad placement over an ordered list of mediated instances. A
 * load is validated and then a waterfall is requested on a worker thread. The response, sometimes
 * after a header-bidding auction, replaces the instance list on the UI thread, and
 * MediationManager then decides which instances to initialize or load, calling back here for each
 * one. Instances whose network still needs init wait per mediation id in InitListener, and bid
 * responses sit in BidCache keyed by instance id until they are reported as won or lost.
 * finishLoad turns the results into a fill report, an availability callback deduplicated through
 * availableState, or a retry through RetryController. The flags loading, bidding, showing and
 * loadState are written from the UI and worker threads and read by getState and validateLoad.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.core;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;

import com.zeus.gmc.sdk.mobileads.mintmediation.MintAds;
import com.zeus.gmc.sdk.mobileads.mintmediation.bid.AuctionCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.bid.AuctionUtil;
import com.zeus.gmc.sdk.mobileads.mintmediation.bid.BidLoseReason;
import com.zeus.gmc.sdk.mobileads.mintmediation.bid.MintAuctionManager;
import com.zeus.gmc.sdk.mobileads.mintmediation.bid.MintBidResponse;
import com.zeus.gmc.sdk.mobileads.mintmediation.core.imp.interstitialad.InterstitialInstance;
import com.zeus.gmc.sdk.mobileads.mintmediation.core.imp.nativead.NativeAdPlacement;
import com.zeus.gmc.sdk.mobileads.mintmediation.core.runnable.RefreshRunnable;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.AdapterError;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.CustomAdInitTimeoutCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.AdRateUtil;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.AdapterUtil;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.AdsUtil;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.ContextProvider;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.ExecutorType;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.HandlerUtil;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.InstanceUtil;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.MLog;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.MediationConfigs;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.Preconditions;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.SceneUtil;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.ThreadHelper;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.cache.CacheManager;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.crash.CrashReporter;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.debug.DebugController;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.error.Error;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.error.ErrorBuilder;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.event.EventReporter;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.helper.ReportHelper;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.helper.WaterfallHelper;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.model.AdConfig;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.model.BaseInstance;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.model.Instance;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.model.PlacementConfig;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.model.Scene;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.request.network.NetworkRequest;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.request.network.RetryRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractAdsManager extends MintAdapterBase implements AuctionCallback,
      WaterfallHelper.LoadCallback, WaterfallHelper.RequestCallback, MediationManager.MediationCallback,
      InstanceTimer.TimerCallback, NetworkObserver.NetworkListener {
   /**
    * Carries the placement id, which setPlacement copies in.
    */
   protected final LoadStatus loadStatus = new LoadStatus();
   /**
    * Copy-on-write, so the UI-thread selector and the report loops can iterate while
    * updateInstances clears and refills it. List order matters: findReadyInstance returns the
    * first ready entry, and hasUnavailableWithin looks only at a prefix.
    */
   protected final CopyOnWriteArrayList<Instance> instances = new CopyOnWriteArrayList<>();
   /**
    * Set in onInstanceOpened and cleared in onAdClosed or onShowFailed. While it is true, loads
    * are refused unless canLoadWhileShowing allows them, and shouldNotifyAvailability stays
    * silent.
    */
   protected boolean showing;
   /**
    * Chosen by validateShow for each show, and read by the fill and show reports; it is -1 in
    * reports when unset.
    */
   protected Scene scene;
   /**
    * Set only by startLoad. Every report of the current load reads its value.
    */
   protected LoadEvent.Trigger loadTrigger;
   protected PlacementConfig placement;
   /**
    * True from startLoad until a finishLoad call that resets loading while no auction is running.
    */
   private volatile boolean loading = false;
   /**
    * True from the start of an auction until onHbCompleteWithMap or onLoadError. finishLoad will
    * not end a load while it is set.
    */
   private volatile boolean bidding = false;
   /**
    * Set by onLoadError and cleared when a load or auction starts. Header-bidding instances with
    * no cached bid are failed at once while it is set.
    */
   private volatile boolean networkFailed = false;
   /**
    * Counts loads that ended with no ad and no specific error. Any fill resets it to zero.
    */
   private final AtomicInteger failCount = new AtomicInteger(0);
   /**
    * This holds the availability last reported through onAvailabilityChanged. 0 means nothing
    * reported yet, 1 means available, and 2 means unavailable. shouldNotifyAvailability moves it.
    */
   private final AtomicInteger availableState = new AtomicInteger(0);
   /**
    * Flips only from false to true, so scheduleRefresh arms at most one refresh per manager.
    */
   private final AtomicBoolean delayScheduled = new AtomicBoolean(false);
   /**
    * Limits the placement-available report to once per load; startLoad clears it.
    */
   private final AtomicBoolean reportedFill = new AtomicBoolean(false);
   /**
    * Lets a native manager get at most one availability callback per load; loadAd clears it.
    */
   private final AtomicBoolean callbackNotified = new AtomicBoolean(false);
   private long lastLoadTime = 0;
   private long lastShowTime = 0;
   private long lastBidStartTime = 0;
   /**
    * The latest waterfall request that can be retried. A network return or a refused repeat load
    * calls retryNow on it; a response or an error clears it.
    */
   private RetryRequest currentRequest;
   /**
    * Starts as the placement cache size; updateInstances then caps it at the number of instances.
    */
   private int maxCacheSize;
   /**
    * Numeric status returned by getState. Load, error and retry paths overwrite it, and its
    * initial value matches the one onLoadError picks for code 261.
    */
   private volatile int loadState = 14;
   private final MediationManager selector = new MediationManagerImpl();
   private final BidCache bidCache = new BidCache();
   private final InitListener initListener = new InitListener();
   /**
    * Bound to the main looper. It arms one timer per ready instance and calls onInstanceExpired
    * when the timer fires.
    */
   private final InstanceTimer instanceTimer = new InstanceTimerHandler(Looper.getMainLooper());
   /**
    * Fed network changes by onNetworkChanged and reset by every startLoad. finishLoad asks it to
    * schedule a retry when a load ends empty.
    */
   private final RetryController retryController = new RetryControllerImpl(NetworkMonitor.getInstance());

   protected AbstractAdsManager() {
      // native ad managers are not registered for network changes
      if (!isNativeAdManager()) {
         // Registers during construction, so onNetworkChanged can run before a placement is set;
         // it returns early in that case.
         NetworkMonitor.getInstance().addListener(this);
      }
   }

   /**
    * Native managers differ here: they skip dispatch when idle and get at most one availability
    * callback per load.
    */
   private boolean isNativeAdManager() {
      return this instanceof NativeAdPlacement;
   }

   /**
    * Runs on the work executor from startLoad. Any exception becomes error 251, which onLoadError
    * maps to loadState 7, so a crash in the request path still ends the load.
    */
   private void loadAdsInternal() {
      try {
         WaterfallHelper.loadWaterfall(getRequestInfo(), loadTrigger,
               InstanceUtil.filterByState(instances), this);
      } catch (Exception e) {
         Error error = ErrorBuilder.build(251, e.getMessage(), 10);
         CrashReporter.getInstance().report(e);
         onLoadError(error);
      }
   }

   /**
    * Posted to the UI thread by onWaterfallLoaded when a cached header-bidding waterfall arrives
    * without a placement. loadState is set after onLoadError so that 2 replaces whatever
    * onLoadError picked.
    */
   private void failLoadNoPlacement() {
      Error error = ErrorBuilder.build(211, "Load Invalid Request", 4);
      logError("Ad load placement is null");
      onLoadError(error);
      loadState = 2;
   }

   /**
    * Same outcome for onStartBid without a placement: the error goes through onLoadError, and
    * loadState is then forced to 2.
    */
   private void failLoadNoPlacementRetry() {
      Error error = ErrorBuilder.build(211, "Load Invalid Request", 4);
      logError("Ad load placement is null");
      onLoadError(error);
      loadState = 2;
   }

   private synchronized void dispatchInstanceUpdate() {
      // A native manager skips the selector while it has no instances or no load running.
      if (isNativeAdManager() && (instances.isEmpty() || !loading)) {
         return;
      }
      final int batchSize;
      if (placement == null) {
         // Without a placement the selector is given a batch size of 2.
         batchSize = 2;
      } else {
         batchSize = placement.getBatchSize();
      }
      HandlerUtil.runOnUiThread(new Runnable() {
         @Override
         public void run() {
            // bidding is read when the runnable runs on the UI thread, not when it is posted. The
            // batch size is captured at post time.
            selector.processInstances(instances, bidding, isHeaderBiddingEnabled(), batchSize,
                  maxCacheSize, getConfigMaxRetry(), bidCache.bidResponses,
                  AbstractAdsManager.this);
         }
      });
   }

   private synchronized void logInstances() {
      // Builds the dump only in debug mode, so normal runs pay nothing for it.
      if (!DebugController.isDebugOn()) {
         return;
      }
      StringBuilder sb = new StringBuilder();
      sb.append("ins[] is:\n");
      Iterator<Instance> it = instances.iterator();
      while (it.hasNext()) {
         Instance instance = it.next();
         if (instance == null) {
            sb.append("null\n");
            continue;
         }
         sb.append(instance);
         sb.append("\n");
      }
      log(sb.toString());
   }

   /**
    * Returns true if any instance in AVAILABLE state has expired. Each expired one drops to
    * NOT_AVAILABLE, and a header-bidding one also has its cached bid reported lost as not
    * materialised.
    */
   private boolean expireAvailableAds() {
      boolean result = false;
      List<Instance> available = InstanceUtil.filterByState(instances,
            Instance.MediationState.AVAILABLE);
      if (available != null && !available.isEmpty()) {
         Iterator<Instance> it = available.iterator();
         while (it.hasNext()) {
            Instance instance = it.next();
            if (instance.isAdExpiredByMint()) {
               // AET
               log("Ad " + instance.getId() + " available, but expired by mint");
               instance.setMediationState(Instance.MediationState.NOT_AVAILABLE);
               if (instance.getHb() == 1) {
                  bidCache.loseNotMaterialised(instance);
               }
               result = true;
            }
         }
      }
      return result;
   }

   /**
    * Reads the cached AdConfig and returns 0 when it is absent. With 0, hasUnavailableWithin
    * checks nothing and returns false.
    */
   private int getConfigCacheSize() {
      AdConfig config = CacheManager.getInstance().get("Config", AdConfig.class);
      return config != null ? config.getCacheSize() : 0;
   }

   /**
    * Expired ads are cleared first so they are not counted toward the cache.
    */
   private int countAvailable() {
      expireAvailableAds();
      return InstanceUtil.countByState(instances,
            Instance.MediationState.AVAILABLE);
   }

   private List<Instance> getAvailableInstances() {
      expireAvailableAds();
      return InstanceUtil
            .filterByState(instances, Instance.MediationState.AVAILABLE);
   }

   /**
    * Returns an empty string before a placement is set, so log prefixes still work.
    */
   private String getPlacementId() {
      return placement != null ? placement.getId() : "";
   }

   /**
    * Retry limit handed to the selector, 0 when no AdConfig is cached.
    */
   private int getConfigMaxRetry() {
      AdConfig config = CacheManager.getInstance().get("Config", AdConfig.class);
      return config != null ? config.getMaxRetry() : 0;
   }

   /**
    * Goes through findReadyInstance, so calling it can also release bids and set loadState 15 or
    * 16.
    */
   protected boolean hasAvailableAd() {
      return findReadyInstance() != null;
   }

   /**
    * Returns true only when nothing is showing, a placement is set, instances exist and one of
    * them is ready and not expired. Showing sets loadState 8, and a missing placement sets 2.
    */
   protected boolean canLoad() {
      if (showing) {
         loadState = 8;
         return false;
      }

      if (!Preconditions.checkNotNull(placement)) {
         loadState = 2;
         return false;
      }

      if (instances.isEmpty()) {
         return false;
      }

      if (findReadyInstance() != null) {
         return true;
      }
      return false;
   }

   public void loadOnInterval() {
      // The INTERVAL trigger is not MANUAL, so loadAd records the load event and does not schedule
      // another refresh.
      loadAd(LoadEvent.Trigger.INTERVAL);
   }

   /**
    * showing must be cleared first, because shouldNotifyAvailability always returns false while
    * showing.
    */
   protected void onAdClosed() {
      showing = false;
      // Runs before the availability check, so the closed ad's resources are released before the
      // remaining instances are examined.
      release();

      boolean hasAvailableAd = hasAvailableAd();
      if (shouldNotifyAvailability(hasAvailableAd)) {
         onAvailabilityChanged(hasAvailableAd, null);
      }

      log("ins close");

      if (isRetryEnabled()) {
         // CLOSE is the one trigger that validateLoad lets through while a load is running.
         loadAd(LoadEvent.Trigger.CLOSE);
      }
   }

   @Override
   public void onBidComplete(List<MintBidResponse> wfBids, List<MintBidResponse> hbBids) {
      try {
         if (lastBidStartTime != 0) {
            log("hb coast " + (SystemClock.elapsedRealtime() - lastBidStartTime));
         }

         // Waterfall bids are stored first. Bids already held by AVAILABLE instances are then
         // appended, so the request also carries bids for ads still in the cache.
         bidCache.storeBidResponses(wfBids);
         // hb bid ad available in cache
         List<MintBidResponse> bids = bidCache.getAvailableBids();

         if (bids != null && !bids.isEmpty()) {
            if (wfBids == null) {
               wfBids = new ArrayList<>();
            }
            wfBids.addAll(bids);
         }

         NetworkRequest requester = WaterfallHelper
               .loadWaterfallWithBids(getRequestInfo(), loadTrigger, wfBids, hbBids,
                     InstanceUtil.filterByState(instances), this);
         // Kept so that a network return or a refused repeat load can call retryNow on this
         // request.
         if (requester instanceof RetryRequest) {
            currentRequest = (RetryRequest) requester;
         }
      } catch (Exception e) {
         // Same handling as loadAdsInternal: error 251 ends the load through onLoadError.
         logError("load ad error " + e);
         CrashReporter.getInstance().report(e);
         onLoadError(ErrorBuilder.build(251, e.getMessage(), 10));
      }
   }

   public int getFailCount() {
      return failCount.get();
   }

   protected Instance findReadyInstance() {
      // Walks in list order and returns the first instance that the adapter reports ready and that
      // has not expired. Each instance passed over goes through markNotAvailable, which downgrades
      // it from AVAILABLE and reports its bid lost unless it is still pending.
      if (instances.isEmpty()) {
         return null;
      }
      boolean hasReadyFail = false;
      boolean hasExpiredFail = false;
      for (Instance instance : instances) {
         boolean available = isInstanceReady(instance);
         boolean expired = instance.isAdExpiredByMint();

         if (!available && instance.getMediationState() == Instance.MediationState.AVAILABLE) {
            log(instance.getId() + " failed by adapter");
         }
         if (expired && instance.getMediationState() == Instance.MediationState.AVAILABLE) {
            log(instance.getId() + " failed by aet");
         }
         if (available && !expired) {
            return instance;
         }
         // A ready but expired instance counts as a ready-fail only if no expired-fail was seen
         // earlier in the list.
         if (available && !hasExpiredFail) {
            hasReadyFail = true;
         }
         if (instance.getMediationState() == Instance.MediationState.AVAILABLE
               && instance.getAdapter() != null) {
            hasExpiredFail = true;
         }
         bidCache.markNotAvailable(instance);
      }
      // Sets loadState only when no instance is returned, and a ready-fail takes precedence. A
      // lone instance the adapter reports ready but that has expired gives 16. A lone instance in
      // AVAILABLE state with an adapter that reports not ready gives 15.
      if (hasReadyFail) {
         loadState = 16;
      } else if (hasExpiredFail) {
         loadState = 15;
      }
      return null;
   }

   public JSONObject buildStatusJson() {
      // Status snapshot: req is 1 while an auction runs. bt and lt are milliseconds since the last
      // auction and the last load; when a time was never set, the value is the whole
      // elapsedRealtime.
      JSONObject result = new JSONObject();
      try {
         result.put("req", bidding ? 1 : 0);
         long time = SystemClock.elapsedRealtime() - lastBidStartTime;
         if (time > 0) {
            result.put("bt", time);
         }
         time = SystemClock.elapsedRealtime() - lastLoadTime;
         if (time > 0) {
            result.put("lt", time);
         }
         result.put("is", InstanceUtil.describeInstances(instances));
      } catch (JSONException e) {
         e.printStackTrace();
      }
      return result;
   }

   public long getTimeSinceLastLoad() {
      // Returns 0 when no load has started yet.
      if (lastLoadTime != 0) {
         return SystemClock.elapsedRealtime() - lastLoadTime;
      } else {
         return 0;
      }
   }

   public int getState() {
      // Checks run in priority order and the first match wins: SDK not initialized, showing, no
      // placement, retrying, loading, no instances configured.
      if (!MintAds.isInit()) {
         return 0;
      }
      if (showing) {
         return 8;
      }
      if (TextUtils.isEmpty(getPlacementId()) || placement == null) {
         return 2;
      }
      if (retryController.isRetrying()) {
         return 5;
      }
      if (loading) {
         return 3;
      }
      if (placement.getInstances() == null || placement.getInstances().size() == 0) {
         return 1;
      }
      // unknown state
      if ((lastLoadTime == 0 || lastShowTime > lastLoadTime)
            && loadState != 5
            && loadState != 2
            && loadState != 6) {
         loadState = 11;
      }
      return loadState;
   }

   public Map<Integer, Integer> getFrequencyMap() {
      // Returns an empty map before a placement is set, so callers need not check for null.
      if (placement == null) {
         return Collections.emptyMap();
      }
      return placement.getRefreshIntervals();
   }

   private void handleCacheRefresh() {
      // Any fill resets the failure count.
      failCount.set(0);
      if (reportedFill.compareAndSet(false, true)) {
         // The fill is reported once per load, using the first instance in AVAILABLE state or null
         // when there is none.
         int wfAbt = placement == null ? -1 : placement.getWfAbt();
         String placementId = placement == null ? "" : placement.getId();
         Instance instance = null;
         if (instances != null) {
            for (Instance ins : instances) {
               if (ins != null && ins.getMediationState() == Instance.MediationState.AVAILABLE) {
                  instance = ins;
                  break;
               }
            }
         }

         ReportHelper
               .reportPlacementAvailable(placementId, loadTrigger.getValue(), wfAbt, getTimeSinceLastLoad(),
                     instance);
      }

      // shouldNotifyAvailability(true) is true only on a change to available, unless super allows a
      // repeat.
      if (shouldNotifyAvailability(true)) {
         // A native manager gets this callback at most once per load. Others get it whenever
         // shouldNotifyAvailability allows.
         if (isNativeAdManager()) {
            if (callbackNotified.compareAndSet(false, true)) {
               onAvailabilityChanged(true, null);
            }
         } else {
            onAvailabilityChanged(true, null);
         }
         callbackNotified.set(true);
      }
   }

   private boolean isHeaderBiddingEnabled() {
      return placement != null && placement.isHbEnabled();
   }

   protected void onShowFailed(Error error) {
      // Clearing showing lets the next show or load proceed.
      showing = false;
      logError("Ad show failed placementId: " + getPlacementId() + ", " + error);
   }

   public void onResume(Activity activity) {
      if (!Preconditions.checkNotNull(activity)) {
         return;
      }
      // Forwards the lifecycle event to every instance in the current list.
      for (Instance instance : instances) {
         instance.onResume(activity);
      }
   }

   protected void reportInstanceLoadFailed(Instance instance) {
      // Routes through markLoadFailed, so the selector is told and the bid may be released.
      markLoadFailed(instance, ErrorBuilder.build(243, "load ad failed", -1));
   }

   protected void reportInstanceFill(Instance instance) {
      // place is 1 for a header-bidding instance and 0 otherwise. scene is -1 when no show has
      // chosen a scene.
      int place = instance.getHb() == 1 ? 1 : 0;
      int scene = this.scene != null ? this.scene.getId() : -1;
      int trigger = loadTrigger.getValue();
      int wfAbt = placement == null ? -1 : placement.getWfAbt();
      ReportHelper
            .reportInstanceEvent(instance, scene, trigger, wfAbt, 7, place);
   }

   protected void showAdWithScene(String scene) {
      // Validation also selects this.scene, which the cap check and the show report then use.
      if (!checkShowPreconditions(scene)) {
         return;
      }

      Instance instance = findReadyInstance();
      if (instance != null) {
         showInstance(instance);
         return;
      }

      Error error = ErrorBuilder.build(341, "No Ad Ready", -1);
      logError(error.toString());
      onShowFailed(error);
   }

   protected synchronized void onInstanceReady(Instance instance) {
      log("ins ready " + instance);
      // Only waterfall instances report readiness here, always with the MANUAL trigger value.
      if (instance.getHb() != 1) {
         int abt = placement == null ? -1 : placement.getWfAbt();
         ReportHelper
               .reportInstanceReady(instance, LoadEvent.Trigger.MANUAL.getValue(), abt, 0);
      }
      // Arms the expiry timer, which later calls onInstanceExpired, and then lets the selector
      // decide what to load next.
      instanceTimer.schedule(instance, this);
      dispatchInstanceUpdate();
   }

   protected void scheduleRefresh() {
      if (placement == null || placement.getRefreshIntervals() == null
            || placement.getRefreshIntervals().isEmpty()) {
         return;
      }

      int refresh = 0;
      // Uses the first positive interval in map iteration order, in seconds. If no interval is
      // positive, nothing is scheduled.
      for (Integer value : placement.getRefreshIntervals().values()) {
         if (value > 0) {
            refresh = value;
            break;
         }
      }

      // The compare-and-set makes this happen once per manager. Repeated manual loads do not stack
      // refresh runnables.
      if (refresh > 0 && delayScheduled.compareAndSet(false, true)) {
         log("rfs delay " + refresh);
         ThreadHelper.scheduleDelayed(new RefreshRunnable(this, refresh),
               refresh, TimeUnit.SECONDS);
      }
   }

   protected void releaseInstances() {
      for (Instance instance : instances) {
         // Only ready interstitial instances are released.
         if (isInstanceReady(instance) && instance instanceof InterstitialInstance) {
            ((InterstitialInstance) instance).release();
         }
      }
      // Reports unavailable with error 252 if the last reported state was available or nothing was
      // reported.
      if (shouldNotifyAvailability(false)) {
         onAvailabilityChanged(false, ErrorBuilder.build(252));
      }
   }

   /**
    * When true, a close or a network return can start a reload.
    */
   protected boolean isRetryEnabled() {
      return true;
   }

   /**
    * When true, each load forgets the last reported availability, so the next report fires even if
    * the state did not change.
    */
   protected boolean resetOnLoad() {
      return false;
   }

   /**
    * When true, validateLoad does not refuse a load while an ad is showing.
    */
   protected boolean canLoadWhileShowing() {
      return false;
   }

   /**
    * When true, validateLoad does not refuse a load while another load runs.
    */
   protected boolean canLoadWhileLoading() {
      return false;
   }

   /**
    * When true, opening an ad does not report the placement as unavailable.
    */
   protected boolean isPreloadNeeded() {
      return false;
   }

   public void onPause(Activity activity) {
      if (!Preconditions.checkNotNull(activity)) {
         return;
      }
      // Forwards pause to every instance.
      for (Instance instance : instances) {
         instance.onPause(activity);
      }
   }

   @Override
   public void onNetworkChanged(boolean available) {
      // The retry controller always gets the new state, even when the rest of the method returns
      // early.
      retryController.setNetworkAvailable(available);
      if (!available || placement == null) {
         return;
      }

      // While a load runs, a return of the network only speeds up the pending request and never
      // starts a second load.
      if (loading) {
         if (currentRequest != null) {
            log("network available, retry now");
            currentRequest.retryNow();
         }
         return;
      }

      if (!isRetryEnabled()) {
         return;
      }

      // if current ad available, do not reload
      if (availableState.get() == 1) {
         return;
      }

      // if refresh not available, retry
      if (loadState == 5
            && availableState.get() == 2) {
         loadAd(LoadEvent.Trigger.NETWORK_RETRY);
      }
   }

   @Override
   public void onStartBid() {
      // networkFailed is cleared so instances of the new auction are not failed for an earlier
      // network error. Results return through onBidComplete.
      bidding = true;
      networkFailed = false;
      if (placement != null) {
         MintAuctionManager.getInstance()
               .bid(ContextProvider.INSTANCE.getContext(), placement.getId(), placement.getAdType(),
                     isHeaderBiddingEnabled(),
                     this);
      } else {
         // Without a placement the load fails on the UI thread.
         HandlerUtil.runOnUiThread(this::failLoadNoPlacementRetry);
      }
   }

   protected void loadAd(LoadEvent.Trigger trigger) {
      log("Ad load start " + trigger.toString());

      // With resetOnLoad, the next availability report fires whatever was reported before.
      if (resetOnLoad()) {
         availableState.set(0);
      }
      callbackNotified.set(false);

      Error error = validateLoad(trigger);
      // A refused load still runs finishLoad, without resetting loading, so an available ad is
      // still reported and an empty cache can trigger the unavailable callback and a retry.
      if (error != null) {
         AdsUtil.loadBlockedReport(
                 Preconditions.checkNotNull(placement) ? placement.getId() : "", error);
         finishLoad(error, false, false);
         return;
      }

      // countAvailable first drops expired ads, so they neither count toward the cache nor block
      // the load.
      int available = countAvailable();
      // A manual load arms the one-time refresh. Every other trigger records a load event, and a
      // cached-load event when ads are already available.
      if (LoadEvent.Trigger.MANUAL == trigger) {
         scheduleRefresh();
      } else {
         String placementId = placement != null ? placement.getId() : "";
         EventReporter.getInstance()
               .recordLoad(placementId);
         if (available > 0) {
            EventReporter.getInstance()
                  .recordCachedLoad(placementId);
         }
      }

      // A manual load with ads already cached reports availability at once, before the new load
      // finishes.
      if (LoadEvent.Trigger.MANUAL == trigger && available > 0 && shouldNotifyAvailability(true)) {
         onAvailabilityChanged(true, null);
      }

      // Three outcomes. Below the cache size the load starts. A full cache still loads when the
      // placement allows loading when full and header bidding is on. Otherwise it loads only if
      // one of the first configured cache-size instances is not AVAILABLE: for example, instances
      // [A available, B available, C not] with config cache size 3 reach C and load, and with size
      // 2 they stop.
      if (available < maxCacheSize) {
         loadState = 3;
         startLoad(trigger);
      } else if (placement != null && placement.isLoadWhenCacheFull() && isHeaderBiddingEnabled()) {
         loadState = 3;
         startLoad(trigger);
      } else {
         // load only if one of the first configured instances is not available
         if (hasUnavailableWithin(getConfigCacheSize(), instances)) {
            startLoad(trigger);
         } else {
            log("cache is full, cancel this request, cs=" + maxCacheSize);
            error = ErrorBuilder
                  .build(211, "cache is full, cancel this request", 10);
            AdsUtil.loadBlockedReport(
                    Preconditions.checkNotNull(placement) ? placement.getId() : "", error);
            // The blocked load ends without an error and without resetting loading, so an
            // available ad still produces the fill path.
            finishLoad(null, false, false);
         }
      }
   }

   private boolean checkShowPreconditions(String scene) {
      // validateShow also sets this.scene, which the cap check below uses.
      Error error = validateShow(scene);
      if (Preconditions.checkNotNull(error)) {
         onShowFailed(error);
         return false;
      }

      // placement is known to be non-null here, because validateShow returned an error otherwise.
      if (AdRateUtil.shouldBlockScene(placement.getId(), this.scene)) {
         onShowFailed(ErrorBuilder.build(343, "Scene Capped", -1));
         return false;
      }
      return true;
   }

   @Override
   protected boolean shouldNotifyAvailability(boolean available) {
      // Nothing is reported while showing or, for unavailability, during an auction.
      if (showing) {
         return false;
      }
      // while bidding, unavailability is not reported
      if (bidding && !available) {
         return false;
      }
      int newState = available ? 1 : 2;
      int oldState = available ? 2 : 1;
      // Fires only on a real change or on the first report. Starting at 0, true moves it to 1 and
      // returns true. A second true fails both compare-and-sets and falls through to super. Then
      // false moves 1 to 2 and returns true.
      if (availableState.compareAndSet(oldState, newState) || availableState
            .compareAndSet(0, newState)) {
         log("callback available changed, available=" + available);
         return true;
      }

      return super.shouldNotifyAvailability(available);
   }

   protected void onInstanceOpened(Instance instance) {
      lastShowTime = SystemClock.elapsedRealtime();
      log("ins open " + instance.getId());
      // Showing an instance wins its cached bid, if it has one, and removes the bid from the
      // cache.
      bidCache.winBid(instance);
      // Milliseconds since the ad became ready, or -1 when no ready time was recorded.
      long readyTime =
            (instance.getReadyTime() <= 0) ? -1 : SystemClock.elapsedRealtime() - instance
                  .getReadyTime();
      int trigger = loadTrigger.getValue();
      int scene = this.scene == null ? -1 : this.scene.getId();
      ReportHelper
            .reportInstanceShow(instance, trigger, scene, readyTime);

      // The unavailable report is sent before showing is set, since shouldNotifyAvailability refuses
      // while showing. It is skipped when a preload is needed.
      if (placement != null && !isPreloadNeeded()) {
         if (availableState.compareAndSet(1, 2)) {
            onAvailabilityChanged(false, null);
         }
      }
      ImpressionDataManager.notifyImpression(instance, placement.getAdType());
      // Set last, so the unavailable report above is not blocked by shouldNotifyAvailability.
      showing = true;
   }

   private void logError(String msg) {
      MLog.e("AbstractAdsManager", "[" + getPlacementId() + "]" + msg);
   }

   /**
    * Synchronized with the selector dispatch, so the state change and the failure handling are not
    * split by another update.
    */
   protected synchronized void markLoadFailed(Instance instance, Error error) {
      instance.setMediationState(Instance.MediationState.LOAD_FAILED);
      onInstanceLoadError(instance, error);
   }

   @Override
   public void onInstanceAvailable(Instance instance, boolean retry) {
      // Called by the selector when it picks an instance to load.
      if (instance == null) {
         return;
      }

      // After a network error, a header-bidding instance with no cached bid cannot load, so it is
      // failed and the selector moves on.
      if (networkFailed && instance.getHb() == 1 && bidCache.bidResponses.get(instance.getId())
            == null) {
         instance.setMediationState(Instance.MediationState.LOAD_FAILED);
         dispatchInstanceUpdate();
         return;
      }

      // An instance on an initialized network loads at once. Otherwise it waits in InitListener
      // until init ends.
      if (AdapterUtil.isAdNetworkInitSucceed(instance.getMediationId())) {
         initListener.loadInstance(instance, retry);
      } else {
         initListener.initInstance(instance);
      }
   }

   private void applyWaterfall(BaseInstance[] wfInstances, int wfAbt) {
      applyInstances(wfInstances, wfAbt);
   }

   @Override
   public void onFinished() {
      // The selector reports that every instance is settled. loading is reset, and fill true keeps
      // the placement fill report enabled.
      finishLoad(null, true, true);
   }

   private void onBidFinished(BaseInstance[] instances, int wfAbt,
         Map<Integer, MintBidResponse> bidResponseMap) {
      if (placement != null) {
         // The waterfall A/B value from the response is stored before the instance list is
         // rebuilt.
         placement.setWfAbt(wfAbt);
      }
      log("hb finish");
      updateInstances(instances, wfAbt);
      // update the current ins bid list
      if (placement != null && bidResponseMap != null && !bidResponseMap.isEmpty()) {
         // Stored after updateInstances, so the new responses sit next to the new instance list
         // before the selector runs.
         bidCache.bidResponses.putAll(bidResponseMap);
      }
      dispatchInstanceUpdate();
   }

   public void onDestroy(Activity activity) {
      if (!Preconditions.checkNotNull(activity)) {
         return;
      }
      // Forwards destroy to every instance.
      for (Instance instance : instances) {
         instance.onDestroy(activity);
      }
   }

   private void startLoad(LoadEvent.Trigger trigger) {
      // State is reset before the worker runs: stale bids expire while instances still carry their
      // old states, and the retry controller and selector start fresh.
      lastLoadTime = SystemClock.elapsedRealtime();
      loadTrigger = trigger;
      loading = true;
      reportedFill.set(false);
      bidCache.expireBids();
      selector.reset();
      networkFailed = false;
      retryController.reset();
      ThreadHelper.execute(ExecutorType.WorkExecutor, this::loadAdsInternal);
   }

   public void setPlacement(PlacementConfig placement) {
      // A null placement is ignored and the previous one is kept.
      if (Preconditions.checkNotNull(placement)) {
         this.placement = placement;
         maxCacheSize = placement.getCacheSize();
         loadStatus.setPlacementId(placement.getId());
      }
   }

   @Override
   public long getLoadTimeout() {
      AdConfig config = CacheManager.getInstance().get("Config", AdConfig.class);
      // Converts the configured minutes to milliseconds, so 2 gives 120000. Returns 0 when no
      // AdConfig is cached.
      return config != null ? config.getLoadTimeoutMinutes() * 60L * 1000l : 0;
   }

   private void onInstanceLoadError(Instance instance, Error error) {
      logError("ins load error " + instance.getId() + ", " + error);
      // The bid is kept while the selector may still retry this instance, and released with an
      // internal lose reason otherwise.
      if (!selector.hasRetryableInstance(instances, instance, getConfigMaxRetry())) {
         bidCache.releaseBid(instance);
      }
      dispatchInstanceUpdate();
   }

   private Error validateShow(String scene) {
      // Checks run in order: showing, then placement, then scene. Only the scene step changes
      // state, by storing the chosen scene.
      if (showing) {
         logError("Ad show failed, current is showing");
         return ErrorBuilder.build(344, "Show Failed, Current is Showing", -1);
      }
      if (!Preconditions.checkNotNull(placement)) {
         log("Ad show placement is null");
         return ErrorBuilder.build(311, "Show Invalid Argument", 4);
      }
      this.scene = SceneUtil.getScene(placement, scene);
      if (!Preconditions.checkNotNull(this.scene)) {
         log("Ad show scene is null");
         return ErrorBuilder.build(352, "Scene not found", -1);
      }
      return null;
   }

   @Override
   public void onWaterfallLoaded(BaseInstance[] instances, int wfAbt, boolean isHb) {
      // isHb means a cached waterfall arrived together with a request to bid. The auction starts
      // and the cached instances are applied at once; the auction result later replaces them.
      if (isHb) {
         log("load cached wf & hb");
         if (placement != null) {
            bidding = true;
            networkFailed = false;
            lastBidStartTime = SystemClock.elapsedRealtime();
            MintAuctionManager.getInstance()
                  .bid(ContextProvider.INSTANCE.getContext(), placement.getId(), placement.getAdType(),
                        isHeaderBiddingEnabled(), this);
         } else {
            HandlerUtil.runOnUiThread(this::failLoadNoPlacement);
         }
      } else {
         // A zero start time stops onBidComplete from logging a bid duration.
         lastBidStartTime = 0;
      }

      HandlerUtil.runOnUiThread(() -> applyWaterfall(instances, wfAbt));
   }

   private void onHbCompleteWithMap(BaseInstance[] instances, int wfAbt,
         Map<Integer, MintBidResponse> bidResponseMap) {
      // Cleared before onBidFinished, so its dispatch runs the selector with bidding off.
      bidding = false;
      onBidFinished(instances, wfAbt, bidResponseMap);
   }

   private synchronized void updateInstances(BaseInstance[] instancesTemp, int wfAbt) {
      if (placement != null) {
         placement.setWfAbt(wfAbt);
      }

      // Ads that are available now are collected before the list is replaced; this call also drops
      // expired ones. They are merged into the new list so cached ads survive the refresh.
      List<Instance> baseIns = getAvailableInstances();
      List<Instance> insList = new ArrayList<>();

      if (instancesTemp == null) {
         instancesTemp = new BaseInstance[0];
      }

      // 只更新自己的实例和属性
      for (BaseInstance bi : instancesTemp) {
         // Only Instance entries are kept; other BaseInstance types in the response are skipped.
         if (bi instanceof Instance) {
            insList.add((Instance) bi);
         }
      }

      if (!baseIns.isEmpty()) {
         InstanceUtil
               .mergeInstances(baseIns, insList);
      }

      // instances 数据刷新
      instances.clear();
      instances.addAll(insList);
      selector.updateLoadStates(this, instances, loadTrigger);

      logInstances();
      // Caps the cache at the instance count. For example, placement cache size 3 with 2 instances
      // gives 2.
      maxCacheSize = Math.min(placement == null ? maxCacheSize : placement.getCacheSize(), instances.size());
   }

   @Override
   public long getBidTimeout() {
      AdConfig config = CacheManager.getInstance().get("Config", AdConfig.class);
      // Configured minutes converted to milliseconds, 0 without AdConfig.
      return config != null ? config.getBidTimeoutMinutes() * 60L * 1000l : 0;
   }

   @Override
   public void onWaterfallLoadedWithBids(BaseInstance[] instances, int wfAbt,
         Map<Integer, MintBidResponse> bidResponseMap) {
      // The request has answered, so there is nothing left to retry now.
      currentRequest = null;
      HandlerUtil.runOnUiThread(() -> onHbCompleteWithMap(instances, wfAbt, bidResponseMap));
   }

   @Override
   public void onLoadError(Error error) {
      currentRequest = null;
      // Maps error codes 261, 231, 241 and 251 to their load states. Other codes leave loadState
      // unchanged.
      if (261 == error.getErrorCode()) {
         loadState = 14;
      } else if (231 == error.getErrorCode()) {
         loadState = 12;
      } else if (241 == error.getErrorCode()) {
         loadState = 13;
      } else if (251 == error.getErrorCode()) {
         loadState = 7;
      }
      // Marks the network as failed, so header-bidding instances without a cached bid fail at
      // once, and ends any auction.
      networkFailed = true;
      bidding = false;
      // With no instances the load ends here. Otherwise the selector goes on with the instances
      // already held.
      if (instances.isEmpty()) {
         finishLoad(error, true, false);
      } else {
         dispatchInstanceUpdate();
      }
   }

   private void applyInstances(BaseInstance[] instancesTemp, int wfAbt) {
      if (placement != null) {
         placement.setWfAbt(wfAbt);
      }
      // Rebuilds the instance list before the selector is dispatched, so it always sees the new
      // instances.
      updateInstances(instancesTemp, wfAbt);
      dispatchInstanceUpdate();
   }

   private void logMessage(String msg) {
      // Goes to the error log, so these messages show without debug mode.
      logError(msg);
   }

   /**
    * Returns true if any of the first count entries is not AVAILABLE. A count of 0, an empty list
    * or an exception returns false.
    */
   synchronized boolean hasUnavailableWithin(int count, List<Instance> instances) {
      try {
         if (instances == null || instances.isEmpty()) {
            return false;
         }
         for (int i = 0; i < count && i < instances.size(); ++i) {
            Instance instance = instances.get(i);
            if (Instance.MediationState.AVAILABLE != instance.getMediationState()) {
               return true;
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
      return false;
   }

   @Override
   public void onCapacityAvailable() {
      // Treated as a fill: the failure count resets and availability may be reported.
      handleCacheRefresh();
   }

   private Error validateLoad(LoadEvent.Trigger trigger) {
      // Checks run in order, and each failure records its own loadState: no placement gives 2, no
      // configured instances gives 1, a capped placement gives 6.
      if (!Preconditions.checkNotNull(placement)) {
         loadState = 2;
         Error error = ErrorBuilder.build(211, "Load Invalid Request", 4);
         logError("Ad load placement is null");
         return error;
      }
      SparseArray<BaseInstance> placementInstances = placement.getInstances();
      if (placementInstances == null || placementInstances.size() == 0) {
         loadState = 1;
         Error error = ErrorBuilder.build(211, "Load Invalid Request", 4);
         logError("Ad load placement has no instance");
         return error;
      } else if (AdRateUtil.shouldBlockPlacement(this.placement)) {
         loadState = 6;
         Error error = new Error(243, "Load Capped", -1);
         logError("Ad load placement is blocked");
         return error;
      } else {
         boolean current_is_showing = (showing && !canLoadWhileShowing());
         if (current_is_showing) {
            log("load cancelled, current is showing");
         }
         // Showing is checked before loading, so a load refused for showing is never counted as a
         // load in progress.
         boolean current_is_loading = !current_is_showing && loading && !canLoadWhileLoading();
         if (current_is_loading) {
            // A CLOSE trigger passes even while loading. Any other trigger prods the pending
            // request to retry now and is then refused.
            if (LoadEvent.Trigger.CLOSE != trigger) {
               if (currentRequest != null) {
                  // 有再起一个的可能性，这里在loading的时候结束
                  try {
                     currentRequest.retryNow();
                  } catch (Exception e) {
                     CrashReporter.getInstance().report(e);
                  }
               }
               log("load cancelled, current is loading");
            } else {
               current_is_loading = false;
            }
         }
         // a load running longer than pt seconds per instance counts as timed out
         boolean internal_timeout = false;
         // A load running longer than pt seconds times the instance count no longer blocks a new
         // one. For example, pt 10 with 3 instances allows 30000 ms, so a load started 31 s ago is
         // overridden. With no instances there is no timeout and the load is refused.
         if (current_is_loading) {
            int insTotalCount = instances.size();
            if (insTotalCount > 0) {
               long timeSinceLoad = SystemClock.elapsedRealtime() - lastLoadTime;
               long storeLoadTimeLimit = placement == null ? 0 : (placement.getPt() * 1000l * insTotalCount);
               if (timeSinceLoad > storeLoadTimeLimit) {
                  internal_timeout = true;
               }
            }
         }
         if ((current_is_loading && !internal_timeout) || current_is_showing) {
            Error error = ErrorBuilder.build(211, "Load Invalid Request", 4);
            MLog.e("AbstractAdsManager", "load ad for placement : " + (Preconditions.checkNotNull(placement) ?
                  placement.getId() : "") + " failed cause : " + error);
            return error;
         }
      }
      return null;
   }

   @Override
   public void log(String msg) {
      MLog.d("AbstractAdsManager", "[" + getPlacementId() + "]" + msg);
   }

   @Override
   public List<Instance> getInstances() {
      // Read-only view of the live list, so later updates are visible through it.
      return Collections.unmodifiableList(instances);
   }

   @Override
   public void onInstanceExpired(Instance instance) {
      if (instance == null) {
         return;
      }
      log("ins refresh " + instance);
      // A header-bidding ad cannot be reloaded alone: its bid is reported lost and a full TIMEOUT
      // load starts. A waterfall ad is reloaded in place with retry true.
      if (1 == instance.getHb()) {
         instance.setMediationState(Instance.MediationState.NOT_AVAILABLE);
         instance.setLoadType(2);
         bidCache.loseNotMaterialised(instance);
         loadAd(LoadEvent.Trigger.TIMEOUT);
      } else {
         instance.setLoadType(2);
         initListener.loadInstance(instance, true);
      }
   }

   private void finishLoad(Error error, boolean resetLoading, boolean fill) {
      int ready = 0;
      int capacity = 0;
      int pending = 0;
      // Counts instances still pending init or load, and the ready ones, for the log line.
      for (Instance i : instances) {
         Instance.MediationState s = i.getMediationState();
         if (Instance.MediationState.LOAD_PENDING == s
               || Instance.MediationState.INIT_PENDING == s) {
            pending++;
         } else if (Instance.MediationState.AVAILABLE == s) {
            ready++;
         }
      }
      log("Ad load finish, rc=" + ready + ", cs=" + maxCacheSize
            + ", cl=" + pending + ", err=" + error + ", fi=" + resetLoading);
      if (resetLoading) {
         capacity += pending;
         // While an auction runs the load stays open, and the availability part below is skipped
         // too; the later onFinished or error closes it.
         if (bidding) {
            logMessage("hb not finish");
            return;
         }
         loading = false;
         // Failed instances release their bids. Then loseLowerBids reports the bids of instances
         // that never loaded as lost to a higher bidder.
         for (Instance instance : instances) {
            if (instance != null && (instance.getMediationState()
                  == Instance.MediationState.LOAD_FAILED || instance.getMediationState()
                  == Instance.MediationState.INIT_FAILED)) {
               bidCache.releaseBid(instance);
            }
         }
         bidCache.loseLowerBids();
         if (capacity > 0) {
            logMessage("cl not empty");
         }
      }
      if (hasAvailableAd()) {
         // A finish without fill, such as a refused load, marks the fill as already reported so no
         // placement report is sent.
         if (!fill) {
            reportedFill.set(true);
         }
         handleCacheRefresh();
      } else {
         // Without a specific error the load counts as empty: error 241, loadState 4 and one more
         // failure.
         if (error == null) {
            error = ErrorBuilder.build(241, "Load No Available Ad", -1);
            loadState = 4;
            failCount.incrementAndGet();
         }
         logError(error.toString());
         if (shouldNotifyAvailability(false)) {
            if (isNativeAdManager()) {
               if (callbackNotified.compareAndSet(false, true)) {
                  onAvailabilityChanged(false, error);
               }
            } else {
               onAvailabilityChanged(false, error);
            }
            callbackNotified.set(true);
         }
         // A retry is scheduled only when no load is running. If the controller then reports
         // retrying, loadState becomes 5, which onNetworkChanged checks.
         if (!loading) {
            retryController.scheduleRetry();
            if (retryController.isRetrying()) {
               loadState = 5;
            }
         }
      }
   }

   @Override
   public void onBidReplaced(BaseInstance instance, MintBidResponse winner,
         MintBidResponse loser) {
      // Keeps the bid cache and the instance in step when the auction replaces a bid.
      bidCache.updateBid(instance, winner, loser);
   }

   @Override
   public boolean isMediationActive(int mediationId) {
      // The selector asks this before choosing between init and load.
      return AdapterUtil.isAdNetworkInitSucceed(mediationId);
   }

   private class InitListener implements CustomAdInitTimeoutCallback {
      /**
       * Instances waiting for their network to initialize, keyed by mediation id. Each callback
       * below handles and then clears the whole list for its id.
       */
      private final Map<Integer, List<Instance>> pendingInits = new ConcurrentHashMap<>();

      @Override
      public void onAdapterInitFailed(int mediationId, AdapterError error) {
         // Each waiting instance becomes INIT_FAILED with error 245 and goes through the
         // load-error path.
         String errorMessage = error == null ? "unknown" : error.getMessage();
         List<Instance> insList = pendingInits.get(mediationId);
         if (insList != null) {
            Error loadError = new Error(245, errorMessage, -1);
            for (Instance instance : insList) {
               instance.setMediationState(Instance.MediationState.INIT_FAILED);
               onInstanceLoadError(instance, loadError);
            }
            insList.clear();
         }
      }

      @Override
      public void onAdapterInitSucceed(int mediationId) {
         List<Instance> insList = pendingInits.get(mediationId);
         if (insList != null) {
            for (Instance instance : insList) {
               instance.setMediationState(Instance.MediationState.INITIATED);
               loadInstance(instance, false);
            }
            insList.clear();
         }
      }

      @Override
      public void onAdapterInitTimeout(int mediationId, AdapterError error) {
         List<Instance> insList = pendingInits.get(mediationId);
         if (insList != null) {
            for (Instance instance : insList) {
               log("load " + instance.getId() + " ignore init timeout");
               instance.setMediationState(Instance.MediationState.INITIATED);
               loadInstance(instance, false);
            }
            insList.clear();
         }
      }

      private void loadInstance(Instance instance, boolean retry) {
         // The cap key is the placement id followed by the instance key. A capped instance is
         // marked CAPPED and failed at once, with no load.
         if (AdRateUtil.shouldBlockInstance(
                 (Preconditions.checkNotNull(placement) ? placement.getId() : "") + instance.getKey(),
                 instance)) {
            instance.setMediationState(Instance.MediationState.CAPPED);
            reportInstanceLoadFailed(instance);
            return;
         }
         instance.setMediationState(Instance.MediationState.LOAD_PENDING);
         // use latest bid data to replace instance bid data while loading ad
         MintBidResponse bid = null;
         // A header-bidding instance takes the newest cached bid, which may be null. A waterfall
         // instance gets a fresh request id and a load report instead.
         if (instance.getHb() == 1) {
            bid = bidCache.bidResponses.get(instance.getId());
            if (bid == null) {
               logMessage("load " + instance + " hb null");
            }
            instance.setBidResponse(bid);
         } else {
            instance.generateRid();
            int wfAbt = placement == null ? -1 : placement.getWfAbt();
            ReportHelper
                  .reportInstanceLoad(instance, loadTrigger.getValue(), wfAbt, 4, 0);
         }
         log("load ins " + instance.getId());
         instance.reportInsLoad();
         Map<String, Object> configs = MediationConfigs.build(instance, bid);
         // Tells the adapter whether this is a refresh of an ad that was already available.
         configs.put("refresh_available", retry);

         AbstractAdsManager.this.loadInstance(instance, configs);
      }

      private synchronized void initInstance(Instance instance) {
         // An instance is added only once per mediation id, even if init is requested again.
         List<Instance> insList = pendingInits.get(instance.getMediationId());
         if (insList == null) {
            insList = new CopyOnWriteArrayList<>();
            pendingInits.put(instance.getMediationId(), insList);
         }
         if (!insList.contains(instance)) {
            insList.add(instance);
         }
         instance.setMediationState(Instance.MediationState.INIT_PENDING);

         AdConfig config = CacheManager.getInstance().get("Config", AdConfig.class);
         long timeout = config != null ? config.getInitTimeout() : 0;
         // without a configured init timeout, fall back to a pt based timer
         if (timeout <= 0) {
            long pt = placement == null ? 15 : placement.getPt();
            ThreadHelper.schedule(new InitTimeoutTask(instance), pt, TimeUnit.SECONDS);
         }
         AdapterUtil.initAdNetworkWithDefaultConfig(ContextProvider.INSTANCE.getContext(),
               instance.getMediationId(), timeout, this);
      }
   }

   private class BidCache {
      /**
       * Bid responses keyed by instance id. Win and lose notifications remove the entry, so each
       * bid is reported at most once through these methods.
       */
      private final Map<Integer, MintBidResponse> bidResponses = new ConcurrentHashMap<>();

      /**
       * Drops the instance's bid and reports it lost with the internal reason. The report is
       * skipped when nothing is stored.
       */
      private void releaseBid(BaseInstance instance) {
         if (instance == null) {
            return;
         }

         if (!bidResponses.containsKey(instance.getId())) {
            return;
         }

         MintBidResponse bidResponse = bidResponses.get(instance.getId());
         bidResponses.remove(instance.getId());
         instance.setBidResponse(null);

         if (bidResponse == null) {
            return;
         }
         log("ins lose, lf  " + instance);
         AuctionUtil
               .notifyLose(instance, bidResponse, BidLoseReason.INTERNAL.getValue());
      }

      private void expireBids() {
         // Runs at load start. With no AVAILABLE instances every bid is dropped without a
         // notification.
         if (bidResponses.isEmpty()) {
            return;
         }

         List<Integer> availableIds = InstanceUtil
               .getIdsByState(instances, new Instance.MediationState[]{Instance.MediationState.AVAILABLE});
         if (availableIds.isEmpty()) {
            bidResponses.clear();
            return;
         }

         Iterator<Integer> it = bidResponses.keySet().iterator();
         // Bids of instances that are not AVAILABLE are dropped silently. An AVAILABLE instance
         // whose bid has expired goes through markNotAvailable, which reports the bid as not
         // materialised.
         while (it.hasNext()) {
            Integer id = it.next();
            if (availableIds.contains(id)) {
               MintBidResponse bid = bidResponses.get(id);
               if (bid != null && bid.isExpired()) {
                  Instance instance = InstanceUtil
                        .findById(instances, id);
                  markNotAvailable(instance);
               }
            } else {
               it.remove();
            }
         }
      }

      /**
       * Returns null when no instance is AVAILABLE, and an empty list when none of them has a
       * cached bid.
       */
      private List<MintBidResponse> getAvailableBids() {
         List<Integer> ids = InstanceUtil
               .getIdsByState(instances, new Instance.MediationState[]{Instance.MediationState.AVAILABLE});
         List<MintBidResponse> result = null;
         if (!ids.isEmpty()) {
            result = new ArrayList<>();
            for (Integer id : ids) {
               MintBidResponse bid = bidResponses.get(id);
               if (bid != null) {
                  result.add(bid);
               }
            }
         }
         return result;
      }

      /**
       * Notifies the loss of the bids held by instances that were not loaded.
       */
      private void loseLowerBids() {
         Map<BaseInstance, MintBidResponse> insBids = new HashMap<>();
         for (Instance instance : instances) {
            if (instance == null) {
               continue;
            }
            // Only instances that never reached a load, or fell back to NOT_AVAILABLE, have their
            // bids removed.
            if (instance.getMediationState() == Instance.MediationState.NOT_INITIATED
                  || instance.getMediationState() == Instance.MediationState.INITIATED
                  || instance.getMediationState() == Instance.MediationState.NOT_AVAILABLE) {
               if (bidResponses.containsKey(instance.getId())) {
                  insBids.put(instance, bidResponses.get(instance.getId()));
                  bidResponses.remove(instance.getId());
                  log("ins lose, nl " + instance);
                  instance.setBidResponse(null);
               }
            }
         }
         // All such losses go out in one call with the lost-to-higher-bidder reason.
         if (!insBids.isEmpty()) {
            AuctionUtil
                  .notifyLose(insBids, BidLoseReason.LOST_TO_HIGHER_BIDDER.getValue());
         }
      }

      /**
       * Reports the shown instance's bid as won and removes it. The instance's bid is cleared even
       * when the stored value is null.
       */
      private void winBid(BaseInstance instance) {
         if (instance == null) {
            return;
         }

         if (!bidResponses.containsKey(instance.getId())) {
            return;
         }

         MintBidResponse bidResponse = bidResponses.get(instance.getId());
         bidResponses.remove(instance.getId());
         if (bidResponse != null) {
            log("ins win " + instance);
            AuctionUtil.notifyWin(instance, bidResponse);
         }
         instance.setBidResponse(null);
      }

      /**
       * Used when an ad expires or becomes unavailable before it is shown; the loss carries the
       * not-materialised reason.
       */
      private void loseNotMaterialised(BaseInstance instance) {
         if (instance == null) {
            return;
         }

         if (!bidResponses.containsKey(instance.getId())) {
            return;
         }

         MintBidResponse bidResponse = bidResponses.get(instance.getId());
         bidResponses.remove(instance.getId());
         instance.setBidResponse(null);

         if (bidResponse == null) {
            return;
         }
         log("ins lose, us " + instance);
         AuctionUtil
               .notifyLose(instance, bidResponse, BidLoseReason.INVENTORY_DID_NOT_MATERIALISE.getValue());
      }

      private void updateBid(BaseInstance instance, MintBidResponse winner,
            MintBidResponse loser) {
         if (instance == null) {
            return;
         }
         // Without a loser the winner just replaces the cached bid. With a loser, the loser is
         // reported lost to a higher bidder and the winner is stored and attached.
         if (loser == null) {
            if (winner != null) {
               bidResponses.remove(instance.getId());
               bidResponses.put(instance.getId(), winner);
               instance.setBidResponse(winner);
            }
         } else {
            log("ins lose, lp  " + instance);
            instance.setBidResponse(loser);
            AuctionUtil
                  .notifyLose(instance, loser, BidLoseReason.LOST_TO_HIGHER_BIDDER.getValue());
            bidResponses.remove(instance.getId());
            bidResponses.put(instance.getId(), winner);
            instance.setBidResponse(winner);
         }
      }

      private void storeBidResponses(List<MintBidResponse> bidResponseList) {
         // Stored under each response's instance id; a later response for the same id overwrites
         // an earlier one.
         if (bidResponseList != null && !bidResponseList.isEmpty()) {
            for (MintBidResponse bidResponse : bidResponseList) {
               if (bidResponse != null) {
                  bidResponses.put(bidResponse.getIid(), bidResponse);
               }
            }
         }
      }

      private void markNotAvailable(Instance instance) {
         // An AVAILABLE instance drops to NOT_AVAILABLE and loses its bid. A pending instance
         // keeps its bid. Any other state only loses its bid.
         if (instance.getMediationState() == Instance.MediationState.AVAILABLE) {
            instance.setMediationState(Instance.MediationState.NOT_AVAILABLE);
         } else if (instance.getMediationState() == Instance.MediationState.LOAD_PENDING
               || instance.getMediationState() == Instance.MediationState.INIT_PENDING) {
            return;
         }
         loseNotMaterialised(instance);
      }
   }

   /**
    * Init fallback scheduled when no init timeout is configured. It fails only an instance still
    * waiting for init, and leaves the instance in pendingInits, so a later init callback can still
    * load it.
    */
   private class InitTimeoutTask implements Runnable {
      private final Instance instance;

      private InitTimeoutTask(Instance instance) {
         this.instance = instance;
      }

      @Override
      public void run() {
         if (instance == null) {
            return;
         }

         if (instance.getMediationState() == Instance.MediationState.INIT_PENDING) {
            instance.setMediationState(Instance.MediationState.INIT_FAILED);
            log("ins " + instance.getId() + " init timeout by pt");
            // Lets the selector move past the failed instance.
            dispatchInstanceUpdate();
         }
      }
   }
}
