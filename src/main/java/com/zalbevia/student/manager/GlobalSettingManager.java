/*
 * Central static access point for app-wide settings and paths. It reads build-time values from the
 * application's manifest meta-data (ISDEBUG, BASE_URL, WX_APP_ID, CUSTOM_CONFIG_ID) and version
 * data from PackageManager. It resolves download, cache and per-feature directories on external or
 * internal storage, and keeps small values in one shared preference file through StorageUtils.
 * Three of the meta-data values are cached in static fields after the first read. The directory
 * helpers all build on getDownloadPath, whose result ends in a slash. clearUserData wipes those
 * folders, the image cache and local caches, then resets preferences while keeping the login
 * token.
 */
package com.zalbevia.student.manager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.zalbevia.student.StudentApp;
import com.zalbevia.util.StorageUtils;
import com.zalbevia.util.TimeFormatter;

import java.io.File;

/**
 * 全局设置
 */
public class GlobalSettingManager
{
    /**
     * Static caches shared by the whole process, where null means not yet read; a string field
     * whose key is absent stays null, so its meta-data is read again on every call.
     */
    private static Boolean isDebugFlag = null;
    private static String baseUrl = null;
    private static String wxAppId = null;

    /**
     * 是否为调试状态
     */
    public static boolean isDebug(Context context){
        if(isDebugFlag==null){
            try {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                // getBoolean falls back to false when ISDEBUG is absent, so after a successful
                // lookup the flag is non-null and is never read again.
                isDebugFlag=appInfo.metaData.getBoolean("ISDEBUG", false);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return isDebugFlag;
    }

    public static String getBaseUrl(Context context){
        if(baseUrl==null){
            try {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                baseUrl=appInfo.metaData.getString("BASE_URL");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return baseUrl;
    }

    public static String getWxAppId(Context context){
        if(wxAppId==null){
            try {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                wxAppId=appInfo.metaData.getString("WX_APP_ID");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return wxAppId;
    }

    /**
     * Unlike the three getters above, nothing is cached here: the meta-data is read on each call,
     * and null comes back if the key is absent or the lookup fails.
     */
    public static String getCustomConfigId(Context context){
        String customConfigId=null;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            customConfigId=appInfo.metaData.getString("CUSTOM_CONFIG_ID");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return customConfigId;
    }
    /**
     * 获取包名
     */
    public static String getPackageName(Context context){
        // Each of the three version getters makes a fresh PackageManager query through
        // getPackageInfo.
        return getPackageInfo(context).applicationInfo.packageName;
    }

    /**
     * 获取APP版本名
     */
    public static String getVersionName(Context context){
        return getPackageInfo(context).versionName;
    }

    /**
     * 获取APP版本号
     */
    public static int getVersionCode(Context context){
        return getPackageInfo(context).versionCode;
    }

    /**
     * 获取包信息
     */
    private static PackageInfo getPackageInfo(Context context){
        // Any exception is printed and swallowed, which leaves null as the result.
        PackageInfo pi=null;

        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }

    /**
     * 初始化 获取下载的base路径
     */
    public static String getDownloadPath()
    {
        //首先判断sd卡是否存在、可用
        File dir = null;
        // With external storage mounted, the app-specific Download folder there is used; otherwise
        // the Download subfolder of internal files storage is used.
        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            //一般路径：/sdcard/Android/data/com.xx.xx/files
            dir = StudentApp.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            // getExternalFilesDir can return null even when storage is mounted; the path is then
            // rebuilt as Download under the external files root and created with mkdir, which
            // makes only that last level.
            if (dir==null) {
                Log.d("GlobalSettingManager", "External filesDir IS NULL");
                //SD卡挂载了, 但是却返回为空值
                dir=new File(StudentApp.getInstance().getExternalFilesDir(null),Environment.DIRECTORY_DOWNLOADS);
                if(!dir.exists()) {
                    Log.d("GlobalSettingManager", "External filesDir NOT EXIST");
                    dir.mkdir();
                }
            }
        }else{
            Log.d("GlobalSettingManager", "External filesDir not mounted");
            dir = new File(StudentApp.getInstance().getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
            if(!dir.exists())
                dir.mkdir();
        }
        Log.d("GlobalSettingManager", "file dir:" + dir.toString());
        // The trailing slash lets callers append names directly: for example, .../files/Download/
        // plus hw/ gives .../files/Download/hw/.
        return dir.getAbsolutePath()+"/";
    }

    public static String getCacheDirPath()
    {
        //首先判断sd卡是否存在、可用
        File dir = null;
        // Unlike getDownloadPath, this creates no directory, so the returned cache path may not
        // exist yet.
        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = getExternalCacheDir();
        }else {
            dir = StudentApp.getInstance().getCacheDir();
        }
        return dir.getAbsolutePath()+"/";
    }

    /**
     * SDK>=8时优先使用系统返回的外部缓存目录, 为空时拼接默认的外部缓存路径
     */
    public static File getExternalCacheDir(){
        File resultFile=null;
        // The system-provided cache dir is used when it is non-null; otherwise <external storage
        // root>/Android/data/<package>/cache/ is built by hand and not created.
        if (Build.VERSION.SDK_INT >= 8) {
            resultFile=StudentApp.getInstance().getExternalCacheDir();
            if(resultFile!=null) return resultFile;
        }
        String cacheDir = "/Android/data/" + StudentApp.getInstance().getPackageName() + "/cache/";
        resultFile=new File(Environment.getExternalStorageDirectory().getPath() + cacheDir);
        return resultFile;
    }

    public static String getHwDirPath(){
        // Each call recomputes the download root, and mkdirs also creates any missing parent
        // folders; the eval and upload helpers below follow the same pattern.
        String hwPath = GlobalSettingManager.getDownloadPath() + "hw/";
        File dir = new File(hwPath);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return hwPath;
    }

    public static String getEvalDirPath(){
        String evalPath = GlobalSettingManager.getDownloadPath() + "eval/";
        File dir = new File(evalPath);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return evalPath;
    }

    /** 获取当前更新下载的ID
     */
    public static long getUpdateDownloadId(Context context) {
        // -1 comes back when no update download id has been stored.
        return StorageUtils.getLong(context, "com_tiantian_student", "UPDATE_DOWNLOAD_ID", -1l);
    }

    public static void setUpdateDownloadId(Context context, long downloadID) {
        StorageUtils.putLong(context, "com_tiantian_student", "UPDATE_DOWNLOAD_ID", downloadID);
    }

    public static String getHwUploadPath(){
        // mkdirs creates hw/ as well if getHwDirPath was never called.
        String hwUploadPath = GlobalSettingManager.getDownloadPath() + "hw/upload/";
        File dir = new File(hwUploadPath);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return hwUploadPath;
    }

    public static String getEvalUploadPath(){
        String evalUploadPath = GlobalSettingManager.getDownloadPath() + "eval/upload/";
        File dir = new File(evalUploadPath);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return evalUploadPath;
    }

    public static String getCacheSize(){
        // The size of the download folder is added to the image loader's cache size, and the total
        // is formatted through TimeFormatter.
        return TimeFormatter.formatSize(StorageUtils.getFolderSize(new File(getDownloadPath())) + ImageLoader.getInstance().getCacheSize());
    }

    public static void clearUserData(Context context){

        StorageUtils.deleteFolder(GlobalSettingManager.getDownloadPath(), false);
        StorageUtils.deleteFolder(GlobalSettingManager.getCacheDirPath(), false);
        ImageLoader.getInstance().clearCache(context);

        //清除首页图片
        UserManager.getInstance().setHomepageImage(null);

        LocalCacheManager.getInstance(context).clear();
        resetPreferences(context);
    }

    /**
     * 保留token和首次VIP弹窗标记
     */
    public static void resetPreferences(Context context){
        // Both values are read before clearPreferences wipes the whole file and are written back
        // afterward. Every other key, such as LAST_OPEN_VERSION_CODE, is lost, so isVersionUpdated
        // reports true again until recordOpenVersion runs.
        String token = UserManager.getInstance(context).getToken();
        String hasUsedVipDialog = StorageUtils.getString(context, "com_tiantian_student", "FIRST_VIP_DIALOG");
        StorageUtils.clearPreferences(context, "com_tiantian_student");
        UserManager.getInstance(context).setToken(token);
        StorageUtils.putString(context, "com_tiantian_student", "FIRST_VIP_DIALOG", hasUsedVipDialog);
    }

    public static boolean isVersionUpdated(Context context){
        // The -1 default makes a first launch with no record count as updated. For example, a
        // stored 12 with a current 13 gives true; once recordOpenVersion stores 13, it gives
        // false.
        int lastVersionCode = StorageUtils.getInt(context, "com_tiantian_student", "LAST_OPEN_VERSION_CODE", -1);
        return GlobalSettingManager.getVersionCode(context) > lastVersionCode;
    }

    public static void recordOpenVersion(Context context){
        // Check isVersionUpdated before calling this, since storing the current code makes that
        // check return false.
        StorageUtils.putInt(context, "com_tiantian_student", "LAST_OPEN_VERSION_CODE", GlobalSettingManager.getVersionCode(context));
    }

}
