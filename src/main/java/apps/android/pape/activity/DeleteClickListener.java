/*
 * Confirms deleting one item from the drawing view. It records an undo step, removes the item and
 * leaves edit mode if nothing remains, then lowers the recovery pick count and closes the option
 * menu.
 */
package apps.android.pape.activity;

import android.content.DialogInterface;
import android.view.View;

import apps.android.pape.activity.papeeditactivity.fragment.EditOptionFragment;

class DeleteClickListener implements DialogInterface.OnClickListener {
    
    final PapeEditActivity activity;
    
    final View view;
    
    /**
     * Blocks a second click from re-entering onClick before the first one finishes, which would
     * delete and decrement twice.
     */
    private boolean deleting;
    
    DeleteClickListener(PapeEditActivity activity, View view) {
        this.activity = activity;
        this.view = view;
        this.deleting = false;
    }
    
    /*
     * (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!deleting) {
            deleting = true;
            // Undo is recorded before the deletion so undo brings the removed item back.
            activity.drawView.setUndo();
            activity.drawView.deleteSelected(view);
            // Example: deleting the only image leaves a count of 0, so edit mode ends.
            if (activity.drawView.getImageCount() <= 0) {
                activity.editState.exitEditMode();
            }
            // The count drops by one per deletion; no lower bound is applied here.
            activity.recovery.setPickNum(activity.recovery.getPickNum() - 1);
            EditOptionFragment.removeOptionMenu(activity.getSupportFragmentManager());
            deleting = false;
            dialog.dismiss();
        }
    }
    
}
