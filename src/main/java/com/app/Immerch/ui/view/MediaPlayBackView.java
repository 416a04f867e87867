/*
 * Binds the media-playback screen to MediaPlayBackPresenter and adds no callbacks beyond BaseView.
 */
package com.app.Immerch.ui.view;

import com.app.Immerch.base.BaseView;
import com.app.Immerch.ui.presenter.MediaPlayBackPresenter;

public interface MediaPlayBackView extends BaseView<MediaPlayBackPresenter> {
}
