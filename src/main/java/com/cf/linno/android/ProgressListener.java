/*
 * Receives progress as a current value measured against a target value.
 */
package com.cf.linno.android;

public interface ProgressListener {

    /**
     * 進捗を通知する
     */
    void onProgress(int target, int current);

}
