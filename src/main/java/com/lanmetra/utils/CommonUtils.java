/*
 * Static helpers shared across the app: Retrofit clients aimed at the server address, reflection
 * that turns param objects into posted maps and signing strings, MD5 hashing, input and login
 * checks, and fire-and-forget requests. A request runs through the param setters, then
 * initAccesskey, then getPostMap, then an Interface call built by buildRetrofit. It is enqueued so
 * OkHttp works off the main thread, and every callback comes back through mainHandler. Login state
 * comes from MyApplication.mUserInfo, and Constants.getVersionCount gates the version check.
 */
package com.lanmetra.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;

import com.lanmetra.MyApplication;
import com.lanmetra.common.Constants;
import com.lanmetra.common.Interface;
import com.lanmetra.dialog.VersionDialog;
import com.lanmetra.param.BaseParam;
import com.lanmetra.param.ReadMessageParam;
import com.lanmetra.param.SetPushParam;
import com.lanmetra.result.BaseResult;
import com.lanmetra.result.VersionResult;
import com.google.gson.Gson;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CommonUtils {

    /**
     * Base address for every request made here. serverUrl swaps it out when the system property is
     * set.
     */
    public static final String SERVER = "http://203.0.113.10:8082/electro-web/api/";
    /**
     * One client shared by every Retrofit that buildRetrofit makes, so all requests share its
     * connection pool and dispatcher.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Retrofit callbacks are posted to the main looper through this executor, so onResponse may
     * show dialogs or toasts directly, as checkversion does.
     */
    private static final Executor mainExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            mainHandler.post(command);
        }
    };

    /**
     * The server address setting: the system property lanmetra.server takes the place of the
     * address written in the code.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("lanmetra.server");
        // Only text equal to SERVER is replaced, so a url without it passes through unchanged. A
        // missing or zero-length property leaves the url as written.
        return isEmpty(server) ? url : url.replace(SERVER, server);
    }

    public static Retrofit buildRetrofit(String url, Context context) {
        // Retrofit requires a base url ending in "/", so a server property must keep its trailing
        // slash. Each call builds a new Retrofit but reuses the shared client and main-thread
        // executor.
        return new Retrofit.Builder()
                .baseUrl(serverUrl(url))
                .client(client)
                .callbackExecutor(mainExecutor)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * The fields of the param and its superclasses that hold a value, by field name; a name that a
     * subclass already gave is skipped.
     */
    private static Map<String, String> getFields(Class<?> cls, Object obj) {
        // Insertion order follows the walk: the subclass's fields first, then each superclass in
        // turn.
        Map<String, String> map = new LinkedHashMap<>();
        try {
            for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    // Statics and compiler-made fields are skipped. When a subclass field hides a
                    // superclass field of the same name, the subclass value wins because its name
                    // is already in the map.
                    if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || map.containsKey(field.getName())) {
                        continue;
                    }
                    // Needed because the param fields are private.
                    field.setAccessible(true);
                    Object value = field.get(obj);
                    // Null fields are dropped, so an unset String is not sent at all. A primitive
                    // int boxes to a non-null value and is always sent, as "0" if unset.
                    if (value != null) {
                        map.put(field.getName(), String.valueOf(value));
                    }
                }
            }
        } catch (IllegalAccessException e) {
            // IllegalAccessException is checked, so it is rethrown unchecked to keep callers free
            // of try blocks.
            throw new IllegalStateException(e);
        }
        return map;
    }

    /**
     * "name=value" of every field that the request sends, except the key itself, sorted.
     */
    public static List<String> getParams(Class<?> cls, Object obj) {
        List<String> params = new ArrayList<>();
        for (Map.Entry<String, String> entry : getFields(cls, obj).entrySet()) {
            // The key's own field is excluded, so a signature built from this list does not depend
            // on itself.
            if (!entry.getKey().equals("accesskey")) {
                params.add(entry.getKey() + "=" + entry.getValue());
            }
        }
        // Sorts whole "name=value" strings, which orders the pairs by field name: userid=7 and
        // messageid=3 become ["messageid=3", "userid=7"].
        Collections.sort(params);
        return params;
    }

    public static String getAccessKey(String accesstime, List<String> params) {
        // The hash input is accesstime, a bar, then the pairs joined by "&": accesstime "100" with
        // ["a=1", "b=2"] hashes "100|a=1&b=2".
        return MD5(accesstime + "|" + String.join("&", params));
    }

    public static Map<String, String> getPostMap(BaseParam param) {
        // Uses the runtime class, so subclass fields are included. Unlike getParams, the accesskey
        // field stays in, and the order is not sorted.
        return getFields(param.getClass(), param);
    }

    public static boolean isEmpty(String s) {
        // Only null or zero length count as empty; whitespace does not.
        return s == null || s.length() == 0;
    }

    public static String MD5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // "& 0xff" turns the signed byte into 0 to 255, so byte -1 becomes "ff". Each of
                // the 16 bytes gives two lowercase hex digits, 32 characters in all.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean isMobileNum(String phone) {
        // matches() needs the whole string to fit: 11 digits, a 1 first, then a digit from 3 to 9,
        // then nine more. Spaces or a leading "+86" make it fail.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    public static boolean checkLogin() {
        // Both parts must hold: a userid other than 0 and an access token that is not empty.
        return MyApplication.mUserInfo.getUserid() != 0 && !isEmpty(MyApplication.mUserInfo.getAccesstoken());
    }

    public static boolean isBackground(Context context) {
        // Just negates the application's foreground flag.
        return !MyApplication.getInstance().isForeground();
    }

    public static boolean isNotificationEnable(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static Date getDateFormat(String date, String pattern) {
        try {
            // Builds a new formatter with the default locale on every call. parse reads from the
            // start and may ignore trailing text. Unparseable input gives null, which callers must
            // check.
            return new SimpleDateFormat(pattern).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * slidingMenu is final so the anonymous listener can capture it. Each tap opens a closed menu
     * or closes an open one.
     */
    public static void setDrawerBtn(final SlidingMenu slidingMenu, View drawer) {
        drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slidingMenu.toggle();
            }
        });
    }

    public static void doSendSMSTo(Context context, String body) {
        // "smsto:" carries no number, so the user picks the recipient. sms_body fills in the
        // message text.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", body);
        context.startActivity(intent);
    }

    /**
     * Sends the push client id of this device for the logged-in user.
     */
    public static void registerPush(String clientId, Context context) {
        SetPushParam param = new SetPushParam();
        // Appending "" turns the int userid into the string the param holds.
        param.setUserid(MyApplication.mUserInfo.getUserid() + "");
        param.setPush_key(clientId);
        param.setDevicetype("1");
        param.setIsaccept(MyApplication.mUserInfo.getIsaccept() + "");
        // Runs after every setter and before getPostMap, so whatever it sets is part of the posted
        // map.
        param.initAccesskey();
        // Results go through send, so nothing is reported back to the caller.
        send(context, buildRetrofit(SERVER, context).create(Interface.SetPush.class).setPush(getPostMap(param)));
    }

    public static void readMessage(Context context, String messageId) {
        ReadMessageParam param = new ReadMessageParam();
        param.setUserid(MyApplication.mUserInfo.getUserid() + "");
        param.setMessageid(messageId);
        param.initAccesskey();
        // Same order as registerPush: fill the fields, initAccesskey, then post the map.
        send(context, buildRetrofit(SERVER, context).create(Interface.ReadMessage.class).readMessage(getPostMap(param)));
    }

    private static void send(final Context context, Call<BaseResult> call) {
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                // Hands on response.body() as it stands, which Retrofit leaves null for a non-2xx
                // reply. No success listener is passed.
                ResultHandler.Handle(context, response.body(), false, null);
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
            }
        });
    }

    /**
     * The version check of LoginActivity, made once a run: a newer version shows VersionDialog.
     */
    public static void checkversion(final Context context) {
        // The counter goes up before the request is sent, so a second call returns here even while
        // the first is still in flight. A failed check is not repeated in the same run.
        if (Constants.getVersionCount != 0) {
            return;
        }
        Constants.getVersionCount++;
        // A bare BaseParam, so only the base class's fields are posted.
        BaseParam param = new BaseParam();
        param.initAccesskey();
        Call<BaseResult> call = buildRetrofit(SERVER, context).create(Interface.Checkversion.class).checkversion(getPostMap(param));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(context, response.body(), false, new ResultHandler.SimpleOnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult data) {
                        // getResult() holds the payload JSON, which is mapped onto VersionResult
                        // by field name.
                        VersionResult result = new Gson().fromJson(data.getResult(), VersionResult.class);
                        // A reply with no result or no versionInfo shows nothing.
                        if (result != null && result.getVersionInfo() != null) {
                            VersionResult.VersionInfo info = result.getVersionInfo();
                            VersionDialog versionDialog = new VersionDialog(context, info.getDownloadurl(), info.getNewcontent(), info.getVersiontype());
                            versionDialog.setCanceledOnTouchOutside(false);
                            versionDialog.show();
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
            }
        });
    }
}
