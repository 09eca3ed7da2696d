package com.cf.linno.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.webkit.CookieSyncManager;

import com.cf.facebook.FacebookClient;
import com.cf.storage.pref.PrefStore;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client for the platform API. Keeps the OAuth tokens, runs the login flow
 * and creates the API clients.
 */
public final class Linno {
    
    /**
     * External storage root dir
     */
    public static final String storageDir = Environment.getExternalStorageDirectory().getPath() + "/PETAPIC/";
    /**
     * Saved user id file path
     */
    public static final String userFilePath = Linno.storageDir + "/.user.enc";
    
    private static Linno instance = null;
    
    String requestKey = "";
    String requestSecret = "";
    String requestExpDate = "";
    
    String accessKey = "";
    String accessSecret = "";
    String accessExpDate = "";
    
    private Bundle loginParams;
    
    AsyncApiClient asyncClient;    
    
    /**Client key string */
    final String clientKey;
    /**Secret key string */
    final String clientSecret;

    String appName = "linno";
    
    private String langCode = "en";
    private boolean useEncryption;
    
    /**
     * Latest context, replaced on each getInstance call
     */
    Context context;
    
    private boolean isMailRegister = false;
    
    private LinnoDialog loginDialog;
    
    private DialogCallback dialogCallback;
 
    /**Whether the current login flow is a registration*/
    boolean isRegister;
    Thread loginThread;
    
    FacebookClient oauthClient;
    
    LinnoAuthListener authListener;
    
    BooleanResultListener tokenListener;
    
    /**Result of the last user id encryption*/
    private int userIdCode = 0;
    
    /**
     * Creates a new Linno object with the specified client credentials and Android context.
     * 
     * @param clientKey The client key.
     * @param clientSecret The client secret.
     * @param context The Android context.
     * @param callback The dialog callback.
     */
    private Linno(String clientKey, String clientSecret, Context context, DialogCallback callback) {
        this.clientKey = clientKey;
        this.clientSecret = clientSecret;
        this.context = context;
        this.dialogCallback = callback;
    }

    public static Linno getInstance(String clientKey, String clientSecret, Context context, DialogCallback callback)
    {
        if (instance==null)
        {
            instance = new Linno(clientKey, clientSecret,context, callback);
        }
        else
        {
        	instance.setContext(context);
            instance.setDialogCallback(callback);
        }
        instance.loadSavedTokens();
        return instance;
    }

    public String getApiUrl() {
    	return "http://platform.service.example/smart/decopic";
    }
    
    public void setContext(Context context) {
        this.context = context;
    }
    
    public void setDialogCallback(DialogCallback dialogCallback) {
        this.dialogCallback = dialogCallback;
    }
    
    /**
     * Set the language code sent on login
     * @param langCode
     */
    public void setLangCode( String langCode ) {
    	this.langCode = langCode;
    }
    
    /**
     * Return langCode
     * @return
     */
    public String getLangCode() {
    	return this.langCode;
    }
    
    /**
     * Set innner encryption flag
     * @param encrypt
     */
    public void setUseEncryption( boolean encrypt ) {
        this.useEncryption = encrypt;
    }
    
    /**
     * Save encrypted userid to local disk
     * @param userId
     */
    public void saveEncryptedUserId( String userId ) {
        File filesDir = new File( storageDir );
        if( !filesDir.exists() )
            filesDir.mkdirs();
        Encryptor encryptor = new Encryptor( "YOUR_ENCRYPTION_KEY", userFilePath );
        userIdCode = encryptor.encrypt( userId, useEncryption );
    }
        
    /**
     * Authorize a user as a registration ("is_register" is "true").
     *
     * @param activity
     *            The Android Activity that will parent this dialog.
     * @param listener
     *            Callback interface for notifying the calling application that
     *            the dialog has completed.
     */
    public void authorize(final Activity activity,final LinnoAuthListener listener) {
        authorizeWithRegister(activity, "true", listener);
    }

    public void authorizeWithRegister(final Activity activity, String isRegister, final LinnoAuthListener listener)
    {
        authListener = listener;
        
        loginParams = new Bundle();
        loginParams.putString( "is_register", isRegister );
        String phoneNo = LocaleUtil.getPhoneNumber( activity );
        if( !phoneNo.equals("") )
            loginParams.putString( "mytel", phoneNo );
        loginParams.putString( "mode", "ON" );
        loginParams.putString( "langcode", langCode );
        loginParams.putString( "is_mailregister", isMailRegister ? "true": "false" );
        if(isRegister.equals("true"))
            this.isRegister = true;
        else
            this.isRegister = false;
        isMailRegister = false;
        requestOAuthToken(activity);
    }
    
    private void requestOAuthToken( final Activity activity ) {
        String url;
        String header;
        try {
            String paramStr = "";
            if( loginParams != null ) {
                for( Object key : loginParams.keySet() ) {
                    paramStr += key.toString() + "=" + URLEncoder.encode( loginParams.getString( key.toString() ), "UTF-8" ) + "&";
                }
                url = "https://platform.service.example/api/oauth/requesttoken?" + (paramStr.equals("") ? paramStr : paramStr.substring( 0, paramStr.length() - 1 ) );
            }
            else
                url = "https://platform.service.example/api/oauth/requesttoken";
            
            String callbackUrl = isRegister ? "https://platform.service.example/api/oauth/callback" : "https://platform.service.example/api/oauth/recallback";
            header = LocaleUtil.buildAuthHeader( url, "GET", callbackUrl, "https://platform.service.example/api/oauth/finish", clientKey, clientSecret, "", "", "", "", null, "" );
        } catch( Exception e ) {
            authListener.onError(new LinnoError("Failed to create oauth header."));
            return;
        }
        
        CookieSyncManager.createInstance(activity);
        showLoginDialog( activity, url, header, new AuthorizeListener( this ) );
    }
    
    /**
     * Shows the login dialog unless one is already showing.
     * 
     * @param activity
     *            the calling Activity
     * @param url
     *            the request token url
     * @param sign
     *            the OAuth header
     * @param listener
     *            the callback interface
     */
    public void showLoginDialog( final Activity activity, String url, String sign, LinnoAuthListener listener ) {
        if( loginDialog == null || !loginDialog.isShowing() ) {
            loginDialog = new LinnoDialog( activity, url, sign, dialogCallback, listener );
            if( isRegister )
                loginDialog.setIsRegister(true);
            else
                loginDialog.setIsRegister(false);
            loginDialog.show();
        }
    }
    
    public void loadSavedTokens() {
        PrefStore ps = new PrefStore(appName,context);
        requestKey = ps.get("request_key");
        requestSecret = ps.get("request_secret");
        requestExpDate = ps.get("request_expdate");
        accessKey = ps.get("access_key");
        accessSecret = ps.get("access_secret");
        accessExpDate = ps.get("access_expdate");
    }

    /**
     * Make an asynchronous request to Open API signed with the access token.
     * 
     * @param method
     *            parameter method indicates which method to be called.
     * @param parameters
     *            parameter is necessary params for api call.
     * @param uploadFileName
     *            parameteris fileName for upload file
     * @param httpMethod
     *            parameter indicates http method for api call.
     *            (for example:"GET","POST")
     * @param useUploadCall
     *            parameteris indicated upload call or not(direct call of JSONObject)
     * @param apiListener
     *            the callback interface
     */
    public void callApi( final String method, Bundle parameters, String uploadFileName, String httpMethod, boolean useUploadCall, ApiListener apiListener ) {
        callApiSync( method, parameters, uploadFileName, httpMethod, useUploadCall, false, apiListener );
    }

    public HashMap<String, Object> callApiSync( final String method, Bundle parameters, String uploadFileName, String httpMethod, boolean useUploadCall, boolean sync, ApiListener apiListener ) {
        String url = "https://platform.service.example/api" + method;
        
        HashMap<String, Object> result = null;
        try {
            String accTokHeader = "";
            accTokHeader = LocaleUtil.buildAuthHeader( url, httpMethod, "", "", clientKey, clientSecret, "", "", accessKey, accessSecret, parameters, "" );
            if( sync )
                result = LocaleUtil.requestSync( context, url, httpMethod, parameters, uploadFileName, useUploadCall, accTokHeader );
            else {
                if( asyncClient == null )
                    asyncClient = new AsyncApiClient();
                asyncClient.execute( context, url, parameters, httpMethod, accTokHeader, uploadFileName, useUploadCall, null, apiListener, new ApiRequestHandler(this) );
                result = null;
            }
        } catch ( Exception e ) {
            // errors leave the result null
        }
        
        return result;
    }
    
    /**
     * Make an asynchronous request to Open API that can be cancelled.
     * 
     * @param method
     *            parameter method indicates which method to be called.
     * @param parameters
     *            parameter is necessary params for api call.
     * @param uploadFileName
     *            parameteris fileName for upload file
     * @param httpMethod
     *            parameter indicates http method for api call.
     *            (for example:"GET","POST")
     * @param useUploadCall
     *            parameteris indicated upload call or not(direct call of JSONObject)
     * @param apiListener
     *            the callback interface
     * @param cancelToken
     *            Cancellation token
     * @param progressListener
     *            progress callback
     */
    public void callApiWithCancel( final String method, Bundle parameters, String uploadFileName, String httpMethod,
                                   boolean useUploadCall, ApiListener apiListener, LiApiHandler.LiCancellationToken cancelToken, ProgressListener progressListener)
    {
        callApiSyncWithCancel( method, parameters, uploadFileName, httpMethod, useUploadCall, false, apiListener, cancelToken, progressListener );
    }

    /**
     * Make a request to Open API without cancellation token or progress listener.
     * @param method
     *            parameter method indicates which method to be called.
     * @param parameters
     *            parameter is necessary params for api call.
     * @param uploadFileName
     *            parameteris fileName for upload file
     * @param httpMethod
     *            parameter indicates http method for api call.
     *            (for example:"GET","POST")
     * @param useUploadCall
     *            parameteris indicated upload call or not(direct call of JSONObject)
     * @param sync
     *            whether the call is made synchronously
     * @param apiListener
     *            the callback interface
     * @return the response of a synchronous call, otherwise null
     */
    public HashMap<String, Object> callApiSyncDefault( final String method, Bundle parameters, String uploadFileName, String httpMethod,
                               boolean useUploadCall, boolean sync, ApiListener apiListener) {
        return callApiSyncWithCancel( method, parameters, uploadFileName, httpMethod, useUploadCall, sync, apiListener, null, null );
    }
    /**
     * Make a request to Open API without access token.
     * 
     * @param method
     *            parameter method indicates which method to be called.
     * @param parameters
     *            parameter is necessary params for api call.
     * @param uploadFileName
     *            parameteris fileName for upload file
     * @param httpMethod
     *            parameter indicates http method for api call.
     *            (for example:"GET","POST")
     * @param useUploadCall
     *            parameteris indicated upload call or not(direct call of JSONObject)
     * @param sync
     *            whether the call is made synchronously
     * @param apiListener
     *            the callback interface
     * @param cancelToken
     *            Cancellation token
     * @param progressListener
     *            progress callback
     * @return the response of a synchronous call, otherwise null
     */
    public HashMap<String, Object> callApiSyncWithCancel( final String method, Bundle parameters, String uploadFileName, String httpMethod,
                                                          boolean useUploadCall, boolean sync, ApiListener apiListener, LiApiHandler.LiCancellationToken cancelToken, ProgressListener progressListener)
    {
        String url = "https://platform.service.example/api" + method;
        
        HashMap<String, Object> result = null;
        try {
            String accTokHeader = "";
            accTokHeader = LocaleUtil.buildAuthHeader( url, httpMethod, "", "", clientKey, clientSecret, "", "", "", "", parameters, "" );
            if( sync )
                result = LocaleUtil.requestSync( context, url, httpMethod, parameters, uploadFileName, useUploadCall, accTokHeader );
            else {
                if( asyncClient == null )
                    asyncClient = new AsyncApiClient();
                asyncClient.execute( context, url, parameters, httpMethod, accTokHeader, uploadFileName, useUploadCall, null, apiListener, new ApiRequestHandlerAsync(this), cancelToken, progressListener );
                result = null;
            }
        } catch ( Exception e ) {
            // errors leave the result null
        }
        
        return result;
    }

    /**
     * Request Validation for latest request token
     * @return
     */
    public boolean isRequestTokenValid() {
        return LocaleUtil.isDateValid( this.requestExpDate );
    }
    
    /**
     * Request Validation for latest access token
     * @return
     */
    public boolean isAccessTokenValid() {
        return LocaleUtil.isDateValid( this.accessExpDate );
    }
    
    /**
     * Manual request for access token
     */
    public void requestAccessToken(BooleanResultListener listener) {
        requestAccessTokenWith( false, listener );
    }
    
    public boolean requestAccessTokenWith(boolean sync, BooleanResultListener listener) {
        String url = "https://platform.service.example/api/oauth/accesstoken";
        
        this.tokenListener = listener;
       
        boolean result = false;
        
        try {
            String sigbase = requestKey + requestSecret;
            String accTokHeader = LocaleUtil.buildAuthHeader( url, "POST", "", "", this.clientKey, this.clientSecret, requestKey, requestSecret, "", "", null, sigbase );
            Bundle params = new Bundle();
            if( sync ) {
                HashMap<String, Object> data = LocaleUtil.requestSync( this.context, url, "POST", params, null, false, accTokHeader );
                JSONObject jsonObject = null;
                jsonObject = LocaleUtil.parseJson( data.get("response").toString() );
                this.accessKey = jsonObject.get("access_token").toString();
                this.accessSecret = jsonObject.get("access_secret").toString();
                this.accessExpDate = jsonObject.get("expire_datetime").toString();
                PrefStore ps = new PrefStore( this.appName, this.context );
                ps.put( "access_key", accessKey );
                ps.put( "access_secret", accessSecret );
                ps.put( "access_expdate", accessExpDate );
                Log.d("SDK","Sync::expdate=" + this.accessExpDate );
                result = true;
            }
            else {
                if( asyncClient == null )
                    asyncClient = new AsyncApiClient();
                asyncClient.execute( context, url, params, "POST", accTokHeader, null, false, null, new TokenRequestListener(this) );
                result = true;
            }
        } catch( LinnoError | JSONException e ) {
            // failed request or response; result stays false
        } catch ( Exception e ) {
            if( !sync )
                tokenListener.onResult( false );
            result = false;
        }
        
        return result;
    }
    
    /**
     * Creates a {@link UserApi} bound to the current context.
     * @param callback
     * @return
     */
    public UserApi createSessionClient( final StatusCallback callback ) {
        UserApi api = new UserApi( this, callback );
        api.setContext( this.context );
        return api;
    }
    
    /**
     * Creates a {@link PushApi} bound to the current context.
     * @param callback
     * @return
     */
    public PushApi createPinClient( final StatusCallback callback ) {
        PushApi api = new PushApi( this, callback );
        api.setContext( this.context );
        return api;
    }
    
    /**
     * Creates a {@link FontApi} bound to the current context.
     * @param callback
     * @return
     */
    public FontApi createNetClient(final StatusCallback callback ) {
        FontApi api = new FontApi( this, callback );
        api.setContext( this.context );
        return api;
    }
    
    /**
     * Creates a {@link NonblockBackgroundApi} bound to the current context.
     * @param callback
     * @return
     */
    public NonblockBackgroundApi createLoginClient( final StatusCallback callback ) {
        NonblockBackgroundApi api = new NonblockBackgroundApi( this, callback );
        api.setContext( this.context );
        return api;
    }
    
    /**
     * Creates a {@link TemplateApi} bound to the current context.
     * @param callback
     * @return
     */
    public TemplateApi createUserClient( final StatusCallback callback ) {
        TemplateApi api = new TemplateApi( this, callback );
        api.setContext( this.context );
        return api;
    }
    
    /**
     * Creates an {@link InviteApi} bound to the current context.
     * @param callback
     * @return
     */
    public InviteApi createTokenClient( final StatusCallback callback ) {
        InviteApi api = new InviteApi( this, callback );
        api.setContext( this.context );
        return api;
    }
    
    /**
     * Creates a {@link HelpApi} bound to the current context.
     * @param callback
     * @return
     */
    public HelpApi createOAuthClient( final StatusCallback callback ) {
        HelpApi api = new HelpApi( this, callback );
        api.setContext( this.context );
        return api;
    }
    
    /**
     * Creates a {@link NewsApi} bound to the current context.
     * @param callback
     * @return
     */
    public NewsApi createQueryClient( final StatusCallback callback ) {
        NewsApi api = new NewsApi( this, callback );
        api.setContext( this.context );
        return api;
    }
    
    /**
     * Creates a {@link ContactApi} bound to the current context.
     * @param callback
     * @return
     */
    public ContactApi createMailClient( final StatusCallback callback ) {
        ContactApi api = new ContactApi( this, callback );
        api.setContext( this.context );
        return api;
    }
    
    /**
     * Creates an {@link OpenInfoApi} bound to the current context.
     * @param callback
     * @return
     */
    public OpenInfoApi createRegistClient( final StatusCallback callback ) {
        OpenInfoApi api = new OpenInfoApi( this, callback );
        api.setContext( this.context );
        return api;
    }
    
    /** Get OAuth header for a GET request to the url, signed with the access token*/
    public String fetchUrl( String url ) {
        String result = "";
        try {
            result = LocaleUtil.buildAuthHeader(url, "GET", "", "", clientKey, clientSecret, "", "", accessKey, accessSecret, new Bundle(), "");
        } catch (Exception e) {
            // errors leave the result empty
        }
        return result;
    }
        
    /**
     * Get current dialogCallback
     * 
     */
    public DialogCallback getDialogCallback(){
        return dialogCallback;
    }
   
    /**
     * Passes a dialog error to the auth listener.
     */
    private void showDialogError( String errMsg, final int httpCode, final int errCode, String date)
    {
        authListener.onDialogError(new LinnoDialogError(errMsg, httpCode, errCode));
    }
    
    public HashMap<String, String> registerUser(String socialId, String socialType, String socialToken, StatusCallback p )
    {
        HashMap<String, String> register = new HashMap<String, String>();

        try {
            String json = createSessionClient(p).registerSnsUser(socialId, socialType, socialToken);
            if (json==null)
            {
                register.put("result", "false");
                register.put("registtype", "0");
                register.put("errno", "-20");
                return register;
            }
            JSONObject jsonObj = new JSONObject(json);
            if (jsonObj.has("regist_type")==false)
            {
            	register.put("result", "false");
            	register.put("registtype", "0");
                register.put("errno", "-21");
                return register;
            } else {
                if (Integer.parseInt( jsonObj.get( "status" ).toString() ) > 400 ) {
                    register.put( "result", "false" );
                    register.put( "registtype", jsonObj.get( "regist_type" ).toString() );
                    register.put( "errno", jsonObj.get( "errcode" ).toString() );
                    return register;
                }
                
                if (jsonObj.has("request_key_strings")==true && jsonObj.has("request_secret_strings")==true
                    && jsonObj.has("request_token_expire_at")==true) {
                    requestKey = jsonObj.get( "request_key_strings" ).toString();
                    requestSecret = jsonObj.get( "request_secret_strings" ).toString();
                    requestExpDate = jsonObj.get( "request_token_expire_at" ).toString();
                    String userId = jsonObj.get("user_id").toString();
                    saveEncryptedUserId(userId);
                    
                    boolean result = requestAccessTokenWith( true, null ); 
                    if (result==false)
                    {
                        register.put("result", "false");
                        register.put("registtype", jsonObj.get("regist_type").toString());
                        register.put("errno", "-23");
                    } else {
                        PrefStore ps = new PrefStore( appName, context );
                        ps.put("request_key", requestKey);
                        ps.put("request_secret", requestSecret);
                        ps.put("request_expdate", requestExpDate);
                        
                        register.put("result", "true");
                        register.put("registtype", jsonObj.get("regist_type").toString());
                        register.put("userId", userId );
                    }
                    
                    return register;
                } else {
                    register.put("result", "false");
                    register.put("registtype", jsonObj.get("regist_type").toString());
                    register.put("errno", "-22");
                    return register;
                }
            }
        } catch( Exception e ) {
            register.put("result", "false");
            register.put("registtype", "0");
            register.put("errno", "-24");
            return register;
        }
    }
    
    public void authorizeAsync(final Activity activity,final LinnoAuthListener listener, StatusCallback st) {
        authListener = listener;
        oauthClient = new FacebookClient();
        oauthClient.login( activity, new FacebookLoginListener( this, activity, st ) );
    }
}
