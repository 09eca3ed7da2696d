/*
 * Click listener that reports a click on a fixed URL by starting a ClickTask for the owning
 * display on a new thread, off the UI thread.
 */
package jp.co.weltalin.android.ads;

import android.view.View;

class CreateAdLayoutDisplay$14 implements View.OnClickListener
{
    final CreateAdLayoutDisplay owner;
    private final String url;
    
    CreateAdLayoutDisplay$14(final CreateAdLayoutDisplay owner, final String url) {
        this.owner = owner;
        this.url = url;
    }
    
    @Override
    public void onClick(final View view) {
        new Thread(new ClickTask(this.owner, this.url)).start();
    }
}
