/*
 * Configures the shared LiApiHandler fields for two font requests and starts each with execute.
 * One is a raw GET that downloads one font into saveLocation/id, with optional progress and
 * cancellation. The other is a JSON POST for the manual list, whose parameters come from app
 * resources, the version code and the device SDK level.
 */
package com.cf.linno.android;

public class FontApi extends com.cf.linno.android.LiApiHandler {

    public FontApi(final Linno linno, final StatusCallback statusCallback) {
        this.linno = linno;
        this.statusCallback = statusCallback;
    }

    /**
     * The id serves both as the last segment of the API path and as the file name, so id "abc"
     * with saveLocation "/data/f" saves to "/data/f/abc".
     */
    public void downloadFont(final String id, final String saveLocation, final LiApiHandler.LiCancellationToken cancelToken, final ProgressListener progressListener) {
        this.apiPath = "/v1nonblock/font/get/" + id;
        this.httpMethod = "GET";
        this.rawResponse = true;
        this.filePath = saveLocation + "/" + id;
        this.apiName = "nonblockfont.download";
        this.progressListener = progressListener;
        this.cancellationToken = cancelToken;
        execute();
    }

    public void requestManualList(final String currentDataVer){
        this.apiPath = "/v1nonblock/font/info/peta_manuallist";
        this.httpMethod = "POST";
        this.rawResponse = false;
        this.params.putString("lang", this.context.getString(R.string.config_default_lang));
        this.params.putString("app_id", "2");
        this.params.putString("app_name", this.context.getString(R.string.config_app_name));
        this.params.putString("app_ver", String.valueOf(apps.android.common.util.MediaScanner.getVersionCode(this.context)));
        this.params.putString("client_os_version", String.valueOf(android.os.Build.VERSION.SDK_INT));
        this.params.putString("current_data_ver",currentDataVer);
        this.apiName = "nonblockfont.getpetafontmanuallist";
        execute();
    }
}
