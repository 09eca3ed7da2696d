/*
 * Shows the inquiry form and sends it through the linno mail client. onCreate wires one
 * StatusCallback into both a session client and a mail client, then asks for the current user's
 * info. Every callback closes the progress dialog and passes the result to UserInfoCallback. The
 * send button starts disabled, and InqueryEnableWatcher instances on the email and message fields
 * control it. doSend gathers the app version name, stored crash details, the cleaned email and the
 * chosen inquiry type. It then checks the email's shape and either shows an alert or sends the
 * contact request with the progress dialog up.
 */
package apps.android.pape.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import apps.android.pape.R;
import apps.android.pape.dao.newmark.CrashLogStore;
import apps.android.pape.model.ShareItem;
import com.cf.linno.android.ContactApi;
import com.cf.linno.android.LocaleUtil;
import com.cf.linno.android.StatusCallback;
import com.cf.linno.android.UserApi;

import java.util.HashMap;

public class InqueryActivity extends PapeCommonActivity {
    private StatusCallback listener;
    private ContactApi mailer;
    ProgressDialog progressDialog;
    private UserApi analytics;
    EditText emailEdit;
    EditText messageEdit;
    private Spinner typeSpinner;
    ShareItem deviceInfo;
    Button sendButton;

    private PackageInfo packageInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        lastScreenId = AD_SCREEN_INQUIRY;
        super.onCreate(savedInstanceState);
        // The tracking event is sent only when the device language is Japanese.
        if (LocaleUtil.getLanguage(getApplicationContext()).equals("ja")) {
            HashMap<String,String> args = new HashMap<String,String>();
            args.put("pagetype", "help");
            args.put("conttype", "inquiry");
            args.put("acttype", "post");
            trackYahooEvent(InqueryActivity.this,"2080377776", args);
        }

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_inquery);
        // Both clients report to this listener. Every result, including the user-info lookup and
        // the contact submission, dismisses the progress dialog before UserInfoCallback handles
        // it.
        listener = new StatusCallback() {
            @Override
            public void onStatus(boolean status, String api, Object data) {
                progressDialog.dismiss();
                new UserInfoCallback(InqueryActivity.this).onStatus(status, api, data);
            }
        };
        analytics = linnoClient.createSessionClient(listener);
        mailer = linnoClient.createMailClient(listener);

        sendButton = (Button) findViewById(R.id.button);
        // The button stays disabled until the text watchers on the email and message fields enable
        // it.
        sendButton.setEnabled(false);

        typeSpinner = (Spinner) findViewById(R.id.type_spinner);
        ArrayAdapter<String> spAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item);
        spAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spAdapter.add(getString(R.string.Inquiry_defect));
        spAdapter.add(getString(R.string.Inquiry_demand));
        spAdapter.add(getString(R.string.Inquiry_other));
        typeSpinner.setAdapter(spAdapter);
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        emailEdit = (EditText) findViewById(R.id.email);
        messageEdit = (EditText) findViewById(R.id.message);
        // Either field becoming empty disables sending.
        emailEdit.addTextChangedListener(new InqueryEnableWatcher(this));
        messageEdit.addTextChangedListener(new InqueryEnableWatcher(this));

        // The dialog is built before getUserInfo is called below, because the listener dismisses
        // it when that request answers.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.Progress_Loading));
        progressDialog.setCancelable(true);

        // The answer arrives through the listener above, which hands it to UserInfoCallback.
        analytics.getUserInfo("@me");
    }

    @Override
    public void onStart() {
        super.onStart();
        // The event is logged on every start, including a return from another screen.
        logFlurryEvent("PLInquiry");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void backPage(View view) {
        finish();
    }

    public void doSend(View view) {

        try {
            String packageName = getPackageName();
            packageInfo = getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String applicationVersionName = String.valueOf(packageInfo.versionName);
        CrashLogStore crashLogStore = new CrashLogStore(getApplicationContext());
        String errorDetail = crashLogStore.getErrorDetail();

        String email = emailEdit.getText().toString().replace(" ", "");

        String wordPattern = "([a-zA-Z0-9_.+\\-]+)@(([a-zA-Z0-9_\\-]+\\.)+[a-zA-Z]+)";
        if (!email.matches(wordPattern)) {
            AlertDialog.Builder ad = new AlertDialog.Builder(this);
            ad.setMessage(getString(R.string.Inquiry_mail));
            ad.setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            });
            ad.setCancelable(true);
            ad.create().show();
        } else {
            progressDialog.show();

            mailer.sendContact(
                    applicationVersionName,
                    deviceInfo.getTitle(),
                    typeSpinner.getSelectedItemPosition() + 2 + "",
                    email,
                    messageEdit.getText().toString(),
                    errorDetail
            );
        }

    }

    final Handler resultHandler = new InqueryResultHandler(this);

    /**
     * Messages sent to this handler are ignored.
     */
    final Handler errorHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    // メニュー項目ごとの画面遷移
    @Override
    protected void runMenuAction(final int menuIndex) {
        Intent intent = new Intent();
        if (menuIndex == 1) {
            intent.setClass(getApplicationContext(), UserInfoConfigTopActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(intent);
        }
        if (menuIndex == 3) {
            intent.setClass(getApplicationContext(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(intent);
            finish();
        }
    }

}
