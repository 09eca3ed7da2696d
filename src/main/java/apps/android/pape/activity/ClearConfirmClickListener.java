/*
 * Confirms clearing the canvas: resets the drawing, updates the buttons, closes the option menu
 * and leaves edit mode, then resets the recovery pick count to zero.
 */
package apps.android.pape.activity;

import android.content.DialogInterface;

import apps.android.pape.activity.papeeditactivity.fragment.EditOptionFragment;

class ClearConfirmClickListener implements DialogInterface.OnClickListener {
    
    final PapeEditActivity activity;
    
    ClearConfirmClickListener(PapeEditActivity activity) {
        this.activity = activity;
    }
    
    /*
     * (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.drawView.resetCanvas(true);
        activity.updateButtonState(false);
        EditOptionFragment.removeOptionMenu(activity.getSupportFragmentManager());
        // exitEditMode also switches recovery off and refreshes the title.
        activity.editState.exitEditMode();
        dialog.dismiss();
        activity.recovery.setPickNum(0);
    }
    
}
