/*
 * Static helpers for package checks, launching screens, searching time-sorted programme lists, a
 * stored unread-message counter, TV push state and random colour codes. The two search methods
 * expect their lists already sorted by time or balance value. The message counter lives in
 * SKSharePerfance under one key and is shared by the increase and decrease methods.
 */
package com.velrevel.ffk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.SparseArray;
import android.view.View;

import com.elvatro.STBUtils;
import com.elvatro.keyinfo.ir.IrUtil;
import com.velrevel.enums.VersionTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.remotecontrol.activity.RemoteSelectActivity;
import com.velrevel.ffk.usercenter.activity.CodeLoginActivity;
import com.velrevel.transport.appstore.dto.AppDetail;
import com.velrevel.transport.iepg.dto.AssetSimple;
import com.velrevel.transport.searchengine.dto.SearchByCategoryBean;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.SKDateUtil;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.WKUtilConfig;

import java.util.List;
import java.util.Random;

public class CommonUtils {
    /**
     * 判断应用是否已安装
     *
     * @param context 上下文
     * @param appName 应用包名
     * @return {@code true} if installed.
     */
    public static boolean isInstalled(Context context, String appName) {
        // Returns false when the context is null or when the package manager throws
        // NameNotFoundException. Any successful lookup counts as installed.
        boolean isInstalled = false;
        if (context != null) {
            final PackageManager packageManager = context.getPackageManager();
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(appName, PackageManager.GET_SIGNATURES);//获取包信息
                isInstalled = true;
            } catch (PackageManager.NameNotFoundException e) {   //如果没有该应用则无法获取包信息

            }
        }
        return isInstalled;

    }
    public static boolean isApplicationAvilible(Context context,String appName){
        if(context == null){
            return false;
        }
        boolean iscontainapp = false;
        final PackageManager packageManager = context.getPackageManager();
        // Scans every installed package linearly and compares names exactly. A null context
        // returns false before the scan.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if(pinfo != null){
            for(int i = 0 ;i < pinfo.size();i++){
                String pn = pinfo.get(i).packageName;
                if(pn.equals(appName)){
                    iscontainapp = true;
                    break;
                }
            }
        }
        return iscontainapp;
    }

    /**
     * 二分法查找，返回时间范围包含des的节目的下标，找不到返回-1
     */
    public static int binarySearch(List<SearchByCategoryBean> srcArray, long des) {
        // The list must be sorted by begin time with ranges that do not overlap. Both ends of a
        // range are inclusive. An empty list gives high = -1, so the loop never runs and the
        // method returns -1.
        int low = 0;
        int high = srcArray.size() - 1;
        while(low <= high&&low<=srcArray.size()-1&&high<=srcArray.size()-1) {
            final int middle = (low + high) >> 1;
            SearchByCategoryBean middleBean = srcArray.get(middle);
            // Begin and end times are strings converted to milliseconds on each probe, so only the
            // probed items are parsed.
            long beginTime=SKDateUtil.dealTimeToMillis(middleBean.getBeginTime());
            long endTime=SKDateUtil.dealTimeToMillis(middleBean.getEndTime());
            // 时间在这个范围内
            if (beginTime<=des&&endTime>=des) {
                return middle;
            } else if (des < beginTime) {
                high = middle - 1;
            } else {
                low = middle + 1;
            }
        }
        return -1;
    }

    /**
     * 已使用二分法快速查找
     * 求出list中的绝对值最小元素的索引.
     */
    public static int absMin(List<SearchByCategoryBean> list) {
        // Assumes balance times sorted ascending and returns the index of the value closest to
        // zero. For [-5,-2,3,7]: middle 1 (-2) moves low to 1, middle 2 (3) moves high to 2, then
        // adjacent -2 and 3 give index 1.
        if(list == null || list.size() <= 0) {return -1;}
        int low = 0;
        int high = list.size() - 1;
        while(low <= high) {
            long tempA = list.get(low).getBalanceTime();
            long tempB = list.get(high).getBalanceTime();
            // A product of zero or more means both ends share a sign or one is zero. In an
            // ascending list, all non-negative values make low the closest to zero, and all
            // negative values make high the closest.
            if(tempA * tempB >= 0) {// 若同正或者同负
                if(tempA >= 0) {// 若同正
                    return low;
                } else {
                    return high;
                }
            } else {// 若为一正一负
                if(low + 1 == high) {// 已经相邻
                    // On a tie of absolute values, high is returned.
                    return Math.abs(tempA) >= Math.abs(tempB) ? high : low;// 直接返回绝对小的一个
                }
                int middle = low + (high - low) / 2;
                long tempM = list.get(middle).getBalanceTime();
                // If the middle value is zero, both branches fire and low equals high equals
                // middle. The next pass then returns middle because its product is zero.
                if(tempA * tempM >= 0) {// 若前面同号
                    low = middle;
                }
                if(tempB * tempM >= 0) {// 若后面同号
                    high = middle;
                }
            }
        }
        return -1;
    }


    /**
     * 打开APP
     */
    public static void openApp(Context context, String packageName) {
        // getLaunchIntentForPackage gives null for a package without a launchable activity; in
        // that case nothing is started.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            context.startActivity(intent);
        }
    }
    /**
     * 未登录跳转到登陆页面
     */
    public static void redirctToLogin(Context context){
        // No FLAG_ACTIVITY_NEW_TASK is set here, unlike startRemoteSelect, so the context is
        // expected to be an Activity.
        Intent intent = new Intent(context,CodeLoginActivity.class);
        context.startActivity(intent);
    }
    public static void cancelAsynTask(AsyncTask asynTask){
        // cancel(true) allows the running worker thread to be interrupted. Null or finished tasks
        // are left alone.
        if(asynTask!=null&&asynTask.getStatus()!= AsyncTask.Status.FINISHED){
            asynTask.cancel(true);
        }
    }
    /**
     * Caches findViewById results by id for one row view, so each id is looked up only once per
     * holder.
     */
    public static class ViewHolder{
        public SparseArray<View> views = new SparseArray<View>();
        @SuppressWarnings("unchecked")
        public  <T extends View> T obtainView(View convertView,int id){
            View view = views.get(id);
            // An id that is not found stores null, so the lookup repeats on every call for that
            // id.
            if(view==null){
                view = convertView.findViewById(id);
                views.put(id,view);
            }
            // The unchecked cast means a wrong target type fails with ClassCastException where the
            // caller assigns the result.
            return (T) view ;
        }
    }
    /**
     * 新增系统消息
     */
    public static void increaseMsgCount(){
        int count = SKSharePerfance.getInstance().getInt("HAS_NEW_SYSTEM_MSG",0);
        // A stored negative count is left unchanged. Otherwise the count rises by one, for example
        // 0 becomes 1.
        if(count >= 0){
            SKSharePerfance.getInstance().putInt("HAS_NEW_SYSTEM_MSG", ++count);
        }
    }
    /**
     * 消息减少
     */
    public static void decreaseMsgCount(){
        int count = SKSharePerfance.getInstance().getInt("HAS_NEW_SYSTEM_MSG", 0);
        // The count never goes below zero, because a value of 0 is not decremented.
        if(count > 0){
            SKSharePerfance.getInstance().putInt("HAS_NEW_SYSTEM_MSG", --count);
        }
    }

    /**
     * 有红外发射器时打开遥控器选择页面，否则提示
     */
    public static void startRemoteSelect(final Context context){
        if(IrUtil.hasIrEmitter()){
            Intent intent = new Intent(context, RemoteSelectActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }else{
            // The toast text comes from WKUtilConfig.mContext, not from the context argument.
            ToastUtils.showShortToast(WKUtilConfig.mContext.getString(R.string.has_ir_emitter));
        }
    }

    public static boolean isMMKPushedApp(){
        VersionTypeEnum versionValue = ApplicationUtil.getVersionType();
        // True only for the FFK version type when the current object opened on the TV is non-null
        // and is an AppDetail.
        boolean isMMKPush = versionValue == VersionTypeEnum.FFK && !SKTextUtil.isNull(STBUtils.getInstance().getCurOpendOnTVObj())
                && (STBUtils.getInstance().getCurOpendOnTVObj() instanceof AppDetail);
        return isMMKPush;
    }
    public static boolean isMMKPushedVOD(){
        VersionTypeEnum versionValue = ApplicationUtil.getVersionType();
        // Same as isMMKPushedApp, but it checks for an AssetSimple object.
        boolean isMMKPush = versionValue == VersionTypeEnum.FFK && !SKTextUtil.isNull(STBUtils.getInstance().getCurOpendOnTVObj())
                && (STBUtils.getInstance().getCurOpendOnTVObj() instanceof AssetSimple);
        return isMMKPush;
    }
    public static boolean isMMKPushedApp(String appId){
        // The AppDetail cast runs only after isMMKPushedApp() returns true, because &&
        // short-circuits. A null or empty appId returns false first.
        return SKTextUtil.isNull(appId) ? false : (isMMKPushedApp() && appId.equals(((AppDetail) STBUtils.getInstance().getCurOpendOnTVObj()).getAppId()));
    }
    public static String getRandColorCode(){
        String r,g,b;
        Random random = new Random();
        // Each channel is 0 to 255 in uppercase hex without a leading '#'.
        r = Integer.toHexString(random.nextInt(256)).toUpperCase();
        g = Integer.toHexString(random.nextInt(256)).toUpperCase();
        b = Integer.toHexString(random.nextInt(256)).toUpperCase();
        // Pads single-digit channels, so 10, 255, 0 become "0A", "FF", "00" and yield "0AFF00".
        r = r.length() ==1 ? "0" + r : r ;
        g = g.length() ==1 ? "0" + g : g ;
        b = b.length() ==1 ? "0" + b : b ;
        return r+g+b;
    }

    /**
     * 跳转到登录页面
     */
    public static void startLoginActivity(BaseActivity activity){
        // Same as redirctToLogin, but it takes a BaseActivity, so it always starts from an
        // activity context.
        Intent intent = new Intent(activity,CodeLoginActivity.class);
        activity.startActivity(intent);
    }
}
