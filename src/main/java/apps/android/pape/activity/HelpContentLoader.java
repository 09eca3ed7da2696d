/*
 * Runs in the background to build the help screen's views from the activity's helpSections and
 * then hides the progress bar. For each section, buildContent fills a titled layout with numbered
 * Q/A items and ends it with a divider. It sends each finished view to the activity's uiHandler as
 * message 1, which puts the handling on that handler's thread. A fixed inquiry section always
 * follows the downloaded sections. helpSections must be set before execute is called, because
 * buildContent reads it straight away.
 */
package apps.android.pape.activity;

import android.os.AsyncTask;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import apps.android.pape.R;
import apps.android.pape.model.SnsRecord;
import apps.android.pape.model.SnsRecordList;

/**
 * Params and progress are untyped and unused; the Boolean result only triggers hiding the progress
 * bar.
 */
class HelpContentLoader extends AsyncTask<Object, Object, Boolean> {
   final HelpMainActivity activity;

   HelpContentLoader(final HelpMainActivity activity) {
      this.activity = activity;
   }

   /* (non-Javadoc)
    * @see android.os.AsyncTask#onPreExecute()
    */
   @Override
   protected void onPreExecute() {
   }

   /* (non-Javadoc)
    * @see android.os.AsyncTask#doInBackground(Params[])
    */
   @Override
   protected Boolean doInBackground(final Object... params) {
      return this.buildContent(params);
   }

   /* (non-Javadoc)
    * @see android.os.AsyncTask#onPostExecute(Result)
    */
   @Override
   protected void onPostExecute(final Boolean result) {
      this.hideProgress(result);
   }

   /**
    * Views go out in order: section 1, then spacer plus section for each later section, then a
    * spacer and the inquiry section. With two sections the order is section 1, spacer, section 2,
    * spacer, inquiry. With no sections only the spacer and the inquiry section are sent.
    */
   protected Boolean buildContent(final Object... params) {
      int helpIndex = 0;
      for (final SnsRecordList r : this.activity.helpSections) {
         // Skips the spacer before the first section, so spacers only separate sections.
         if (0 != helpIndex) {

            final TextView spacer = new TextView(this.activity);
            // Spacer height is a fixed 10 pixels, not scaled by baseHeight.
            spacer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10));
            final Message message = new Message();
            message.what = 1;
            message.obj = spacer;
            this.activity.uiHandler.sendMessage(message);
         }
         helpIndex++;

         // Numbering restarts at 1 in each section, so the second record of any section is
         // labelled Ｑ2/Ａ2.
         int questionCount = 1;

         final LinearLayout layout = HelpMainActivity.createSectionLayout(this.activity, r.getTitle());

         for (final SnsRecord record : r.getRecords()) {
            final String imageRes = record.getText();
            final String link = record.getLink();
            final String question = record.getName();
            final String imagePath = record.getImagePath();
            // The answer is the record's text followed by a link whose href is getImagePath and
            // whose visible text is getLink. Both are concatenated into HTML without escaping, so
            // any markup in them is rendered.
            this.activity.addHelpItem(
               layout,
               Html.fromHtml("<font color=\"Aqua\">Ｑ" + questionCount + "</font>　" + question),
               Html.fromHtml("<font color=\"Aqua\">Ａ" + questionCount + "</font>　" + imageRes + "<br/><br/>"
                  + "<a href=\"" + imagePath + "\">\n" + link + "</a>"), null);
            questionCount++;
         }

         final ImageView devider = new ImageView(this.activity);
         devider.setBackgroundResource(R.drawable.help_devider);
         final LinearLayout.LayoutParams devidarLayoutParam =
            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.activity.baseHeight * 3);
         devider.setLayoutParams(devidarLayoutParam);
         layout.addView(devider);

         final Message message = new Message();
         message.what = 1;
         message.obj = layout;
         this.activity.uiHandler.sendMessage(message);
      }

      final TextView spacer = new TextView(this.activity);
      spacer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10));
      final Message message = new Message();
      message.what = 1;
      message.obj = spacer;
      this.activity.uiHandler.sendMessage(message);

      final LinearLayout layout = HelpMainActivity.createSectionLayout(this.activity, this.activity.getString(R.string.inquery));

      // Newlines in the string resource become <br/> because Html.fromHtml would otherwise
      // collapse them.
      final String question = "<font color=\"Aqua\">Ａ1</font>　"
         + this.activity.getString(R.string.inquery_question1).replace("\n", "<br/>");
      final String clickArea = this.activity.getString(R.string.inquery_href_click_area);
      final Spannable spannableQuestion = new SpannableString(Html.fromHtml(question));
      final HelpMainActivity.InqueryActivitySpan span = new HelpMainActivity.InqueryActivitySpan(this.activity, clickArea);
      // The span covers the first occurrence of clickArea in the rendered text. That text must
      // contain clickArea, or indexOf gives -1 and the span range is invalid.
      spannableQuestion.setSpan(span, spannableQuestion.toString().indexOf(clickArea),
         spannableQuestion.toString().indexOf(clickArea) + clickArea.length(),
         Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

      // SPANNABLE buffer type is passed so the click span set above keeps working in the TextView;
      // the other items pass null.
      this.activity.addHelpItem(
         layout,
         Html.fromHtml("<font color=\"Aqua\">Ｑ1</font>　" + this.activity.getString(R.string.inquery_question)),
         spannableQuestion, TextView.BufferType.SPANNABLE);

      final ImageView devider = new ImageView(this.activity);
      devider.setBackgroundResource(R.drawable.help_devider);
      final LinearLayout.LayoutParams devidarLayoutParam =
         new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.activity.baseHeight * 3);
      devider.setLayoutParams(devidarLayoutParam);
      layout.addView(devider);

      final Message message1 = new Message();
      message1.what = 1;
      message1.obj = layout;
      this.activity.uiHandler.sendMessage(message1);
      // Always true, so onPostExecute hides the progress bar whenever this method returns
      // normally.
      return true;
   }

   /**
    * Ignores result and always hides the progress bar.
    */
   protected void hideProgress(final Boolean result) {
      this.activity.findViewById(R.id.help_progress_bar).setVisibility(View.GONE);
   }
}
