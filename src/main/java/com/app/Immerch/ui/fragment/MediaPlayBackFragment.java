/*
 * Shows the media playback layout for one chat item and clears the host activity's title while it
 * is open. The item is passed in newInstance and held only in a field set by setItem. Views are
 * bound and the title cleared in onViewCreated, and the presenter is built with this fragment as
 * its view.
 */
package com.app.Immerch.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.app.Immerch.R;
import com.app.Immerch.base.BaseFragment;
import com.app.Immerch.model.xmpp.Item;
import com.app.Immerch.ui.presenter.MediaPlayBackPresenter;
import com.app.Immerch.ui.view.MediaPlayBackView;

public class MediaPlayBackFragment extends BaseFragment<MediaPlayBackView, MediaPlayBackPresenter>
      implements MediaPlayBackView {

   private Item item;

   /**
    * The item is stored directly on the instance, not in an arguments Bundle.
    */
   public static MediaPlayBackFragment newInstance(Item item) {
      MediaPlayBackFragment fragment = new MediaPlayBackFragment();
      fragment.setItem(item);
      return fragment;
   }

   /**
    * Builds the presenter with this fragment as its view callback.
    */
   @Override public MediaPlayBackPresenter initView() {
      return new MediaPlayBackPresenter(this);
   }

   private void setItem(Item item) {
      this.item = item;
   }

   @Override
   public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup
         container, @Nullable Bundle savedInstanceState){
   return inflater.inflate(R.layout.fragment_media_playback, container, false);
   }

   @Override public void onViewCreated(@NonNull View view,
         @Nullable Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // Binds before initUi runs, so anything it uses from the layout is in place.
      ButterKnife.bind(this, view);
      initUi();

   }

   private void initUi() {
      setToolBar();
   }

   private void setToolBar(){
      // An empty string rather than a resource, so the host shows no title while this screen is
      // open.
      activity.setTitle("");
   }

   @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
   }

   @Override public void onStop() {
      super.onStop();
   }
}
