/*
 * Attaches a MediaPlayBackView to the shared presenter base and defines no requests of its own.
 */
package com.app.Immerch.ui.presenter;

import com.app.Immerch.base.BasePresenter;
import com.app.Immerch.ui.view.MediaPlayBackView;

public class MediaPlayBackPresenter extends BasePresenter<MediaPlayBackView>
{
    public MediaPlayBackPresenter(MediaPlayBackView baseView)
    {
        super(baseView);
    }
}
