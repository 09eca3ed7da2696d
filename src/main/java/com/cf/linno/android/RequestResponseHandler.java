/*
 * Handles the response of a request started by RequestStartCallback, reaching the LiApiHandler
 * through that callback's handler field. A non-raw response must be JSON with a status below 400,
 * but for 402, 500 and 900 the whole response text is reported instead of the description. After
 * that, an unzip request is size-checked and extracted, a "photo.get" call reports the
 * response_byte entry, and any other call reports the response text. Each handled outcome ends in
 * finish, either directly or through onError.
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

class RequestResponseHandler implements ApiListener {

    RequestResponseHandler(RequestStartCallback owner) {
        this.owner = owner;
    }

    final RequestStartCallback owner;

	@Override
	public void onResponse(final HashMap<String, Object> res) {
        try {
			String response = res.get("response").toString();

			try {
                if (!this.owner.handler.rawResponse) {
                    JSONObject jsonObj = LocaleUtil.parseJson(response);
                    if (jsonObj == null) {
                        onError(new LinnoError("response json data is empty"));
                        return;
                    }
                    // Because 402, 500 and 900 are all at least 400, they are tested inside this
                    // branch. They pass the full JSON text rather than only the description.
                    if (Integer.parseInt(jsonObj.getString("status")) >= 400) {
                        // error
                        if (Integer.parseInt(jsonObj.getString("status")) == 402) {
                            onError(new LinnoError(response));
                            return;
                        }
                        if (Integer.parseInt(jsonObj.getString("status")) == 500) {
                            onError(new LinnoError(response));
                            return;
                        }
                        if (Integer.parseInt(jsonObj.getString("status")) == 900) {
                            onError(new LinnoError(response));
                            return;
                        }
                        onError(new LinnoError(jsonObj.getString("description")));
                        return;
                    }
                }

                if (this.owner.handler.unzip) {
                    Map<String, Object> header = (Map<String, Object>) res.get("header");
                    // Unlike DownloadResponseHandler, this handler requires the content-length
                    // header: a missing header or entry throws NullPointerException, which is
                    // caught below as an error status. The List toString "[123]" becomes "123"
                    // once the brackets are removed.
                    String contentLength = ((List) header.get("content-length")).toString().replace("[", "").replace("]", "");
                    
                    // A length of 0 or 1 is treated as a missing file.
                    if (Integer.parseInt(contentLength) <= 1) {
                        onError( new LinnoError("File not found") );
                        return;
                    } else {
                        File dlFile = new File((String) res.get("response_byte"));
                        long dlFileSize = dlFile.length();

                        if ( Integer.parseInt(contentLength) != dlFileSize ) {
                            String sExterStorage = Environment.getExternalStorageDirectory().getAbsolutePath();
                            StatFs fs = new StatFs(sExterStorage);
                            int blocks = fs.getAvailableBlocks();
                            // This converts the free block count to bytes, then divides by
                            // 1024*1024 to get the free size in megabytes.
                            int availableSize = (int)((long)blocks * fs.getBlockSize() / 1024 / 1024);

                            // Under 1 MB free is reported as "SDCard size over". For example, 200
                            // free blocks of 4096 bytes give 819200 bytes, which is 0 MB, so that
                            // message is chosen. Either message returns without unzipping.
                            if( availableSize < 1 ){
                                onError(new LinnoError("SDCard size over"));
                            } else {
                                onError(new LinnoError("Download size error"));
                            }
                            return;
                        }
                    }

					// unzip
                    if (this.owner.handler.unzipAndSave((String) res.get("response_byte"),this.owner.handler.unzipPath)) {
                        this.owner.handler.statusCallback.onStatus(true, owner.handler.apiName, "sucess dl deco");
                    } else {
                        onError(new LinnoError("could not unzip and save deco"));
                        return;
                    }
				} else if ("photo.get".equals(this.owner.handler.apiName)) {
					// The photo call reports the response_byte entry itself, not the response
					// text.
					this.owner.handler.statusCallback.onStatus(true, owner.handler.apiName, res.get("response_byte"));
				} else {
					this.owner.handler.statusCallback.onStatus(true, owner.handler.apiName, response);
				}

                this.owner.handler.finish();

            } catch (JSONException e) {
                onError(new LinnoError(e.getMessage()));
            } catch (LinnoError e) {
                onError(new LinnoError(e.getMessage()));
            }
        } catch (NullPointerException e) {
            onError(new LinnoError(e.getMessage()));
        }
	}

	/**
	 * Reports failure with the message as data and finishes the handler. onResponse calls it for
	 * every error it detects.
	 */
	@Override
	public void onError(final LinnoError e) {
		this.owner.handler.statusCallback.onStatus(false, owner.handler.apiName, e.getMessage());
        this.owner.handler.finish();
	}

}
