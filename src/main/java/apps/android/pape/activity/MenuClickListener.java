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
        // Each menu type maps to one activity handler, given the clicked view. Any other type
        // falls to default and is ignored, so a new MenuType needs its own case here.
        switch (menuType) {
            case BACKGROUND:
                activity.handleEditBackgroundClicked(view);
                break;
            case TEXT:
                activity.handleAddTextClicked(view);
                break;
            case TEMPLATE:
                activity.handleAddTemplateClicked(view);
                break;
            case PHOTO:
                activity.handleAddPhotoClicked(view);
                break;
            case STAMP:
                activity.handleAddStampClicked(view);
                break;
            default:
                break;
            
        }
        
    }
    
}
