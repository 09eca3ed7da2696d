/*
 * Routes taps on the edit menu bar to the activity, passing the tapped view. Background, text,
 * template and stamp each open their menu, and photo goes to the photo handler. Any other menu
 * type does nothing.
 */
package apps.android.pape.activity;

import android.view.View;

import apps.android.pape.activity.papeeditactivity.widget.EditMenu.MenuType;
import apps.android.pape.activity.papeeditactivity.widget.OnMenuClickListener;

class MenuClickListener implements OnMenuClickListener {
    
    final PapeEditActivity activity;
    
    MenuClickListener(PapeEditActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClickMenu(MenuType menuType, View view) {
        switch (menuType) {
            case BACKGROUND:
                activity.showBackgroundMenu(view);
                break;
            case TEXT:
                activity.showTextMenu(view);
                break;
            case TEMPLATE:
                activity.showTemplateMenu(view);
                break;
            case PHOTO:
                activity.onClickPhoto(view);
                break;
            case STAMP:
                activity.showStampMenu(view);
                break;
            default:
                break;
            
        }
        
    }
    
}
