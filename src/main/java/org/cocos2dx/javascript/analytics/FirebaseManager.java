/*
 * Keeps the app's local settings in the "appSetting" SharedPreferences file and sends Firebase
 * Analytics events. init opens the preferences, starts Firebase and then updates a stored login
 * history. That history is unpacked into four strings: first login date, first login time of day,
 * number of login days and a 30-day login bitmask. Both logging methods attach these strings, a
 * persisted random uid and the app version to each event, and AdjustEventCenter reads the bitmask
 * through getUserLoginData. Every preference accessor needs init to have run, because
 * sharedPreferences is null before it.
 */
package org.cocos2dx.javascript.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.FirebaseApp;
import com.belvalin.gotoplaying.bubble.BubbleShooter.mint.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.util.Utils;
import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseManager {
    private FirebaseAnalytics mFirebaseAnalytics;
    private SharedPreferences sharedPreferences;
    private String[] userLoginData;
    /**
     * Shared across the app; stays 0 until initLoginData loads or creates it.
     */
    public static int uid = 0;

    public static FirebaseManager instance = new FirebaseManager();

    public FirebaseManager(){
        // Empty strings keep event parameters non-null before init, though they cannot be parsed
        // as numbers.
        userLoginData = new String[]{"", "", "", ""};
    }

    public void init(Activity app){
        sharedPreferences = app.getSharedPreferences("appSetting",Context.MODE_PRIVATE);
        FirebaseApp.initializeApp(app);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(app);
        // Version and locale are set as user properties, so they apply to all later events rather
        // than to single ones.
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        mFirebaseAnalytics.setUserProperty("appversion",app.getString(R.string.versionName));
        mFirebaseAnalytics.setUserProperty("language", Locale.getDefault().toString());
        initLoginData();
    }

    private void initLoginData(){
        // The five slots are: first day's midnight, first login time, last login time, number of
        // login days and the 30-day bitmask, all stored under "login".
        long[] login = {0, 0, 0, 0, 0};

        Date today = new Date();
        long today_stamp = today.getTime();

        try {
            //日期归零
            DateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
            String today_zero = simpleDateFormat.format(today);

            // Formatting to yyyyMMdd and parsing back drops the time of day, so zero_stamp is
            // today's local midnight in milliseconds.
            long zero_stamp = simpleDateFormat.parse(today_zero).getTime();
            String login_string = getString("login","0,0,0,0,0");
            String[] login_array = login_string.split(",");
            // If fewer than five fields are stored, the missing slots stay 0.
            for (int i = 0; i < login_array.length; i++) {
                login[i] = Long.parseLong(login_array[i]);
            }

            //处理登录逻辑
            if (login[0] == 0) {
                //新用户
                login[0] = zero_stamp;
                // A zero first-day slot marks a new user. Both the first and last login times
                // become now, and the count starts at 1.
                login[1] = today_stamp;
                login[2] = today_stamp;
                login[3] = 1;
                // Bit 29 stands for the first day; each later day takes the next lower bit, down
                // to bit 0 for day 29.
                login[4] = 1<<29;
            } else {
                //老用户
                Date lastDay = new Date(login[2]);
                // Launches on the same calendar date as the last login change nothing, though the
                // unchanged values are still written back below.
                boolean isSameDay = Utils.dateFormat(today).equals(Utils.dateFormat(lastDay));
                if (!isSameDay) {
                    //是否不是同一天
                    long dayBit = 29 - (zero_stamp - login[0]) / (24*60*60*1000);
                    login[2] = today_stamp;
                    // The login-day count has no upper limit, unlike the 30-day mask.
                    login[3]++;
                    // Days 30 or more after the first day leave the mask unchanged.
                    if (dayBit >= 0 && dayBit < 29) {
                        login[4] |= 1 << (int) dayBit;
                    }
                }
            }

            //更新save
            setString("login",login[0]
                    + "," + login[1]
                    + "," + login[2]
                    + "," + login[3]
                    + "," + login[4]);

            //展开数组
            userLoginData[0] = Utils.dateFormat(new Date(login[1]),true);
            // First login time minus that day's midnight is the time of day of the first login.
            userLoginData[1] = Utils.timeFormat(login[1] - login[0],true, true);
            userLoginData[2] = "" + login[3];
            // The mask never exceeds 2^30 - 1, so its decimal string fits an int for
            // Integer.parseInt in AdjustEventCenter and logEvent.
            userLoginData[3] = "" + login[4];

            //补丁dau
            if (userLoginData[2] == "1") setString("day", "1");
            else setString("day", userLoginData[2]);

            //生成随机用户id
            uid = getInt("uid",0);
            // The uid is stored under "uid", so a nonzero value stays the same across launches.
            if (uid == 0) {
                uid = (int) Math.floor(Math.random() * Integer.MAX_VALUE);
                setInt("uid", uid);
            }

        } catch (ParseException e) {
            // On a parse failure the remaining steps are skipped, so userLoginData keeps its
            // earlier values and uid may stay 0.
            e.printStackTrace();
        }
    }

    public String[] getUserLoginData(){
        // Returns the internal array itself, so callers see later updates and their own writes
        // change what events carry.
        return  userLoginData;
    }

    public void logEventSpecial(String _event,String _params){
        JSONObject params = null;
        try{
            // _params must be a JSON object string; anything else is only printed, and no event is
            // sent.
            params = new JSONObject(_params);
        }catch (Exception e){
            e.printStackTrace();
        }
        if (params == null) {
            return;
        }else{
            Bundle firebaseParams = new Bundle();
            // 处理参数
            Iterator paramsIte = params.keys();
            while(paramsIte.hasNext()){
                String key = paramsIte.next().toString();
                String val = null;
                try{
                    // Each value is read with getString, so numbers and nested values reach
                    // Firebase as strings.
                    val = params.getString(key);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                firebaseParams.putString(key,val);
            }

            //附带参数

            firebaseParams.putString("uid",  "" +  FirebaseManager.uid);
            // These are put after the JSON keys, so they overwrite any JSON entries with the same
            // names. Here uid and the login values go out as strings.
            firebaseParams.putString("VERSION",AppActivity.getVersion());

            firebaseParams.putString("FirstDate",userLoginData[0]);
            firebaseParams.putString("FirstTime",userLoginData[1]);
            firebaseParams.putString("Days",userLoginData[2]);
            firebaseParams.putString("Day30",userLoginData[3]);

            mFirebaseAnalytics.logEvent(_event,firebaseParams);
        }
        return;
    }

    public void logEvent(String _event, String _params){
            Bundle firebaseParams = new Bundle();
            if (_params != null && _params.length() > 0){
                // _params is a flat comma list of alternating keys and values, such as
                // "level,5,mode,hard", so it needs an even number of items.
                String[] keyValues = _params.split(",");
                for (int i = 0; i < keyValues.length; i+=2) {
                    String key = keyValues[i];
                    String val = keyValues[i+1];
                    firebaseParams.putString(key,val);
                }
            }

            //附带参数

            //版本号
            firebaseParams.putInt("uid",FirebaseManager.uid);
            // Unlike logEventSpecial, this reads the version from resources and sends uid, Days
            // and Day30 as ints. Parsing them needs init to have filled userLoginData.
            firebaseParams.putString("VERSION",AppActivity.appActivity.getString(R.string.versionName));

            firebaseParams.putString("FirstDate",userLoginData[0]);
            firebaseParams.putString("FirstTime",userLoginData[1]);
            firebaseParams.putInt("Days",Integer.parseInt(userLoginData[2]));
            firebaseParams.putInt("Day30",Integer.parseInt(userLoginData[3]));

            mFirebaseAnalytics.logEvent(_event,firebaseParams);

        return;
    }

    public String getString(String _key,String _def){
        return  sharedPreferences.getString(_key,_def);
    }

    public void setString(String _key,String _val){
        SharedPreferences.Editor   editor=sharedPreferences.edit();
        editor.putString(_key,_val);
        // apply writes to disk in the background; setIntCommit below uses commit, which writes
        // synchronously.
        editor.apply();
    }
    public int getInt(String _key,int _def){
        return  sharedPreferences.getInt(_key,_def);
    }

    //服务器UID
    public void setUID(String uid){setString("serverUID",uid);}

    public void setInt(String _key,int _val){
        SharedPreferences.Editor   editor=sharedPreferences.edit();
        editor.putInt(_key,_val);
        editor.apply();
    }

    public void setIntCommit(String _key, int _val){
        SharedPreferences.Editor   editor=sharedPreferences.edit();
        editor.putInt(_key,_val);
        editor.commit();
    }
}
