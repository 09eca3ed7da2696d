/*
 * Sends one contact message to the contact endpoint by filling the inherited params Bundle and
 * then calling execute. The Bundle gets the caller's text, device details and free storage
 * figures. Free space is measured with StatFs for external storage and for the data directory, and
 * is formatted as whole megabytes.
 */
package com.cf.linno.android;

import android.os.Environment;
import android.os.StatFs;

import java.text.DecimalFormat;

public class ContactApi extends LiApiHandler {

    public ContactApi(final Linno linno, final StatusCallback statusCallback) {
        this.linno = linno;
        this.statusCallback = statusCallback;
    }

    public void sendContact(final String appVer, final String userId, final String category, final String email, final String contact, final String error){
        this.apiPath = "/v1nonblock/contact/send";
        this.httpMethod = "POST";
        this.rawResponse = false;
        this.params.putString("app_id", "2");
        this.params.putString("app_category_type", "2");
        this.params.putString("os_ver", android.os.Build.VERSION.RELEASE);
        this.params.putString("app_ver", appVer);
        this.params.putString("user_id", userId);
        this.params.putString("category", category);
        this.params.putString("device_model", android.os.Build.MODEL);
        this.params.putString("mail", email);
        this.params.putString("contact", contact);
        this.params.putString("lang_code", LocaleUtil.getLangCode(this.context));
        this.params.putString("error", error);

        StatFs exterStat;
        StatFs bodyStat;
        try{
            // ストレージの空き容量取得
            exterStat = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
            bodyStat = new StatFs(Environment.getDataDirectory().getAbsolutePath());
            DecimalFormat decimalFormat = new DecimalFormat("#,###MB");
            // Block size is reduced to KB first, so the free size in MB is blocks × KB per block /
            // 1024. For example, 250000 free blocks of 4096 bytes give 250000 × 4 / 1024 = 976,
            // which the pattern formats as "976MB", while 1234 would become "1,234MB".
            int blocksize  = exterStat.getBlockSize()/1024;// KB単位
            int extAvailableBlocks     = exterStat.getAvailableBlocks();// 未使用ブロック数
            long extAvailableSize = extAvailableBlocks*blocksize/1024;

            String state = Environment.getExternalStorageState();

            blocksize  = bodyStat.getBlockSize()/1024;// KB単位
            int bodyAvailableBlocks     = bodyStat.getAvailableBlocks();// 未使用ブロック数
            long bodyAvailableSize = bodyAvailableBlocks*blocksize/1024;


            this.params.putString("body_capacity", decimalFormat.format(bodyAvailableSize));
            // The external free size is sent only when the storage state is mounted. Otherwise
            // sd_capacity is "-1", while mount still carries the raw state string.
            if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
                this.params.putString("sd_capacity", decimalFormat.format(extAvailableSize));
            } else {
                this.params.putString("sd_capacity", "-1");
            }
            this.params.putString("mount", state);
        } catch (IllegalArgumentException e){
            this.params.putString("body_capacity", "-1");
            this.params.putString("mount", "IllegalArgumentException");
            this.params.putString("sd_capacity", "-1");
        }

        this.apiName = "nonblockContact.send";
        execute();
    }

}
