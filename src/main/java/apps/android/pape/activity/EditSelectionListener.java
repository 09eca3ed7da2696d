/*
 * Reacts to crop events from the drawing view. A moved item gets a fresh option menu, and a reset
 * removes both menus. A crop mode change opens the crop screen. A crop result saves the chosen
 * image path and info to preferences, records an undo step and opens the template photo picker.
 */
package apps.android.pape.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentManager;

import apps.android.drawpicture.library.CropListener;
import apps.android.pape.R;
import apps.android.pape.activity.papeeditactivity.PhotoSelectUIManager;
import apps.android.pape.activity.papeeditactivity.fragment.EditOptionFragment;
import apps.android.pape.activity.papeeditactivity.fragment.EditOptionFragment.Mode;
import apps.android.pape.activity.papeeditactivity.fragment.EditSubMenuFragment;

class EditSelectionListener implements CropListener {
    
    final PapeEditActivity activity;
    
    EditSelectionListener(PapeEditActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onCropMoved(float x, float y) {
        // The sub menu and any old option menu are removed first, so the container holds one
        // option menu at a time.
        EditSubMenuFragment.removeSubMenu(activity.getSupportFragmentManager());
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        EditOptionFragment.removeOptionMenu(fragmentManager);
        EditOptionFragment editOptionFragement = new EditOptionFragment();
        // The menu gets the drawing view's current width and height at the moment of the move.
        editOptionFragement.setDisplayedSize(activity.drawView.getWidth(), activity.drawView.getHeight());
        int selectedIdx = activity.drawView.getSelectIdx();
        // Mode goes by priority: a locked item gets Template even if it has text, then an item
        // with text gets Text, and anything else gets Default. Example: a locked item with text
        // shows Template and sets selectedImageType to TemplateImage.
        if (activity.drawView.isLocked(selectedIdx) == true) {
            // All three branches pass the same stamp, shadow and text flags and the constant 1;
            // only the mode and selectedImageType differ.
            editOptionFragement.show(
                    Mode.Template, 
                    activity.drawView.isStampImage(selectedIdx), 
                    activity.drawView.isDateStamp(selectedIdx), 
                    activity.drawView.isTimeStamp(selectedIdx), 
                    1, 
                    activity.drawView.getSelectedHasShadow(), 
                    activity.drawView.hasText(selectedIdx),  
                    fragmentManager,
                    R.id.option_menu_container);
            // selectedImageType always matches the mode shown, for use by later menu actions.
            activity.selectedImageType = PapeEditActivity.SelectedImageType.TemplateImage;
            
        } else if (activity.drawView.hasText(selectedIdx) == true) {
            editOptionFragement.show(
                    Mode.Text, 
                    activity.drawView.isStampImage(selectedIdx), 
                    activity.drawView.isDateStamp(selectedIdx), 
                    activity.drawView.isTimeStamp(selectedIdx), 
                    1, 
                    activity.drawView.getSelectedHasShadow(), 
                    activity.drawView.hasText(selectedIdx),  
                    fragmentManager,
                    R.id.option_menu_container);
            activity.selectedImageType = PapeEditActivity.SelectedImageType.TextImage;
        } else {
            editOptionFragement.show(
                    Mode.Default, 
                    activity.drawView.isStampImage(selectedIdx), 
                    activity.drawView.isDateStamp(selectedIdx), 
                    activity.drawView.isTimeStamp(selectedIdx), 
                    1, 
                    activity.drawView.getSelectedHasShadow(), 
                    activity.drawView.hasText(selectedIdx),  
                    fragmentManager,
                    R.id.option_menu_container);
            activity.selectedImageType = PapeEditActivity.SelectedImageType.NormalImage;
        }
    }
    
    @Override
    public void onCropReset() {
        EditOptionFragment.removeOptionMenu(activity.getSupportFragmentManager());
        EditSubMenuFragment.removeSubMenu(activity.getSupportFragmentManager());
        
    }
    
    @Override
    public void onCropModeChanged(int mode) {
        // The selected crop id travels under "INDEX_ID", and the result returns to the activity
        // with request code 108.
        Intent intent = new Intent(activity, PapeCropActivity.class);
        intent.putExtra("INDEX_ID",     activity.drawView.getSelectedCropId());
        activity.startActivityForResult(intent, 108);
        // Set only after the crop screen has been requested.
        activity.isCropping = true;
    }
    
    @Override
    public void onCropResult(int id, String imagePath, String imageInfo) {
        // Both values go into the "template_id" preferences file with commit, which writes
        // synchronously, so they are stored before the picker opens.
        SharedPreferences preferences = activity.getSharedPreferences("template_id", 0);
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        preferencesEditor.putString("template_id", imagePath);
        preferencesEditor.putString("crop_type_id", imageInfo);
        preferencesEditor.commit();
        // The undo step is taken before the picker can replace anything.
        activity.drawView.setUndo();
        PapeEditActivity.PhotoSelectDialogFragment4Template dialog = new PapeEditActivity.PhotoSelectDialogFragment4Template();
        PhotoSelectUIManager.show(activity, dialog);
    }
}
