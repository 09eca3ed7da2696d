/*
 * Lets the user pick a photo source for editing. When the device has no camera it goes straight to
 * the gallery; otherwise it shows a three-item dialog. The launch methods clear the edit submenu
 * and build an intent, which subclasses adjust through the configure hooks. They start it from the
 * PapeEditActivity with a subclass-supplied request code, so results arrive in that activity.
 */
package apps.android.pape.activity.papeeditactivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import apps.android.pape.R;
import apps.android.pape.activity.CameraActivity;
import apps.android.pape.activity.PapeEditActivity;
import apps.android.pape.activity.papeeditactivity.fragment.EditSubMenuFragment;

public class PhotoSelectUIManager {
    static private void showDialog(FragmentManager fragmentManager, DialogFragment newFragment, String tagName) {
        final FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(newFragment, tagName);
        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state, though the addition is then lost if the activity is restored.
        ft.commitAllowingStateLoss();
    }

    // カメラがない場合はギャラリーへ
    public static void show(PapeEditActivity activity, PhotoSelectDialogFragment newFragment) {
        // Camera.getNumberOfCameras exists only from API 9, so older devices always get the
        // dialog.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            if(Camera.getNumberOfCameras() == 0) {
                // The fragment is never added in this branch, so it is handed the activity instead
                // of relying on getActivity.
                newFragment.launchGallery(activity);
            }
            else{
                showDialog(activity.getSupportFragmentManager(), newFragment, "dialog");
            }
        }
        else{
            showDialog(activity.getSupportFragmentManager(), newFragment, "dialog");
        }
    }

    //写真選択ダイアログ
    public abstract static class PhotoSelectDialogFragment extends DialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Activity activity = getActivity();
            String[] items = new String[]{
                    activity.getString(R.string.dialog_selection_take_photograph),
                    activity.getString(R.string.dialog_selection_choose_gallery),
                    activity.getString(R.string.dialog_selection_keep_blank)
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setItems(items, new PhotoSelectClickListener(this));
            builder.setOnCancelListener(null);
            return builder.create();
        }

        /**
         * No-op hooks where subclasses can add extras or flags before each intent is started.
         */
        public void configureCameraIntent(Intent intent) {
            //override me
        }
        public void configureGalleryIntent(Intent intent) {
            //override me
        }

        public void launchCamera(PapeEditActivity activity) {
            if(activity == null) {
                activity = (PapeEditActivity)getActivity();
            }
            EditSubMenuFragment.removeSubMenu(getFragmentManager());

            // Calls getActivity even when an activity was passed in, so the fragment must be
            // attached here.
            Intent intentCamera = new Intent(getActivity().getApplicationContext(), CameraActivity.class);
            // FLAG_ACTIVITY_NO_HISTORY keeps CameraActivity out of the back stack once the user
            // leaves it.
            intentCamera.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            configureCameraIntent(intentCamera);
            activity.startActivityForResult(intentCamera, getCameraRequestCode());

            dismissAllowingStateLoss();
        }

        public void launchGallery(PapeEditActivity activity) {
            if(activity == null) {
                activity = (PapeEditActivity)getActivity();
            }
            // Uses the activity's fragment manager rather than getFragmentManager, which is null
            // when the fragment was never added, as in the no-camera path.
            EditSubMenuFragment.removeSubMenu(activity.getSupportFragmentManager());
            Intent intentCallGallery = new Intent(Intent.ACTION_GET_CONTENT);
            intentCallGallery.setType("image/*");
            // setAction replaces ACTION_GET_CONTENT, so the intent is sent as ACTION_PICK limited
            // to image types.
            intentCallGallery.setAction(Intent.ACTION_PICK);
            configureGalleryIntent(intentCallGallery);
            activity.startActivityForResult(intentCallGallery, getGalleryRequestCode());

            // show() opens the gallery without adding the dialog when there is no camera
            if (isAdded()) {
                dismissAllowingStateLoss();
            }
        }

        public abstract int getGalleryRequestCode();
        public abstract int getCameraRequestCode();
    }

}
