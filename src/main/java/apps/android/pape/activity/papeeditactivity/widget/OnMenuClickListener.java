/*
 * Receives the pressed MenuType and its button from EditMenu's onClick.
 */
package apps.android.pape.activity.papeeditactivity.widget;

import android.view.View;

public interface OnMenuClickListener {

	void onClickMenu(EditMenu.MenuType menuType, View view);
}
