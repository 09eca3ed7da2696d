/*
 * Provides SDK helpers that read device and app details through the context held by SdkContext,
 * and that check keys and values before use. The device readers return an empty string when the
 * context, a system service or the package data is missing. getAppVersion and getGooglePlayVersion
 * can still pass on a null versionName. The validators test their rules in a fixed order, log one
 * USAGE message under PRMCONTEXT for the first rule broken, and return false. hasControlChars is
 * shared by the key and value checks.
 */
package jp.co.weltalin.android.yssens;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

final class ULTUtil {
    // 予約キーの配列
    protected final static String[] reservedKeys = {"ltarget", "_p", "viewtime", "scrnpos"};

    // アプリのバージョン名を取得する
    // 使う場合 は呼出側で null のチェックが必要
    static String getAppVersion() {
        if (SdkContext.getInstance().context == null) {
            return "";
        }

        try {
            PackageManager pkgMgr = SdkContext.getInstance().context.getPackageManager();
            if(pkgMgr == null) {
                return "";
            }

            PackageInfo pkgInfo = pkgMgr.getPackageInfo(SdkContext.getInstance().context.getPackageName(), 0);
            if(pkgInfo == null) {
                return "";
            }

            // versionName is returned as is and may be null. "" means the context, package manager
            // or package info was missing, or the lookup failed.
            String ver = pkgInfo.versionName;

            return ver;
        } catch (PackageManager.NameNotFoundException e) {
            SdkLog.log("パッケージビルドバージョン取得に失敗しました");
            SdkLog.log("YSSensULTUtil.getAppVersion", e);
        }

        return "";
    }

    // 指定された boolean を "on" または "off" に変えた String にして返す
    static String onOff(boolean v) {
        return v ? "on" : "off";
    }

    // キーの検査を行う
    // キーとして以下は設定できません。
    // ・null または空文字
    // ・アンダーバー「_」で始まる文字列（"_p"、"_err_mtd"、"_err_st"を除く）
    // ・8文字より大きい文字列
    // ・制御文字を含む文字列
    public static boolean isValidKey(String key) {
        // 設定エラーのログ誘導文
        String logText = "";

        boolean f = true;

        //「キーとしてnull」または「キーとして空文字」のチェック。
        if ((key == null) || (key.equals("")) == true) {
            f = false;
            logText = "ULTキーとしてnullまたは空文字は設定できません。";
        }
        //「キーとしてアンダーバー「_」」のチェック。
        else if ((key.startsWith("_") == true) &&
                (key.equals("_p") == false) && (key.equals("_err_mtd") == false) && (key.equals("_err_st") == false) ) {
            f = false;
            logText = "ULTキーとしてアンダーバー「_」で始まる文字列（" + key + "）は設定できません。";
        }
        //「キーとしてサイズより大きい文字列」のチェック。半角/全角8文字。
        else if (key.length() > 8) {
            f = false;
            logText = "ULTキーとして8文字より大きい文字列（" + key + "）は設定できません。";
        }
        //「キーとして制御文字」のチェック。
        else if (hasControlChars(key) == true) {
            f = false;
            logText = "ULTキーとして制御文字（" + key + "）は設定できません。";
        }

        if (f == false) {
            SdkLog.log(LogLevel.USAGE, LogContext.PRMCONTEXT, logText);
        }
        return f;
    }

    // ページパラメータキーの検査を行う
    // null または空文字、A_ 始まり、予約キーは設定できない

    // <memo>
    //  "ltarget", "_p", "viewtime", "scrnpos" は内部の予約キーとして使用しているために、ここにも予約キーとして追加
    // </memo>
    static boolean isValidPageParamKey(String key) {
        boolean f = true;
        //sdkのKVP以外の予約語かどうかをチェック
        String logText = "";
        // The labeled block lets each failed check break out at once, so only the first problem is
        // logged.
        findError: {
            //「キーとしてnull」または「キーとして空文字」のチェック。
            if ((key == null) || (key.equals("")) == true) {
                f = false;
                logText = "ULTのページパラメータキーとしてnullまたは空文字は設定できません。";
                break findError;
            }

            //「キーとしてA_」のチェック。
            if (key.startsWith("A_") == true) {
                f = false;
                logText = "ULTのページパラメータキーとして「A_」で始まる文字列（" + key + "）は予約語に含まれるため、設定できません。";
                break findError;
            }

            for (String reservedKey : ULTUtil.reservedKeys) {
                if (key.equals(reservedKey) == true) {
                    f = false;
                    logText = "ULTのページパラメータキーとして "+key+" は予約語に含まれるため、設定できません。";
                    break findError;
                }
            }
        }

        if (f == false) {
            SdkLog.log(LogLevel.USAGE, LogContext.PRMCONTEXT, logText);
        }
        return f;
    }

    static String getDensity() {

        if (SdkContext.getInstance().context == null) {
            return "";
        }

        // The density factor goes through Float.toString, so a factor of 2 gives "2.0".
        String viewScale = Float.toString(SdkContext.getInstance().context.getResources().getDisplayMetrics().density);
        return viewScale;
    }

    static String getScreenSize() {
        if (SdkContext.getInstance().context == null) {
            return "";
        }

        // 画面サイズ
        WindowManager wm = (WindowManager) SdkContext.getInstance().context.getSystemService(Context.WINDOW_SERVICE);
        if(wm == null) {
            return "";
        }

        Display disp = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        disp.getMetrics(metrics);

        StringBuilder sb = new StringBuilder();

        // When the orientation string is "0" the size is written width x height, otherwise height
        // x width. Metrics of 1080 wide by 1920 high give "1080x1920" for "0" and "1920x1080"
        // otherwise.
        if(SdkContext.getInstance().getOrientation().equals("0")){
            sb.append(Integer.toString(metrics.widthPixels));
            sb.append('x');
            sb.append(Integer.toString(metrics.heightPixels));
        } else {
            sb.append(Integer.toString(metrics.heightPixels));
            sb.append('x');
            sb.append(Integer.toString(metrics.widthPixels));
        }
        return sb.toString();
    }

    static String getMobileCountryCode() {

        if (SdkContext.getInstance().context == null) {
            return "";
        }

        // mobile country code mcc
        String mcc = "";
        TelephonyManager telephonyManager = (TelephonyManager) SdkContext.getInstance().context.getSystemService(Context.TELEPHONY_SERVICE);
        if(telephonyManager == null) {
            return "";
        }

        // The SIM operator string is the 3-digit MCC followed by the MNC. "12345" gives "123"
        // here, and operators shorter than 5 characters give "".
        String simOperator = telephonyManager.getSimOperator();
        if(simOperator != null && !simOperator.equals("")){
            if( simOperator.length() >= 5) {
                mcc = simOperator.substring(0,3);
            } else {
                mcc = "";
            }
        } else {
            mcc = "";
        }

        return mcc;
    }

    static String getMobileNetworkCode() {

        if (SdkContext.getInstance().context == null) {
            return "";
        }

        // mobile network code
        String mnc = "";
        TelephonyManager telephonyManager = (TelephonyManager) SdkContext.getInstance().context.getSystemService(Context.TELEPHONY_SERVICE);
        // telephonyManagerがnullなら mnc : "";
        if(telephonyManager == null){
            return "";
        }

        String simOperator = telephonyManager.getSimOperator();
        if(simOperator == null || simOperator.equals("")){
            mnc = "";
        } else {
            if( simOperator.length() >= 5){
                // Takes everything after the 3-digit MCC, so "12345" gives "45" and "123456" gives
                // "456".
                mnc = simOperator.substring(3);
            } else {
                mnc = "";
            }
        }

        return mnc;
    }

    static String getPhoneTypeName() {
        if (SdkContext.getInstance().context == null) {
            return "";
        }

        TelephonyManager telephonyManager = (TelephonyManager) SdkContext.getInstance().context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return "";
        }

        // Any other phone type, such as PHONE_TYPE_NONE, stays "UNKNOWN". "" is returned only when
        // the context or the telephony service is missing.
        String result = "UNKNOWN";
        switch (telephonyManager.getPhoneType()) {
            case TelephonyManager.PHONE_TYPE_GSM:
                result = "GSM";
                break;
            case TelephonyManager.PHONE_TYPE_CDMA:
                result = "CDMA";
                break;
            case TelephonyManager.PHONE_TYPE_SIP:
                result = "SIP";
                break;
        }
        return result;
    }

    // バリューの検査を行う
    public static boolean isValidValue(String Value) {
        boolean f = true;
        String logText = "";
        //バリューエラーのログ誘導文
        findError: {
            //「バリューとしてnull」または「バリューとして空文字」のチェック。
            if ((Value == null) || (Value.equals("")) == true) {
                f = false;
                logText = "ULTバリューとしてnullまたは空文字は設定できません。";
                break findError;
            }

            //「バリューとしてサイズより大きい文字列」のチェック。半角/全角300文字。
            if (Value.length() > 300) {
                f = false;
                logText = "ULTバリューとして300文字より大きい文字列（" + Value + "）は設定できません。";
                break findError;
            }

            //「バリューとして制御文字」のチェック。
            if (hasControlChars(Value) == true) {
                f = false;
                logText = "ULTバリューとして制御文字（" + Value + "）は設定できません。";
                break findError;
            }
        }

        if (f == false) {
            SdkLog.log(LogLevel.USAGE, LogContext.PRMCONTEXT, logText);
        }

        return f;
    }

    // 文字列に制御文字を含むか否かを調べる
    static boolean hasControlChars(String s) {
        boolean ret = false;
        // Character.isISOControl matches U+0000 to U+001F and U+007F to U+009F, so tab and newline
        // count. s must not be null; both validators check null before calling.
        for(char c: s.toCharArray()) {
            if(Character.isISOControl(c)) {
                ret = true;
                break;
            }
        }

        return ret;
    }

    static String getGooglePlayVersion() {
        String reflectStr = "";

        if (SdkContext.getInstance().context == null) {
            return reflectStr;
        }

        try {
            PackageManager pm = SdkContext.getInstance().context.getPackageManager();
            if (pm == null) {
                return reflectStr;
            }

            // Throws NameNotFoundException when the Play Store package is absent; the catch below
            // keeps the result "".
            ApplicationInfo ai = pm.getApplicationInfo("com.android.vending", 0);
            if (ai == null) {
                return reflectStr;
            }

            // getPackageInfoの場合PackageInfoのversionName あるいは versionCode が取得できる
            if (ai.packageName.equals("com.android.vending")) {
                PackageInfo pi = pm.getPackageInfo("com.android.vending", 0);
                if (pi != null) {
                    // versionName is passed on as is, so the result can be null here.
                    reflectStr = pi.versionName;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            SdkLog.log("GooglePlayのバージョン取得失敗");
        } catch(Exception e) {
            SdkLog.log("GooglePlayのバージョン取得失敗");
            SdkLog.log("YSSensULTUtil.getGooglePlayVersion", e);
        }

        return reflectStr;
    }
}
