/*
 * Opens PapeEditActivity in recovery mode showing its temporary-save list, then finishes
 * MainActivity so it leaves the back stack. ORIGIN_ACTIVITYNAME carries this listener's class
 * name, not MainActivity's, because getClass() is called on the listener.
 */
package apps.android.pape.activity;

import android.content.DialogInterface;
import android.content.Intent;

class RecoverEditClickListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    RecoverEditClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialogInterface, int which) {

        // 編集画面に仮保存リストを表示する
        Intent intent = new Intent(activity.getApplication(), PapeEditActivity.class);
        intent.putExtra("ORIGIN_ACTIVITYNAME", this.getClass().getName());
        intent.putExtra("IS_RECOVER", true);
        intent.putExtra("SHOW_TEMP_LIST", true);
        activity.startActivity(intent);
        activity.finish();

    }

}
