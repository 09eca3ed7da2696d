/*
 * Ad container that notifies its owning display through onContainerDetached whenever it is removed
 * from a window.
 */
package jp.co.weltalin.android.ads;

import android.content.Context;

class CreateAdLayoutDisplay$2 extends AdContainer
{
    final CreateAdLayoutDisplay owner;
    
    CreateAdLayoutDisplay$2(final CreateAdLayoutDisplay owner, final Context context) {
        super(context);
        this.owner = owner;
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.owner.onContainerDetached();
    }
}
