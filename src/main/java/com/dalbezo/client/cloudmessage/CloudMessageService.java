package com.dalbezo.client.cloudmessage;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dalbezo.client.helper.NativeHelper;

import java.lang.reflect.Method;

public class CloudMessageService extends BaseCloudMessageService {

    static CloudMessageService instance;

    private static CloudMessageEventListener listener;

    static CloudMessageEventListener getCloudMessageListener() {
        return listener;
    }

    static CloudMessageEventListener parseListener(Class<?> clazz) {
        CloudMessageEventListener dalbezoListener = null;
        if (clazz != null) {
            try {
                Method pushRegisteredMethod = clazz.getDeclaredMethod(strings[3], Context.class, String.class);
                Method pushUnregisterdMethod = clazz.getDeclaredMethod(strings[0], Context.class, String.class);
                Method pushMessagedMethod = clazz.getDeclaredMethod(strings[1], Context.class, Intent.class);
                Method pushMessageDeletedMethod = clazz.getDeclaredMethod(strings[11], Context.class,
                        Integer.TYPE);
                Method pushErrorMethod = clazz.getDeclaredMethod(strings[9], Context.class, String.class);
                dalbezoListener = new CloudMessageListenerAdapter(pushRegisteredMethod,
                        pushMessageDeletedMethod, pushErrorMethod, pushMessagedMethod, pushUnregisterdMethod);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dalbezoListener;
    }

    static CloudMessageEventListener parseListener(String listenerClass, ClassLoader loader) {
        CloudMessageEventListener dalbezoListener = null;
        try {
            Class<?> clazz = loader.loadClass(listenerClass);
            dalbezoListener = parseListener(clazz);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return dalbezoListener;
    }

    static void setGCMListener(CloudMessageEventListener dalbezoListener) {
        listener = dalbezoListener;
    }

    public CloudMessageService() {
        super();
    }

    @Override
    protected String getSenderId(Context context) {
        return CloudMessageRegistrar.getCurrentSenderId(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    protected void onDeletedMessages(Context context, int total) {
        NativeHelper.log(strings[10]);
        if (getCloudMessageListener() != null) {
            getCloudMessageListener().onDeletedMessages(context, total);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    public void onError(Context context, String errorId) {
        NativeHelper.log(strings[5] + errorId);
        if (getCloudMessageListener() != null) {
            getCloudMessageListener().onError(context, errorId);
        }

    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        NativeHelper.log(strings[7] + intent.getStringExtra(strings[4]));

        if (CloudMessageRegistrar.controlFlag || getCloudMessageListener() != null) {
            getCloudMessageListener().onMessage(context, intent);
        }
    }

    @Override
    protected void onRegistered(Context context, String registrationId) {
        NativeHelper.log(strings[6]);
        if (getCloudMessageListener() != null) {
            getCloudMessageListener().onRegistered(context, registrationId);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!CloudMessageRegistrar.controlFlag) {
            instance = this;

            if (listener == null) {
                String listenerClass = CloudMessageRegistrar.getGCMListenerClassName(getApplicationContext());
                boolean noListener = TextUtils.isEmpty(listenerClass);

                if (!noListener) {
                    try {
                        ClassLoader classLoader = CloudMessageService.class.getClassLoader();
                        Class<?> clazz = classLoader.loadClass(listenerClass);
                        listener = parseListener(clazz);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
        NativeHelper.log(strings[8]);

        if (getCloudMessageListener() != null) {
            getCloudMessageListener().onUnregistered(context, registrationId);
        }
    }

    private static final String[] strings;

    private static final String LOG_TAG;

    static {
        String[] decoded = new String[12];
        int count = 0;
        // each packed blob holds length-prefixed segments; the first segment's length is given separately
        String[] packed = { "", "" };
        char[] firstLengths = { '\u000e', '&' };
        for (int blob = 0; blob < packed.length; blob++) {
            String data = packed[blob];
            int length = firstLengths[blob];
            int start = 0;
            while (true) {
                decoded[count++] = decode(data.substring(start, start + length));
                int next = start + length;
                if (next >= data.length()) {
                    break;
                }
                length = data.charAt(next);
                start = next + 1;
            }
        }
        strings = decoded;
        LOG_TAG = strings[2];
    }

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 202;
                    break;
                case 1:
                    mask = 32;
                    break;
                case 2:
                    mask = 252;
                    break;
                case 3:
                    mask = 9;
                    break;
                case 4:
                    mask = 209;
                    break;
                case 5:
                    mask = 17;
                    break;
                default:
                    mask = 202;
                    break;
            }
            chars[index] = (char) (mask ^ chars[index]);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
}
