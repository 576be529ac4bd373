/*
 * Turns an ad's target and request pair, typically filled by Gson, into an Android launch: a CPI
 * hand-off to NativeAPI, a browser URL, a market link, or an in-app activity. The static block
 * builds a string table once, and every target constant, intent action, extra key, URI prefix and
 * candidate package name is read from it by index. execute picks the branch by comparing target
 * with those constants. The URL path may route the intent to the first installed candidate app,
 * whose package name is cached statically for all instances.
 */
package com.dalbezo.client.nativead;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.dalbezo.client.NativeAPI;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;

public final class NativeAdAction {

    /**
     * Thirteen strings built in the static block; every constant below is an index into this
     * array, so the indices must match the order they were produced in.
     */
    private static final String[] strings;
    public static final String TARGET_CPI;
    public static final String TARGET_URL;
    public static final String TARGET_MARKET;
    public static final String OPEN_ACTION;

    /**
     * Compared with TARGET_CPI, TARGET_URL, TARGET_MARKET and OPEN_ACTION in execute; any other
     * value makes execute do nothing.
     */
    @SerializedName("target")
    private String target;

    @SerializedName("request")
    private String request;

    /**
     * Static, so it is shared by all instances; a failed search stores nothing and is run again on
     * the next call.
     */
    private static String cachedPackageName;

    /**
     * Membership is tested with contains, so which candidate wins depends on the order of the
     * installed-application list, not on the order here.
     */
    private static final List<String> ALTERNATIVE_PACKAGES;

    static {
        // 依次解码两段编码串：每段由若干块组成，块长度存放在前一块之后的字符中
        String[] decoded = new String[13];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u001e';
        int position = -1;
        boolean lastPart = false;
        while (true) {
            int start = position + 1;
            char[] chars = encoded.substring(start, start + chunkLength).toCharArray();
            int index = 0;
            do {
                int key;
                // The XOR key repeats every seven characters, chosen by the character's position
                // within the current chunk.
                switch (index % 7) {
                    case 0:
                        key = 119;
                        break;
                    case 1:
                        key = 9;
                        break;
                    case 2:
                        key = 82;
                        break;
                    case 3:
                        key = 74;
                        break;
                    case 4:
                        key = 144;
                        break;
                    case 5:
                        key = 27;
                        break;
                    default:
                        key = 94;
                        break;
                }
                chars[index] = (char) (key ^ chars[index]);
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position = start + chunkLength;
            // The character just after a chunk holds the next chunk's length, and the next start
            // of position + 1 skips over that character.
            if (position < encodedLength) {
                chunkLength = encoded.charAt(position);
                continue;
            }
            // Two encoded sections are processed; after the first ends, the state is reset for the
            // second, and the loop exits once the second is used up.
            if (lastPart) {
                break;
            }
            lastPart = true;
            encoded = "";
            encodedLength = "".length();
            chunkLength = '\u001e';
            position = -1;
        }
        strings = decoded;

        TARGET_CPI = strings[0];
        TARGET_MARKET = strings[8];
        TARGET_URL = strings[3];
        OPEN_ACTION = strings[11];

        ALTERNATIVE_PACKAGES = Arrays.asList(strings[7],
                strings[2],
                strings[10],
                strings[6],
                strings[12],
                strings[5]
        );
    }

    public NativeAdAction() {
    }

    public NativeAdAction(final String target, final String request) {
        this.target = target;
        this.request = request;
    }

    /**
     * 返回第一个已安装且已启用的候选应用包名，找到后缓存
     */
    private String findAlternativePackage(Context context) {

        if (cachedPackageName != null) {
            return cachedPackageName;
        }

        List<ApplicationInfo> applicationInfos = context.getPackageManager().getInstalledApplications(
                PackageManager.GET_META_DATA
        );

        for (ApplicationInfo applicationInfo : applicationInfos) {
            if (applicationInfo.enabled && ALTERNATIVE_PACKAGES.contains(applicationInfo.packageName)) {
                cachedPackageName = applicationInfo.packageName;
                return applicationInfo.packageName;
            }
        }
        return null;
    }

    public void execute(final Context context) {

        boolean openActivity;
        // With launchDirectly set, only a CPI target does anything, and it starts the in-app
        // activity instead of calling NativeAPI.openCPI; URL, market and other targets are
        // ignored.
        if (NativeAdManager.launchDirectly) {
            openActivity = TextUtils.equals(TARGET_CPI, getTarget());
        } else if (TextUtils.equals(TARGET_CPI, getTarget())) {
            NativeAPI.openCPI(context, getRequest());
            return;
        } else if (TextUtils.equals(TARGET_URL, getTarget())) {
            openUrl(context, getRequest());
            return;
        } else if (TextUtils.equals(TARGET_MARKET, getTarget())) {
            openMarket(context, getRequest());
            return;
        } else {
            // An unrecognised target leaves openActivity false, so nothing is started.
            openActivity = TextUtils.equals(OPEN_ACTION, getTarget());
        }

        if (openActivity) {
            // The package is set to this app, so only its own activity can answer; NEW_TASK is
            // required because the application context, not an Activity, starts it.
            Intent intent = new Intent().setPackage(context.getPackageName())
                    .addFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    )
                    .setAction(OPEN_ACTION)
                    .putExtra(strings[1], getRequest());
            context.getApplicationContext().startActivity(intent);
        }
    }

    /**
     * Each non-null view gets a listener that calls execute(context) on click, so it uses target
     * and request as they are at click time.
     */
    public void execute(final Context context, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        execute(context);
                    }
                });
            }
        }
    }

    public String getRequest() {
        return request;
    }

    public String getTarget() {
        return target;
    }

    /**
     * Runs the same cached search as openUrl, so a true result here means openUrl will target that
     * package.
     */
    public boolean hasAlternative(Context context) {
        return !TextUtils.isEmpty(findAlternativePackage(context));
    }

    public void openMarket(Context context, String url) {
        // A null or empty request is ignored instead of building a URI from the prefix alone.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        context.getApplicationContext().startActivity(new Intent(strings[9], Uri.parse(strings[4] + url))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void openUrl(Context context, String url) {
        openUrl(context, url, false);
    }

    /**
     * 打开 URL，若已安装候选应用则交由其处理
     *
     * @param overrideAnimation 为 true 且 context 为 Activity 时关闭切换动画
     */
    public void openUrl(Context context, String url, boolean overrideAnimation) {
        Intent intent = new Intent(strings[9], Uri.parse(url));
        String packageName = findAlternativePackage(context);
        // A null name clears the package restriction, letting the system choose any handler for
        // the URL.
        intent.setPackage(packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Uses the given context itself, so when it is an Activity the transition override below
        // applies to this launch.
        context.startActivity(intent);
        if (overrideAnimation && context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    public void setRequest(String request) {
        this.request = request;
    }

    public void setTarget(String target) {
        this.target = target;
    }
}
