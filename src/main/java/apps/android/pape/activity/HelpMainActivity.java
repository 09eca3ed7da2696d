package apps.android.pape.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import apps.android.pape.R;
import apps.android.pape.model.SnsRecordList;

import java.util.List;

/**
 * Help screen: asks the server for the help list (HelpGetCallback), then HelpContentLoader builds
 * one section per category and the inquiry section, which uiHandler adds to the list.
 */
public class HelpMainActivity extends PapeCommonActivity {

    List<SnsRecordList> helpSections;

    /** Height unit of the section dividers. */
    int baseHeight;

    /** what 0: the list has arrived, build it; what 1: add the view in obj. */
    final Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                new HelpContentLoader(HelpMainActivity.this).execute();
            } else if (msg.what == 1) {
                ((LinearLayout) findViewById(R.id.help_list)).addView((View) msg.obj);
            }
        }
    };

    /** A failed call: the progress goes and the no-network toast shows. */
    final Handler errorHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            findViewById(R.id.help_progress_bar).setVisibility(View.GONE);
            toast.show();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        lastScreenId = AD_SCREEN_HELP;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_main);
        baseHeight = Math.max(1, (int) screenDensity);
        linnoClient.createOAuthClient(new HelpGetCallback(this)).requestHelpList();
    }

    public void backPage(View view) {
        finish();
    }

    static LinearLayout createSectionLayout(HelpMainActivity activity, String title) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setTextAppearance(activity, android.R.style.TextAppearance_Medium);
        layout.addView(titleView);
        return layout;
    }

    void addHelpItem(LinearLayout layout, CharSequence question, CharSequence answer, TextView.BufferType type) {
        TextView questionView = new TextView(this);
        questionView.setText(question);
        layout.addView(questionView);
        TextView answerView = new TextView(this);
        answerView.setText(answer, type == null ? TextView.BufferType.NORMAL : type);
        answerView.setMovementMethod(LinkMovementMethod.getInstance());
        layout.addView(answerView);
    }

    /** The link in the inquiry section: opens the inquiry form. */
    static class InqueryActivitySpan extends ClickableSpan {
        final HelpMainActivity activity;

        InqueryActivitySpan(HelpMainActivity activity, String text) {
            this.activity = activity;
        }

        @Override
        public void onClick(View widget) {
            activity.startActivity(new Intent(activity, InqueryActivity.class));
        }
    }
}
