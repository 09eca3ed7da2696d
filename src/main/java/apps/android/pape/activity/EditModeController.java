/*
 * Tracks whether the editor is in edit mode, keeping the recovery flag and the title in step on
 * enter and exit.
 */
package apps.android.pape.activity;

public class EditModeController {

	final PapeEditActivity activity;

	private boolean editMode;

	public EditModeController(PapeEditActivity activity) {
		this.activity = activity;
		this.editMode = false;
	}

	public void enterEditMode() {
		this.editMode = true;
		this.activity.recovery.setRecoverable(true);
		this.activity.updateTitle();
	}

	public void exitEditMode() {
		this.editMode = false;
		this.activity.recovery.setRecoverable(false);
		this.activity.updateTitle();
	}

	/**
	 * Clears only the flag, leaving recovery and the title untouched, unlike exitEditMode.
	 */
	public void resetEditMode() {
		this.editMode = false;
	}

	public boolean isEditMode() {
		return this.editMode;
	}
}
