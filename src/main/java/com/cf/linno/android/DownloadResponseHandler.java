/*
 * Handles the finished response of an LiApiHandler request and reports the outcome through the
 * owner's StatusCallback. From the owner's flags and API path it decides whether to pass on the
 * response text, unzip it, or save a downloaded file. A non-raw response must parse as JSON with a
 * status below 400 before any file handling. The unzip flag is checked before the path prefixes.
 * Every branch except the cancel marker reaches owner.finish, either directly or through onError.
 */
package com.cf.linno.android;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class DownloadResponseHandler implements ApiListener {

    DownloadResponseHandler(LiApiHandler owner) {
        this.owner = owner;
    }

    final LiApiHandler owner;

	@Override
	public void onResponse(final HashMap<String, Object> res) {
        try {
            // A missing "response" entry makes toString throw NullPointerException, which the
            // outer catch turns into an error status.
            String response = res.get("response").toString();
            // The marker comes from CancellableRequestTask after a cancellation. It is reported as
            // success with the marker as data, and finish is not called on this path.
            if ("Linno_Download_Canceled".equals(response)) {
                this.owner.statusCallback.onStatus(true, owner.apiName, response);
            } else {
                Map<String, Object> header = (Map<String, Object>) res.get("header");
                try {
                    if (!this.owner.rawResponse) {
                        JSONObject jsonObj = LocaleUtil.parseJson(response);
                        if (jsonObj == null) {
                            onError(new LinnoError("response json data is empty"));
                            return;
                        }
                        // The status field is compared as an integer. A value of 400 or above is
                        // treated as an error, and only its description text is reported.
                        if (Integer.parseInt(jsonObj.getString("status")) >= 400) {
                            // error
                            onError(new LinnoError(jsonObj.getString("description")));
                            return;
                        }
                    }

                    if (this.owner.unzip) {
                        // unzip
                        if (this.owner.unzipAndSave((String) res.get("response_byte"),this.owner.unzipPath)) {
                            // For deco paths, the status data is the last path segment without its
                            // extension: a path ending in "/abc.zip" gives "abc", and one ending
                            // in "/abc" also gives "abc". Other paths report no status after a
                            // successful unzip, though finish still runs.
                            if (owner.apiPath.startsWith(LiApiHandler.DECO_PATH_PREFIX)) {
                                int lastSlash = owner.apiPath.lastIndexOf("/");
                                int lastDot = owner.apiPath.lastIndexOf(".");
                                String fname;
                                // The test lastDot <= lastSlash also covers a missing dot (-1) and
                                // a dot that appears only in a directory name, so "/a.b/c" gives
                                // "c".
                                if (lastDot <= lastSlash) {
                                    fname = owner.apiPath.substring(lastSlash + 1);
                                } else {
                                    fname = owner.apiPath.substring(lastSlash + 1, lastDot);
                                }
                                this.owner.statusCallback.onStatus(true, owner.apiName, fname);
                            }
                        } else {
                            onError(new LinnoError("could not unzip and save deco"));
                            return;
                        }
                    } else if (this.owner.apiPath.startsWith(LiApiHandler.DOWNLOAD_PATH_PREFIX) || this.owner.apiPath.startsWith(LiApiHandler.ALT_DOWNLOAD_PATH_PREFIX)) {

                        // When the header has content-length, that size is checked against the
                        // file the request wrote. Without that header, the file is saved
                        // unchecked.
                        if (header.containsKey("content-length")) {
                            int resSize = 0;
                            try {
                                // Header values are a List whose toString gives "[123]", so
                                // stripping the brackets leaves "123". A parse failure leaves
                                // resSize at 0, which the next check reports as File not found.
                                String contentLength = ((List) header.get("content-length")).toString().replace("[", "").replace("]", "");
                                int size = Integer.parseInt(contentLength);
                                resSize = size;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if ( resSize <= 1) {
                                onError( new LinnoError("File not found") );
                                return;
                            } else {
                                File dlFile = new File((String) res.get("response_byte"));
                                long dlFileSize = dlFile.length();
                                // A size mismatch is reported as "SDCard size over" when external
                                // storage has under 1000 KB free, and as "Download size error"
                                // otherwise. For example, 2000 free blocks of 4096 bytes give 4 ×
                                // 2000 = 8000 KB, which is the second case.
                                if ( resSize != dlFileSize ) {
                                    StatFs fs;
                                    String sExterStorage = Environment.getExternalStorageDirectory().getAbsolutePath();
                                    fs = new StatFs(sExterStorage);
                                    int blocksize  = fs.getBlockSize()/1024;// KB単位
                                    int blocks     = fs.getAvailableBlocks();
                                    
                                    int availableSize = blocksize * blocks; // KB単位

                                    if ( availableSize < 1000 ) {
                                        onError(new LinnoError("SDCard size over"));
                                        return;
                                    } else {
                                        onError(new LinnoError("Download size error"));
                                        return;
                                    }
                                }
                            }
                        }
                        // save
                        if (this.owner.saveFile((String) res.get("response_byte"),this.owner.filePath,header)) {
                            this.owner.statusCallback.onStatus(true, owner.apiName, (String) res.get("downloaded_file"));
                        } else {
                            onError(new LinnoError("could not save file"));
                            return;
                        }

                    } else if (this.owner.apiPath.startsWith(LiApiHandler.NONBLOCK_PATH_PREFIX)) {
                        if (this.owner.unzipAndSave((String) res.get("response_byte"),this.owner.unzipPath)) {
                            this.owner.statusCallback.onStatus(true, owner.apiName, "sucess dl nonblock file");
                        } else {
                            onError(new LinnoError("could not unzip and save nonblock file"));
                            return;
                        }
                    } else {
                        this.owner.statusCallback.onStatus(true, owner.apiName, response);
                    }

                    // Reached after a success status or after a non-deco unzip. Every error branch
                    // returns through onError, which calls finish itself.
                    this.owner.finish();

                } catch (JSONException e) {
                    onError(new LinnoError(e.getMessage()));
                } catch (LinnoError e) {
                    onError(new LinnoError(e.getMessage()));
                }

            }
        } catch (NullPointerException e) {
            onError(new LinnoError(e.getMessage()));
        }
	}

	/**
	 * Reports failure with the error message as data and then releases the owner. onResponse calls
	 * it directly for each error it detects.
	 */
	@Override
	public void onError(final LinnoError e) {
		this.owner.statusCallback.onStatus(false, owner.apiName, e.getMessage());
        this.owner.finish();
	}

}
