package com.ellalin.android.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class AMapUtils {

    /**
     * These values are passed as the t parameter of the route URI.
     */
    private final static int TRANSIT_ROUTE = 1;
    private final static int DRIVING_ROUTE = 2;
    private final static int WALKING_ROUTE = 4;

    public static void openAMapNavi(Context context, double lat, double log) {
        StringBuffer stringBuffer = new StringBuffer("androidamap://navi?sourceApplication=")
                .append("com.autonavi.minimap")
                .append("&lat=")
                .append(lat)
                .append("&lon=")
                .append(log)
                .append("&dev=")
                .append("0")
                .append("&style=")
                .append("0");

        Intent intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse(stringBuffer.toString()));
        // Only the named package may handle this intent. If it is not installed, startActivity
        // throws ActivityNotFoundException.
        intent.setPackage("com.autonavi.minimap");
        context.startActivity(intent);
    }

    public static void downLoadAMap(Context context) {
        Intent startAmap = null;
        try {
            startAmap = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets this start from a non-Activity context. Any failure, including no
            // browser, is caught and only logged.
            startAmap.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startAmap.addCategory(Intent.CATEGORY_DEFAULT);
            Uri uri = Uri.parse("http://wap.amap.com/");
            startAmap.setData(uri);
            context.startActivity(startAmap);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * @param context
     * @param sname   起点名称(可选)
     * @param slat    起点纬度(可选)
     * @param slog    起点经度(可选)
     * @param dname   终点名称(必填)
     * @param dlat    终点纬度(必填)
     * @param dlon    终点经度(必填)
     */
    public static void openDrivingRoute(Context context,
                                        String sname, double slat, double slog, String dname, double dlat, double dlon) {
        openRoute(context, createRouteUri(DRIVING_ROUTE, sname, slat, slog, dname, dlat, dlon));
    }

    /**
     * @param context
     * @param sname   起点名称(可选)
     * @param slat    起点纬度(可选)
     * @param slog    起点经度(可选)
     * @param dname   终点名称(必填)
     * @param dlat    终点纬度(必填)
     * @param dlon    终点经度(必填)
     */
    public static void openWalkingRoute(Context context,
                                        String sname, double slat, double slog, String dname, double dlat, double dlon) {
        openRoute(context, createRouteUri(WALKING_ROUTE, sname, slat, slog, dname, dlat, dlon));
    }

    /**
     * @param context
     * @param sname   起点名称(可选)
     * @param slat    起点纬度(可选)
     * @param slog    起点经度(可选)
     * @param dname   终点名称(必填)
     * @param dlat    终点纬度(必填)
     * @param dlon    终点经度(必填)
     */
    public static void openTransitRoute(Context context,
                                        String sname, double slat, double slog, String dname, double dlat, double dlon) {
        openRoute(context, createRouteUri(TRANSIT_ROUTE, sname, slat, slog, dname, dlat, dlon));
    }

    /**
     * 判断是否安装 高德地图客户端
     */
    public static boolean isInstall(Context context) {
        // Asked of the package manager: other apps' data directories are not visible to this app.
        try {
            context.getPackageManager().getApplicationInfo("com.autonavi.minimap", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static Uri createRouteUri(int type,
                                     String sname, double slat, double slog, String dname, double dlat, double dlon) {
        String format = "androidamap://route?sourceApplication=%s&slat=%f&slon=%f&sname=%s&dlat=%f&dlon=%f&dname=%s&dev=0&t=%d";
        // %f prints six decimals in the default locale, so 39.9 becomes 39.900000. A null name is
        // written as empty text, and names are URI-encoded.
        String url = String.format(format, "com.autonavi.minimap", slat, slog, encodeName(sname), dlat, dlon,
                encodeName(dname), type);
        return Uri.parse(url);
    }

    private static String encodeName(String name) {
        return name == null ? "" : Uri.encode(name);
    }

    public static void openRoute(Context context, Uri uri) {
        // No package is set, so any app that handles the URI scheme may open it.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(uri);
        context.startActivity(intent);
    }
}
