/*
 * Binds chat messages to RecyclerView rows, choosing a layout and holder for each message kind and
 * direction, then filling in and wiring up each row. onCreateViewHolder decodes the view type into
 * a media kind and a sender flag. onBindViewHolder hands each Item to the matching holder's
 * onBind, which reads shared adapter state: the selected items, the audio row being played and the
 * one-shot viewing flag. Taps and long presses go to the ChatFragment when one was given. Media
 * rows start uploads or downloads, open a viewer, or play audio through the inherited player, and
 * fragment-bound actions are skipped when there is no fragment.
 */
package com.app.Immerch.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.Immerch.Controller;
import com.app.Immerch.R;
import com.app.Immerch.enumeration.ActionState;
import com.app.Immerch.enumeration.MediaType;
import com.app.Immerch.model.CallState;
import com.app.Immerch.model.Media;
import com.app.Immerch.model.xmpp.Contact;
import com.app.Immerch.model.xmpp.Item;
import com.app.Immerch.ui.fragment.ChatFragment;
import com.app.Immerch.utility.FileUtil;
import com.app.Immerch.utility.GlideUtil;
import com.app.Immerch.utility.TextUtil;
import com.app.Immerch.utility.Util;
import com.app.Immerch.utility.linkify.MentionTextView;
import com.app.Immerch.utility.service.ProgressiveService;
import com.bumptech.glide.Glide;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.MarkerOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.vanniktech.emoji.EmojiTextView;

import dm.audiostreamer.CurrentSessionCallback;
import dm.audiostreamer.MediaMetaData;

import java.util.List;

public class ChatAdapter extends BaseChatAdapter {
    /**
     * Besides naming the class, this is the key passed to addReceiver by the fragment-backed
     * constructor.
     */
    private static final String TAG = "ChatAdapter";

    /**
     * Because this field is static, one value is shared by every ChatAdapter. Each constructor
     * that receives a fragment replaces it. TextViewHolder reads it only once, in its constructor,
     * so each text holder keeps the listener that was current when it was inflated.
     */
    private static BaseChatAdapter.OnLinkClick onLinkClick;


    /**
     * This is null when the adapter is built through the viewOneShot constructor. Every use in
     * this class checks for null first, so such an adapter still shows rows but skips profile,
     * gallery, selection, transfer and long-press actions.
     */
    private ChatFragment fragment;

    /**
     * Regular chat mode: viewOneShot is passed as false, and the shared link listener is rebuilt
     * around this fragment before any new text holder reads it.
     */
    public ChatAdapter(Activity context, List<Item> user_model, ChatFragment fragment) {
        super(context, user_model, false);
        this.fragment = fragment;
        onLinkClick = new BaseChatAdapter.OnLinkClick(fragment);
        addReceiver(TAG);
    }

    /**
     * One-shot viewing mode: there is no fragment and no receiver registration, and onLinkClick
     * keeps whatever an earlier fragment-backed adapter stored in it.
     */
    public ChatAdapter(Activity context, List<Item> user_model, boolean viewOneShot) {
        super(context, user_model, viewOneShot);
    }


    /**
     * Two encodings reach this method. Outside one-shot mode, the plain values 2 and 1 select the
     * receiver and sender text layouts. Any other value, and every value in one-shot mode, is
     * split into a media kind (the tens) and a direction (the units).
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        // In one-shot mode these shortcuts are skipped, so 1 and 2 go through the decoding below
        // like any other value.
        if (!viewOneShot) {
            if (2 == viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_item_receiver, parent, false);
                return new TextViewHolder(view);
            } else if (1 == viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_item_sender, parent, false);
                return new TextViewHolder(view);
            }
        }

        // view type: media type in the tens, sender flag (1) in the units
        View view;
        // For example, viewType 31 gives MediaType.get(3), and since 31 % 10 is 1 it also picks
        // the sender layout; 30 gives the same kind with the receiver layout.
        MediaType mediaType = MediaType.get(viewType / 10);
        // Any units digit other than 1 counts as a received message.
        boolean isSender = viewType % 10 == 1;

        switch (mediaType) {
            case CONTACT:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(isSender ? R.layout.custom_item_contact_sender : R.layout.custom_item_contact_receiver, parent, false);
                return new ContactViewHolder(view);
            case IMAGE:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(isSender ? R.layout.custom_item_image_sender : R.layout.custom_item_image_receiver, parent, false);
                return new ImageViewHolder(view);
            // Video rows reuse the image layouts; VideoViewHolder differs only in how it binds
            // them.
            case VIDEO:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(isSender ? R.layout.custom_item_image_sender : R.layout.custom_item_image_receiver, parent, false);
                return new VideoViewHolder(view);
            case AUDIO:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(isSender ? R.layout.custom_item_audio_sender : R.layout.custom_item_audio_receiver, parent, false);
                return new AudioViewHolder(view);
            case DOCUMENT:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(isSender ? R.layout.custom_item_document_sender : R.layout.custom_item_document_receiver, parent, false);
                return new DocumentViewHolder(view);
            case LOCATION:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(isSender ? R.layout.custom_item_location_sender : R.layout.custom_item_location_receiver, parent, false);
                return new LocationViewHolder(view);
            // Both call kinds share one layout, with no sender or receiver variant, so isSender is
            // not used here.
            case VIDEO_CALL:
            case VOICE_CALL:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_call_item, parent, false);
                return new CallViewHolder(view);
            case GIF:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(isSender ? R.layout.custom_item_gif_sender : R.layout.custom_item_gif_receiver, parent, false);
                return new GifViewHolder(view);

            // Stickers, text and any kind without a case of its own fall back to the text layouts
            // and TextViewHolder.
            case STICKER:
            case TEXT:
            default:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(isSender ? R.layout.custom_item_sender : R.layout.custom_item_receiver, parent, false);
                return new TextViewHolder(view);

        }


    }

    /**
     * Dispatches on the holder's class, and each holder reads the rest of what it needs from the
     * adapter passed in. When getItem returns null, the row is left unbound and its views keep
     * whatever the previous bind put in them.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        Item item = getItem(position);

        if (item == null || holder instanceof NullViewHolder) return;

        if (holder instanceof TextViewHolder) {
            ((TextViewHolder) holder).onBind(item, this);
        } else if (holder instanceof ImageViewHolder) {
            ((ImageViewHolder) holder).onBind(item, this);
        } else if (holder instanceof GifViewHolder) {
            ((GifViewHolder) holder).onBind(item, this);
        } else if (holder instanceof VideoViewHolder) {
            ((VideoViewHolder) holder).onBind(item, this);
        } else if (holder instanceof AudioViewHolder) {
            ((AudioViewHolder) holder).onBind(item, this);
        } else if (holder instanceof DocumentViewHolder) {
            ((DocumentViewHolder) holder).onBind(item, this);
        } else if (holder instanceof CallViewHolder) {
            ((CallViewHolder) holder).onBind(item, this);
        } else if (holder instanceof LocationViewHolder) {
            ((LocationViewHolder) holder).onBind(item, this);
        } else if (holder instanceof ContactViewHolder) {
            ((ContactViewHolder) holder).onBind(item, this);
        }

    }

    /**
     * Supplies the mention-aware text view with the fragment's contacts; returns null when there
     * is no fragment.
     */
    private List<Contact> getContacts() {
        if (fragment == null) return null;
        return fragment.getContacts();
    }

    /**
     * Holders are reused for other messages. A recycled location row therefore has its old markers
     * cleared and its map hidden with MAP_TYPE_NONE, and setMapLocation adds the new marker and
     * restores MAP_TYPE_NORMAL on the next bind. This only applies once the map callback has
     * delivered a GoogleMap.
     */
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof ChatAdapter.LocationViewHolder) {
            LocationViewHolder location_holder = (LocationViewHolder) holder;
            if (location_holder.map != null) {
                location_holder.map.clear();
                location_holder.map.setMapType(GoogleMap.MAP_TYPE_NONE);
            }
        }


    }


    /**
     * Selection mode lasts as long as the fragment holds an action mode. Every row's tap handler
     * checks this first and, while it is true, hands the tap to chatItemSingleClick instead of
     * doing its normal action.
     */
    public boolean isSelectionEnable() {
        if (fragment == null) return false;
        return fragment.getActionMode() != null;
    }

    /**
     * Only text rows use this; the other holders call chatItemSingleClick directly, with the same
     * null guard.
     */
    private void onSingleTap(Item model, int position) {
        if (fragment == null) return;
        fragment.chatItemSingleClick(model, position);

    }

    /**
     * Returns true when there is no fragment and false after forwarding. The text rows' long-press
     * listener does not use this value.
     */
    private boolean onLongTap(Item model, int position) {
        if (fragment == null) return true;
        fragment.chatItemLongClick(model, position);

        return false;
    }



    /**
     * Has no views or binding of its own; onBindViewHolder returns before binding anything when it
     * meets this holder.
     */
    private static class NullViewHolder extends BaseChatViewHolder {

        NullViewHolder(View itemView) {
            super(itemView);

        }

    }

    /**
     * Text row: shows the message with mentions and links, handles the expired and one-shot
     * states, and opens an unexpired one-shot message when tapped.
     */
    static class TextViewHolder extends BaseChatViewHolder {


        AppCompatTextView txt_username;
        MentionTextView txt_message;
        AppCompatTextView txt_time;
        AppCompatImageView ic_status;
        AppCompatTextView txt_date;

        TextViewHolder(View view) {
            super(view);
            txt_username = view.findViewById(R.id.txt_username);
            txt_message = view.findViewById(R.id.txt_message);
            txt_time = view.findViewById(R.id.txt_time);
            ic_status = view.findViewById(R.id.ic_status);
            txt_date = view.findViewById(R.id.txt_date);

            // Attached once here rather than in onBind, so a recycled holder keeps the same
            // listener instance for every message it shows.
            txt_message.setOnLinkClickListener(onLinkClick);


        }

        /**
         * Re-sets every view on each call because the holder may last have shown another message.
         * The tap handlers are also rebuilt here, so they capture this bind's item and sender
         * flag.
         */
        void onBind(@NonNull Item item, @NonNull ChatAdapter adapter) {

            super.onBind(item, adapter);


            // Set on every bind so a recycled holder picks up the current contact list; the value
            // is null when there is no fragment.
            txt_message.setContacts(adapter.getContacts());


            boolean formSender = item.isSender();

            // The sender name appears only on received group messages, and only when isFromNewUser
            // is true for this position. Sent messages and messages outside groups never show it.
            txt_username.setVisibility(!formSender && item.isGroup() && adapter.isFromNewUser(getAdapterPosition()) ? View.VISIBLE : View.GONE);
            txt_username.setText(item.getSender_name());

            txt_time.setText(item.getFormattedTime());

            // The delivery status icon is shown on sent messages only, but its image is set either
            // way.
            ic_status.setVisibility(formSender ? View.VISIBLE : View.GONE);
            ic_status.setImageResource(item.getStatusResource());

            // Holders are recycled, so strike-through left over from an expired message is removed
            // before any text is set. Only the expired branch adds it back.
            TextUtil.removeStrike(txt_message);

            if (adapter.viewOneShot) {
                txt_message.setText(item.getMessage());
            } else {
                if (item.isExpired()) {
                    txt_message.setText(R.string.message_has_been_deleted);
                    TextUtil.addStrike(txt_message);

                } else {
                    if (!formSender && item.isOne_shot()) {
                        txt_message.setText(R.string.tap_to_view_message);

                    } else {
                        txt_message.setText(item.getMessage());

                    }
                }
            }

            // This block's text is what the row finally shows. In one-shot viewing mode the message
            // itself is shown. Otherwise expired messages show the deleted placeholder struck
            // through, unexpired one-shot messages from someone else show the tap prompt, and
            // everything else shows its own text.
            if (adapter.viewOneShot) {
                txt_message.setText(item.getMessage());
            } else if (item.isExpired()) {
                txt_message.setText(R.string.message_has_been_deleted);
                TextUtil.addStrike(txt_message);
            } else {
                if (!formSender && item.isOne_shot()) {
                    txt_message.setText(R.string.tap_to_view_message);
                } else {
                    txt_message.setText(item.getMessage());
                }

            }


            // Linkify scans whatever text the branches above finally set, so it must run after
            // them; running it earlier would lose the link spans when setText replaced the text.
            Linkify.addLinks(txt_message, Linkify.ALL);
            // showDate is given this row's current position and its date view.
            adapter.showDate(getAdapterPosition(), txt_date);
            // Recomputed on every bind so a recycled holder does not keep the highlight of the
            // message it showed before.
            selectionView.setBackgroundColor(adapter.selectedItems.contains(item) ? ContextCompat.getColor(itemView.getContext(), R.color.blue_selection) : Color.TRANSPARENT);


            // The tap fetches the sender's contact asynchronously and opens that profile only if a
            // contact comes back and a fragment exists.
            txt_username.setOnClickListener(view -> item.getNonNullContactAsync(contact -> {
                if (contact == null) return;
                if (adapter.fragment != null)
                    adapter.fragment.openProfileFragment(contact);
            }));


            // In selection mode a tap only goes to the selection handler. Otherwise, only an
            // unexpired one-shot message from someone else reacts: the whole list is refreshed and
            // the gallery is opened for that item. Every other text row ignores taps.
            View.OnClickListener onClickListener = view -> {

                if (adapter.isSelectionEnable()) {
                    adapter.onSingleTap(item, getAdapterPosition());
                    return;
                }

                if (!formSender && item.isOne_shot() && !item.isExpired()) {
                    adapter.notifyDataSetChanged();
                    if (adapter.fragment != null)
                        adapter.fragment.openGallery(item);
                }

            };
            // Returning false leaves the long press unconsumed, whatever onLongTap reported.
            View.OnLongClickListener onLongClickListener = view -> {
                adapter.onLongTap(item, getAdapterPosition());
                return false;
            };


            // The same two handlers go on the message text, the row and the bubble background, so
            // a press anywhere on the bubble behaves the same way.
            txt_message.setOnClickListener(onClickListener);
            itemView.setOnClickListener(onClickListener);
            backgroundView.setOnClickListener(onClickListener);

            txt_message.setOnLongClickListener(onLongClickListener);
            backgroundView.setOnLongClickListener(onLongClickListener);
            itemView.setOnLongClickListener(onLongClickListener);


        }


    }

    /**
     * Audio row: shows transfer controls until the file is ready, then a play button and a seek
     * bar. Both are driven by the inherited player and the adapter's selected_position, which
     * marks the one row that is playing.
     */
    static class AudioViewHolder extends BaseChatViewHolder {


        AppCompatTextView txt_username;
        AppCompatTextView txt_duration;
        AppCompatTextView txt_time;
        AppCompatImageButton btn_play;
        AppCompatImageButton ic_play;

        AppCompatSeekBar seekBar;
        AppCompatImageView ic_status;
        AppCompatTextView txt_date;
        LinearLayout layout_download;
        ProgressBar progressBar;
        AppCompatImageButton btn_action;
        AppCompatTextView txt_download_status;

        AudioViewHolder(View view) {
            super(view);

            txt_username = view.findViewById(R.id.txt_username);
            txt_duration = view.findViewById(R.id.txt_duration);
            txt_time = view.findViewById(R.id.txt_time);
            btn_play = view.findViewById(R.id.ic_play);
            seekBar = view.findViewById(R.id.seekBar);
            ic_status = view.findViewById(R.id.ic_status);
            txt_date = view.findViewById(R.id.txt_date);
            layout_download = view.findViewById(R.id.layout_download);

            progressBar = view.findViewById(R.id.progressBar);
            btn_action = view.findViewById(R.id.btn_action);
            txt_download_status = view.findViewById(R.id.txt_download_status);
            // Hidden here and never shown again by onBind, so audio rows display no size label.
            txt_download_status.setVisibility(View.GONE);


        }


        /**
         * Rebuilds the visible state from the item's Media on every bind. It also re-creates the
         * play, row and action handlers, which read the adapter's shared playback state rather
         * than anything stored in this holder.
         */
        public void onBind(@NonNull Item item, @NonNull ChatAdapter adapter) {
            super.onBind(item, adapter);

            boolean formSender = item.isSender();

            txt_username.setVisibility(!formSender && item.isGroup() && adapter.isFromNewUser(getAdapterPosition()) ? View.VISIBLE : View.GONE);
            txt_username.setText(item.getSender_name());

            // Same rule as the text row: only sent messages show the delivery status icon.
            ic_status.setVisibility(item.isSender() ? View.VISIBLE : View.GONE);
            ic_status.setImageResource(item.getStatusResource());
            txt_time.setText(item.getFormattedTime());


            Media media = item.getMedia();

            // Every bind starts from this baseline (no controls, no progress, play button visible)
            // because holders are reused; the branches below change only what differs.
            layout_download.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            btn_play.setVisibility(View.VISIBLE);


            adapter.showDate(getAdapterPosition(), txt_date);

            if (media == null) {
                layout_download.setVisibility(View.GONE);

            } else {
                // Local media goes through upload states and other media through download states.
                // In both branches FINISH is the only state that hides the transfer controls and
                // brings the play button back. Any state not matched below leaves the controls up
                // and the play button invisible.
                if (media.isLocal()) {
                    layout_download.setVisibility(View.VISIBLE);
                    btn_action.setVisibility(View.VISIBLE);
                    btn_play.setVisibility(View.INVISIBLE);


                    if (media.getActionState() == ActionState.FINISH) {
                        layout_download.setVisibility(View.GONE);
                        btn_play.setVisibility(View.VISIBLE);
                    } else if (media.getActionState() == ActionState.PROGRESS) {
                        layout_download.setVisibility(View.VISIBLE);
                        btn_action.setVisibility(View.VISIBLE);
                        btn_action.setImageResource(R.drawable.ic_upload);
                        progressBar.setVisibility(View.VISIBLE);
                        // The progress value is truncated to an int, so 42.9 is shown as 42.
                        progressBar.setProgress((int) media.getProgress());
                    } else if (media.getActionState() == ActionState.PAUSE) {
                        btn_action.setImageResource(R.drawable.ic_pause);
                        layout_download.setVisibility(View.VISIBLE);

                    } else if (media.getActionState() == ActionState.FAILED) {
                        btn_action.setImageResource(R.drawable.ic_upload);

                    }
                } else {
                    // Non-local media starts from the download icon with no progress bar; the
                    // state checks below adjust that.
                    btn_play.setVisibility(View.INVISIBLE);

                    layout_download.setVisibility(View.VISIBLE);
                    btn_action.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    btn_action.setImageResource(R.drawable.ic_download);

                    if (media.getActionState() == ActionState.FINISH) {
                        layout_download.setVisibility(View.GONE);
                        btn_play.setVisibility(View.VISIBLE);
                    } else if (media.getActionState() == ActionState.PROGRESS) {
                        layout_download.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress((int) media.getProgress());
                    } else if (media.getActionState() == ActionState.PAUSE) {
                        btn_action.setImageResource(R.drawable.ic_pause);

                    } else if (media.getActionState() == ActionState.FAILED) {
                        btn_action.setImageResource(R.drawable.ic_download);

                    }
                }


                // The seek bar compares playback_duration directly against getTotalDuration, so
                // the two are read in the same unit.
                seekBar.setMax(media.getTotalDuration());
                seekBar.setProgress(media.getPlayback_duration());
                // Only the row whose position equals selected_position counts as playing: it shows
                // elapsed time and a pause icon, while every other row shows total time and a play
                // icon. With selected_position at -1, no row matches.
                txt_duration.setText(Media.getFormattedDuration(adapter.selected_position == getAdapterPosition() ? media.getPlayback_duration() : media.getTotalDuration()));
                btn_play.setImageResource(adapter.selected_position != getAdapterPosition() ? R.drawable.ic_play : R.drawable.ic_pause);

            }

            // The handler re-reads the item at the current adapter position instead of using the
            // bound one, so it acts on the data now at that row; it returns quietly when the item
            // or its media is missing.
            btn_play.setOnClickListener(view -> {
                int pos = getAdapterPosition();
                Item item1 = adapter.getItem(pos);
                if (item1 == null) return;
                Media media1 = item1.getMedia();
                if (media1 == null) return;


                // Tapping the row that is already playing pauses the player and clears the
                // selection, which turns its icon back to play on the next refresh.
                if (adapter.selected_position == pos) {
                    adapter.pausePlayer();
                    adapter.selected_position = -1;

                    return;
                }

                // Another clip is playing, so it is paused before the switch; only one clip plays
                // at a time.
                if (getPlayer().isPlaying()) {
                    adapter.pausePlayer();

                }
                // Order matters here: selected_position is set before playback starts and before
                // the final notifyDataSetChanged, so the refresh draws this row with the pause
                // icon and elapsed time.
                adapter.selected_position = pos;
                getPlayer().onPlay(media1.getMediaMetaData());
                // A new callback is subscribed on each play. It writes only to the adapter's
                // shared state and current media, not to this holder, so it stays correct even
                // after the holder is recycled.
                getPlayer().subscribesCallBack(new CurrentSessionCallback() {
                    @Override
                    public void updatePlaybackState(int playbackState) {
                        // A stop resets the current media's position to zero and refreshes every
                        // row. A pause only clears selected_position, so the icons change at the
                        // next refresh.
                        switch (playbackState) {
                            case PlaybackStateCompat.STATE_STOPPED:

                                Media mMedia = adapter.getCurrentMedia();
                                if (mMedia != null) {
                                    mMedia.setPlayback_duration(0);
                                }

                                adapter.selected_position = -1;
                                adapter.notifyDataSetChanged();
                                break;
                            case PlaybackStateCompat.STATE_PAUSED:

                                adapter.selected_position = -1;
                                break;
                        }

                    }

                    // The queue callbacks are not used by these rows and do nothing.
                    @Override
                    public void playCurrent(int indexInQueue, MediaMetaData currentAudio) {
                    }

                    @Override
                    public void playNext(int indexInQueue, MediaMetaData currentAudio) {


                    }

                    @Override
                    public void playPrevious(int indexInQueue, MediaMetaData currentAudio) {


                    }

                    @Override
                    public void playSongComplete() {

                        Media mMedia = adapter.getCurrentMedia();
                        if (mMedia != null) {
                            mMedia.setPlayback_duration(0);
                        }
                        adapter.selected_position = -1;
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void currentSeekBarPosition(int progress) {
                        //callback update seek bar

                        Media mMedia = adapter.getCurrentMedia();
                        if (mMedia != null) {
                            // Integer division drops the remainder: a report of 12500 stores 12,
                            // and 999 stores 0.
                            mMedia.setPlayback_duration(progress / 1000);
                        }

                        // Every position report rebinds all rows, so the playing row's seek bar
                        // and elapsed time keep moving.
                        adapter.notifyDataSetChanged();
                    }


                });

                adapter.notifyDataSetChanged();
            });


            // A long press goes straight to the fragment. It returns false, so the press is not
            // consumed.
            itemView.setOnLongClickListener(view -> {
                if (adapter.fragment != null)
                    adapter.fragment.chatItemLongClick(item, getAdapterPosition());
                return false;
            });

            // The action button forwards to the row so that both run the one handler below.
            btn_action.setOnClickListener(view -> itemView.performClick());
            // Outside selection mode, a tap starts a transfer only while the state is not FINISH:
            // an upload for local media, a download otherwise. Unlike the image, video and
            // document rows, there is no isActionInProgress check, so a tap during a running
            // transfer also calls start. Once the file is finished, playback is started only from
            // the play button.
            itemView.setOnClickListener(view -> {

                if (adapter.isSelectionEnable()) {
                    if (adapter.fragment != null)
                        adapter.fragment.chatItemSingleClick(item, getAdapterPosition());
                    return;
                }


                Item mItem = adapter.getItem(getAdapterPosition());
                if (mItem == null) return;


                Media media1 = mItem.getMedia();
                if (media1 == null) return;

                if (media1.getActionState() != ActionState.FINISH) {

                    if (media1.isLocal()) {
                        if (adapter.fragment != null)
                            adapter.fragment.startUpload(mItem, ProgressiveService.ACTION_START);

                    } else {

                        if (adapter.fragment != null)
                            adapter.fragment.startDownload(mItem, ProgressiveService.ACTION_START);
                    }
                }

            });

            // Recomputed on every bind so a recycled holder drops a highlight that belonged to
            // another message.
            selectionView.setBackgroundColor(adapter.selectedItems.contains(item) ? ContextCompat.getColor(itemView.getContext(), R.color.blue_selection) : Color.TRANSPARENT);


        }


    }

    /**
     * GIF row: plays the animation through Glide from the local file when there is one, and
     * otherwise from the remote URL. Only local media shows upload controls.
     */
    static class GifViewHolder extends BaseChatViewHolder {


        AppCompatTextView txt_username;
        AppCompatImageView imageView;
        EmojiTextView txt_message;
        AppCompatTextView txt_time;
        AppCompatImageView ic_status;
        AppCompatTextView txt_date;
        LinearLayout layout_download;
        ProgressBar progressBar;
        AppCompatImageButton btn_action;
        AppCompatTextView txt_download_status;

        GifViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageView);
            txt_username = view.findViewById(R.id.txt_username);
            txt_message = view.findViewById(R.id.txt_message);
            txt_time = view.findViewById(R.id.txt_time);
            ic_status = view.findViewById(R.id.ic_status);
            txt_date = view.findViewById(R.id.txt_date);
            layout_download = view.findViewById(R.id.layout_download);
            progressBar = view.findViewById(R.id.progressBar);
            btn_action = view.findViewById(R.id.btn_action);
            txt_download_status = view.findViewById(R.id.txt_download_status);
            txt_download_status.setVisibility(View.GONE);
            // The caption is hidden once here; onBind sets its text but never makes it visible.
            txt_message.setVisibility(View.GONE);

        }

        void onBind(@NonNull Item item, @NonNull ChatAdapter adapter) {
            super.onBind(item, adapter);


            boolean formSender = item.isSender();

            txt_username.setVisibility(!formSender && item.isGroup() && adapter.isFromNewUser(getAdapterPosition()) ? View.VISIBLE : View.GONE);
            txt_username.setText(item.getSender_name());

            txt_time.setText(item.getFormattedTime());

            ic_status.setVisibility(formSender ? View.VISIBLE : View.GONE);
            // Only sent GIFs show the delivery status icon.
            ic_status.setImageResource(item.getStatusResource());


            txt_message.setText(item.getMessage());


            TextUtil.linkify(txt_message);
            adapter.showDate(getAdapterPosition(), txt_date);

            imageView.layout(0, 0, 0, 0);
            Media media = item.getMedia();
            if (media == null) {
                txt_download_status.setVisibility(View.GONE);
                layout_download.setVisibility(View.GONE);

            } else {
                txt_download_status.setText(FileUtil.getFileSize(media.getSize()));
                txt_download_status.setVisibility(media.getSize() > 0 ? View.VISIBLE : View.GONE);

                layout_download.setVisibility(View.VISIBLE);
                btn_action.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);

                // Reloaded on every bind so a recycled holder shows the new item's GIF instead of
                // the previous one.
                Glide.with(imageView.getContext())
                        .asGif()
                        .load(media.hasLocalUrl() ? media.getLocalFile() : media.getRemote_url())
                        .into(imageView);

                // Local media starts with the upload icon. FINISH hides the controls, PROGRESS
                // adds the bar, PAUSE switches to the pause icon, and FAILED keeps the upload
                // icon.
                if (media.isLocal()) {
                    btn_action.setImageResource(R.drawable.ic_upload);
                    if (media.getActionState() == ActionState.FINISH) {
                        layout_download.setVisibility(View.GONE);
                    } else if (media.getActionState() == ActionState.PROGRESS) {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress((int) media.getProgress());
                    } else if (media.getActionState() == ActionState.PAUSE) {
                        btn_action.setImageResource(R.drawable.ic_pause);
                    } else if (media.getActionState() == ActionState.FAILED) {
                        btn_action.setImageResource(R.drawable.ic_upload);
                    }
                } else {
                    // Remote GIFs are loaded straight from the URL above, so no download controls
                    // are shown for them.
                    layout_download.setVisibility(View.GONE);
                }


            }

            // Whatever the media branch decided, GIF rows end this bind with the size label
            // hidden.
            txt_download_status.setVisibility(View.GONE);


            txt_username.setOnClickListener(view -> item.getNonNullContactAsync(contact -> {
                if (contact == null) return;
                if (adapter.fragment != null)
                    adapter.fragment.openProfileFragment(contact);
            }));


            itemView.setOnLongClickListener(view -> {
                if (adapter.fragment != null)
                    adapter.fragment.chatItemLongClick(item, getAdapterPosition());
                return false;
            });

            // Both the action button and the image forward to the row, so all three share one
            // handler.
            btn_action.setOnClickListener(view -> itemView.performClick());
            imageView.setOnClickListener(view -> itemView.performClick());
            // Outside selection mode, local media that is not yet FINISH starts an upload. A
            // finished local GIF and any remote GIF open the gallery for the item at the current
            // position.
            itemView.setOnClickListener(view -> {

                if (adapter.isSelectionEnable()) {
                    if (adapter.fragment != null)
                        adapter.fragment.chatItemSingleClick(item, getAdapterPosition());
                    return;
                }


                Item mItem = adapter.getItem(getAdapterPosition());
                if (mItem == null) return;


                Media media1 = mItem.getMedia();
                if (media1 == null) return;

                if (media1.isLocal()) {
                    if (media1.getActionState() != ActionState.FINISH) {
                        if (adapter.fragment != null)
                            adapter.fragment.startUpload(mItem, ProgressiveService.ACTION_START);

                    } else {
                        if (adapter.fragment != null)
                            adapter.fragment.openGallery(mItem);

                    }
                } else {
                    if (adapter.fragment != null)
                        adapter.fragment.openGallery(mItem);

                }

            });

            selectionView.setBackgroundColor(adapter.selectedItems.contains(item) ? ContextCompat.getColor(itemView.getContext(), R.color.blue_selection) : Color.TRANSPARENT);


        }


    }


    /**
     * Video row: shows a thumbnail that stays blurred until a file is present on the device. The
     * action button serves as the upload, download or play control depending on the transfer
     * state.
     */
    static class VideoViewHolder extends BaseChatViewHolder {


        AppCompatTextView txt_username;
        AppCompatImageView imageView;
        EmojiTextView txt_message;
        AppCompatTextView txt_time;
        AppCompatImageView ic_status;
        AppCompatTextView txt_date;
        LinearLayout layout_download;
        ProgressBar progressBar;
        AppCompatImageButton btn_action;
        AppCompatTextView txt_download_status;


        VideoViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageView);
            txt_username = view.findViewById(R.id.txt_username);
            txt_message = view.findViewById(R.id.txt_message);
            txt_time = view.findViewById(R.id.txt_time);
            ic_status = view.findViewById(R.id.ic_status);
            txt_date = view.findViewById(R.id.txt_date);
            layout_download = view.findViewById(R.id.layout_download);
            progressBar = view.findViewById(R.id.progressBar);
            btn_action = view.findViewById(R.id.btn_action);
            txt_download_status = view.findViewById(R.id.txt_download_status);
            // ic_one_shot is not declared in this class, so it is an inherited holder field; among
            // these holders, only the video row looks it up.
            ic_one_shot = view.findViewById(R.id.ic_one_shot);

            txt_download_status.setVisibility(View.GONE);
            txt_message.setVisibility(View.GONE);
            // The play icon is only the starting image; onBind overwrites it for every item that
            // has media.
            btn_action.setImageResource(R.drawable.ic_play);
        }

        void onBind(@NonNull Item item, @NonNull ChatAdapter adapter) {
            super.onBind(item, adapter);


            boolean formSender = item.isSender();

            txt_username.setVisibility(!formSender && item.isGroup() && adapter.isFromNewUser(getAdapterPosition()) ? View.VISIBLE : View.GONE);
            txt_username.setText(item.getSender_name());

            txt_time.setText(item.getFormattedTime());

            ic_status.setVisibility(formSender ? View.VISIBLE : View.GONE);
            ic_status.setImageResource(item.getStatusResource());


            txt_message.setText(item.getMessage());


            TextUtil.linkify(txt_message);
            adapter.showDate(getAdapterPosition(), txt_date);


            Media media = item.getMedia();
            if (media == null) {
                layout_download.setVisibility(View.GONE);
                txt_download_status.setVisibility(View.GONE);
            } else {
                // Unlike the image, GIF and document rows, the size label is shown here even when
                // getSize is 0.
                txt_download_status.setVisibility(View.VISIBLE);

                txt_download_status.setText(FileUtil.getFileSize(media.getSize()));
                progressBar.setVisibility(View.GONE);
                // The action button also acts as the play overlay, so this layout stays visible in
                // every state, including FINISH.
                layout_download.setVisibility(View.VISIBLE);
                btn_action.setVisibility(View.VISIBLE);


                // For local media, isExist decides the blur: the thumbnail is loaded sharp when
                // the file is on the device and blurred when it is not. The thumbnail comes from a
                // local file if one exists, otherwise from the remote thumb URL.
                if (media.isLocal()) {

                    if (media.isExist(adapter.context)) {
                        Glide.with(imageView.getContext())
                                .asBitmap()
                                .fitCenter()
                                .load(media.hasLocalThumb() ? media.getLocalThumbFile() : media.getRemote_thumb_url())
                                .into(imageView);
                    } else {
                        Glide.with(imageView.getContext())
                                .asBitmap()
                                .fitCenter()
                                .load(media.hasLocalThumb() ? media.getLocalThumbFile() : media.getRemote_thumb_url())
                                .apply(GlideUtil.BlurRequest())
                                .into(imageView);

                    }


                    // The upload icon is the default for local media; FINISH turns the button into
                    // play and PAUSE into pause.
                    btn_action.setImageResource(R.drawable.ic_upload);
                    if (media.getActionState() == ActionState.FINISH) {

                        btn_action.setImageResource(R.drawable.ic_play);
                    } else if (media.getActionState() == ActionState.PROGRESS) {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress((int) media.getProgress());
                        btn_action.setImageResource(R.drawable.ic_upload);
                    } else if (media.getActionState() == ActionState.PAUSE) {
                        btn_action.setImageResource(R.drawable.ic_pause);
                    } else if (media.getActionState() == ActionState.FAILED) {
                        btn_action.setImageResource(R.drawable.ic_upload);
                    }
                } else {
                    // Remote videos start from the blurred remote thumbnail; only a FINISH state
                    // with the file present replaces it.
                    Glide.with(imageView.getContext())
                            .asBitmap()
                            .fitCenter()
                            .load(media.getRemote_thumb_url())
                            .apply(GlideUtil.BlurRequest())

                            .into(imageView);

                    btn_action.setImageResource(R.drawable.ic_download);
                    if (media.getActionState() == ActionState.FINISH) {

                        // Finished and present on disk: the button becomes play, and Glide loads
                        // the downloaded file itself as the unblurred image.
                        if (media.isExist(adapter.context)) {
                            btn_action.setImageResource(R.drawable.ic_play);
                            Glide.with(imageView.getContext())
                                    .asBitmap()
                                    .fitCenter()
                                    .load(media.getDownloadFile(adapter.context))
                                    .into(imageView);

                        } else {
                            // Finished but the file is missing, so the download icon is offered
                            // again while the blurred thumbnail stays.
                            btn_action.setImageResource(R.drawable.ic_download);
                        }

                    } else if (media.getActionState() == ActionState.PROGRESS) {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress((int) media.getProgress());
                        btn_action.setImageResource(R.drawable.ic_download);
                    } else if (media.getActionState() == ActionState.PAUSE) {
                        btn_action.setImageResource(R.drawable.ic_pause);
                    } else if (media.getActionState() == ActionState.FAILED) {
                        btn_action.setImageResource(R.drawable.ic_download);
                    }
                }


            }


            txt_username.setOnClickListener(view -> item.getNonNullContactAsync(contact -> {
                if (contact == null) return;
                if (adapter.fragment != null)
                    adapter.fragment.openProfileFragment(contact);
            }));

            itemView.setOnLongClickListener(view -> {
                if (adapter.fragment != null)
                    adapter.fragment.chatItemLongClick(item, getAdapterPosition());
                return false;
            });
            // Both the action button and the thumbnail forward to the row so that all taps share
            // one handler.
            btn_action.setOnClickListener(view -> itemView.performClick());
            imageView.setOnClickListener(view -> itemView.performClick());
            // Outside selection mode, a transfer starts only when the state is not FINISH and
            // isActionInProgress is false. A finished video opens in the gallery if the file
            // exists and shows a toast otherwise. A tap during a running transfer does nothing.
            itemView.setOnClickListener(view -> {

                if (adapter.isSelectionEnable()) {
                    if (adapter.fragment != null)
                        adapter.fragment.chatItemSingleClick(item, getAdapterPosition());
                    return;
                }


                Item mItem = adapter.getItem(getAdapterPosition());
                if (mItem == null) return;


                Media media1 = mItem.getMedia();
                if (media1 == null) return;

                if (media1.getActionState() != ActionState.FINISH && !media1.isActionInProgress()) {
                    if (media1.isLocal()) {
                        if (adapter.fragment != null)
                            adapter.fragment.startUpload(mItem, ProgressiveService.ACTION_START);

                    } else {
                        if (adapter.fragment != null)
                            adapter.fragment.startDownload(mItem, ProgressiveService.ACTION_START);

                    }

                } else if (media1.getActionState() == ActionState.FINISH) {
                    if (media1.isExist(adapter.context)) {
                        if (adapter.fragment != null)
                            adapter.fragment.openGallery(mItem);
                    } else {
                        Util.TOAST(R.string.media_file_does_not_exist);
                    }

                }

            });

            selectionView.setBackgroundColor(adapter.selectedItems.contains(item) ? ContextCompat.getColor(itemView.getContext(), R.color.blue_selection) : Color.TRANSPARENT);


        }


    }


    /**
     * Contact row: shows a contact card built from the media's contact object. Tapping opens that
     * contact's profile, while tapping the username opens the sender's profile.
     */
    static class ContactViewHolder extends BaseChatViewHolder {


        AppCompatTextView txt_username;
        RoundedImageView imageView;
        EmojiTextView txt_message;
        AppCompatTextView txt_time;
        AppCompatImageView ic_status;
        AppCompatTextView txt_date;

        ContactViewHolder(View view) {
            super(view);

            imageView = view.findViewById(R.id.imageView);
            txt_username = view.findViewById(R.id.txt_username);
            txt_message = view.findViewById(R.id.txt_message);
            txt_time = view.findViewById(R.id.txt_time);
            ic_status = view.findViewById(R.id.ic_status);
            txt_date = view.findViewById(R.id.txt_date);


        }

        void onBind(@NonNull Item item, @NonNull ChatAdapter adapter) {
            super.onBind(item, adapter);


            boolean formSender = item.isSender();

            txt_username.setVisibility(!formSender && item.isGroup() && adapter.isFromNewUser(getAdapterPosition()) ? View.VISIBLE : View.GONE);
            txt_username.setText(item.getSender_name());

            txt_time.setText(item.getFormattedTime());

            ic_status.setVisibility(formSender ? View.VISIBLE : View.GONE);
            ic_status.setImageResource(item.getStatusResource());

            adapter.showDate(getAdapterPosition(), txt_date);

            // This default caption stays when the item has no media or the media has no contact
            // object.
            txt_message.setText("Unknown Number");


            Media media = item.getMedia();
            if (media != null) {
                Contact contact = media.getContactObject();
                if (contact != null) {
                    txt_message.setText(contact.getNonNullName());
                    // The picture is loaded only when the contact's profile picture value is
                    // non-empty.
                    if (!contact.getProfile_picture().isEmpty())
                        Glide.with(imageView.getContext()).load(contact.getProfile_picture()).into(imageView);


                }

            }

            // Linkify runs after the final caption is set so that the spans apply to the displayed
            // name.
            TextUtil.linkify(txt_message);


            txt_username.setOnClickListener(view -> item.getNonNullContactAsync(contact -> {
                if (contact == null) return;
                if (adapter.fragment != null)
                    adapter.fragment.openProfileFragment(contact);
            }));


            itemView.setOnLongClickListener(view -> {
                if (adapter.fragment != null)
                    adapter.fragment.chatItemLongClick(item, getAdapterPosition());
                return false;
            });

            // Outside selection mode, a tap opens the profile of the contact carried in the media.
            // It re-reads the item at the current position and returns when the item, its media or
            // its contact object is missing.
            itemView.setOnClickListener(view -> {

                if (adapter.isSelectionEnable()) {
                    if (adapter.fragment != null)
                        adapter.fragment.chatItemSingleClick(item, getAdapterPosition());
                    return;
                }


                Item mItem = adapter.getItem(getAdapterPosition());
                if (mItem == null) return;


                Media mMedia = mItem.getMedia();
                if (mMedia == null) return;


                if (adapter.fragment != null && mMedia.getContactObject() != null)
                    adapter.fragment.openProfileFragment(mMedia.getContactObject());

            });

            selectionView.setBackgroundColor(adapter.selectedItems.contains(item) ? ContextCompat.getColor(itemView.getContext(), R.color.blue_selection) : Color.TRANSPARENT);


        }


    }


    /**
     * Location row: the MapView receives its GoogleMap asynchronously, so the bound item is kept
     * in the view's tag. This lets the pin be placed whichever comes first, the bind or the map.
     */
    static class LocationViewHolder extends BaseChatViewHolder implements OnMapReadyCallback {


        AppCompatTextView txt_username;
        AppCompatTextView txt_address;
        EmojiTextView txt_message;
        AppCompatTextView txt_time;
        AppCompatImageView ic_status;
        AppCompatTextView txt_date;
        MapView mapView;
        GoogleMap map;


        LocationViewHolder(View view) {
            super(view);

            txt_username = view.findViewById(R.id.txt_username);
            txt_message = view.findViewById(R.id.txt_message);
            txt_time = view.findViewById(R.id.txt_time);
            ic_status = view.findViewById(R.id.ic_status);
            txt_date = view.findViewById(R.id.txt_date);
            txt_address = view.findViewById(R.id.txt_address);
            mapView = view.findViewById(R.id.mapView);


            // The caption view is hidden for the life of the holder; onBind sets its text but
            // never shows it.
            txt_message.setVisibility(View.GONE);

            // The map is created once per holder with no saved state, and getMapAsync reports back
            // to this holder's onMapReady.
            if (mapView != null) {
                mapView.onCreate(null);
                mapView.getMapAsync(this);
            }


        }

        void onBind(@NonNull Item item, @NonNull ChatAdapter adapter) {
            super.onBind(item, adapter);
            // The row's tag holds this holder, while the MapView's tag holds the bound item for
            // setMapLocation.
            itemView.setTag(this);
            // This must be set before setMapLocation below, which reads the item back from this
            // tag.
            mapView.setTag(item);


            boolean formSender = item.isSender();

            txt_username.setVisibility(!formSender && item.isGroup() && adapter.isFromNewUser(getAdapterPosition()) ? View.VISIBLE : View.GONE);
            txt_username.setText(item.getSender_name());

            txt_time.setText(item.getFormattedTime());

            ic_status.setVisibility(formSender ? View.VISIBLE : View.GONE);
            ic_status.setImageResource(item.getStatusResource());


            txt_message.setText(item.getMessage());

            TextUtil.linkify(txt_message);

            adapter.showDate(getAdapterPosition(), txt_date);

            // If the map is already ready, the marker is placed now; otherwise onMapReady places
            // it later from the same tag.
            setMapLocation();


            txt_username.setOnClickListener(view -> item.getNonNullContactAsync(contact -> {
                if (contact == null) return;
                if (adapter.fragment != null)
                    adapter.fragment.openProfileFragment(contact);
            }));


            itemView.setOnLongClickListener(view -> {
                if (adapter.fragment != null)
                    adapter.fragment.chatItemLongClick(item, getAdapterPosition());
                return false;
            });

            itemView.setOnClickListener(view -> {

                if (adapter.isSelectionEnable()) {
                    if (adapter.fragment != null)
                        adapter.fragment.chatItemSingleClick(item, getAdapterPosition());
                    return;
                }


                Item mItem = adapter.getItem(getAdapterPosition());
                if (mItem == null) return;


                Media media = mItem.getMedia();
                if (media == null) return;

                // Outside selection mode, a tap passes the message media to FileUtil.intentMap,
                // using the item at the current position.
                FileUtil.intentMap(adapter.context, media);

            });

            selectionView.setBackgroundColor(adapter.selectedItems.contains(item) ? ContextCompat.getColor(itemView.getContext(), R.color.blue_selection) : Color.TRANSPARENT);


        }

        /**
         * Runs once the asynchronous map arrives. It stores the map on the holder so that later
         * binds can draw directly, then draws the item that is bound now, if any.
         */
        @Override
        public void onMapReady(GoogleMap googleMap) {
            MapsInitializer.initialize(Controller.getInstance());
            map = googleMap;
            setMapLocation();
        }

        /**
         * The coordinate text is set even while the map is still pending; the camera and marker
         * wait until a map exists. Without a tagged item or media, nothing is drawn.
         */
        private void setMapLocation() {
            Item model = ((Item) mapView.getTag());
            if (model == null) return;
            if (model.getMedia() == null) return;
            Media media = model.getMedia();
            // Shows the coordinates as LatLng's own toString formats them, not a looked-up street
            // address.
            txt_address.setText(media.getLatLng().toString());

            if (map == null) return;

            // The camera centres on the point at zoom level 16 before the marker is added.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(media.getLatLng(), 16));
            map.addMarker(new MarkerOptions().position(media.getLatLng()));
            // Restores the visible map type after onViewRecycled set MAP_TYPE_NONE.
            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);


        }
    }

    /**
     * Call row: one log line for a voice or video call. It sets no click or long-press handlers
     * and no selection highlight.
     */
    static class CallViewHolder extends BaseChatViewHolder {


        AppCompatImageView ic_type;
        EmojiTextView txt_name;
        AppCompatTextView txt_date;

        CallViewHolder(View view) {
            super(view);
            ic_type = view.findViewById(R.id.ic_type);
            txt_name = view.findViewById(R.id.txt_name);
            txt_date = view.findViewById(R.id.txt_date);


        }

        void onBind(@NonNull Item item, @NonNull ChatAdapter adapter) {

            super.onBind(item, adapter);


            adapter.showDate(getAdapterPosition(), txt_date);


            // For example, an ANSWERED audio item with a formatted time of "10:30" reads "Answered
            // Voice Call at 10:30" with the ic_call icon. Missed calls use ic_call_missed for both
            // kinds.
            if (item.getCallState() == CallState.MISSED) {
                ic_type.setImageResource(R.drawable.ic_call_missed);
                txt_name.setText(String.format("%s at %s", item.isAudio() ? "Missed Voice Call" : "Missed Video Call", item.getFormattedTime()));
            } else if (item.getCallState() == CallState.INCOMING) {
                // Incoming, declined and answered calls pick the icon by kind: ic_call for audio,
                // ic_video_green for video.
                ic_type.setImageResource(item.isAudio() ? R.drawable.ic_call : R.drawable.ic_video_green);
                txt_name.setText(String.format("%s at %s", item.isAudio() ? "Incoming Voice Call" : "Incoming Video Call", item.getFormattedTime()));
            } else if (item.getCallState() == CallState.REJECTED) {
                ic_type.setImageResource(item.isAudio() ? R.drawable.ic_call : R.drawable.ic_video_green);
                txt_name.setText(String.format("%s at %s", item.isAudio() ? "Declined Voice Call" : "Declined Video Call", item.getFormattedTime()));
            } else if (item.getCallState() == CallState.ANSWERED) {
                ic_type.setImageResource(item.isAudio() ? R.drawable.ic_call : R.drawable.ic_video_green);
                txt_name.setText(String.format("%s at %s", item.isAudio() ? "Answered Voice Call" : "Answered Video Call", item.getFormattedTime()));
            } else {
                // Any other state falls back to the plain label and uses the ic_call icon even for
                // video calls.
                ic_type.setImageResource(R.drawable.ic_call);
                txt_name.setText(String.format("%s at %s", item.isAudio() ? "Voice Call" : "Video Call", item.getFormattedTime()));
            }


        }


    }

    /**
     * Document row: shows the file type and name with upload or download controls until FINISH.
     * After that, a tap hands the file to FileUtil.intentMedia.
     */
    static class DocumentViewHolder extends BaseChatViewHolder {


        AppCompatTextView txt_username;
        AppCompatTextView txt_type;
        AppCompatTextView txt_file_name;
        EmojiTextView txt_message;
        AppCompatTextView txt_time;
        AppCompatImageView ic_status;
        AppCompatTextView txt_date;
        LinearLayout layout_download;
        ProgressBar progressBar;
        AppCompatImageButton btn_action;
        AppCompatTextView txt_download_status;


        DocumentViewHolder(View view) {
            super(view);
            // The document layouts use their own ids for the selection and bubble views, so the
            // inherited selectionView and backgroundView fields are pointed at them here.
            selectionView = view.findViewById(R.id.llRowParent);
            backgroundView = view.findViewById(R.id.llRow);
            txt_username = view.findViewById(R.id.txt_username);
            txt_message = view.findViewById(R.id.txt_message);
            txt_time = view.findViewById(R.id.txt_time);
            ic_status = view.findViewById(R.id.ic_status);
            txt_date = view.findViewById(R.id.txt_date);
            layout_download = view.findViewById(R.id.layout_download);
            progressBar = view.findViewById(R.id.progressBar);
            btn_action = view.findViewById(R.id.btn_action);
            txt_download_status = view.findViewById(R.id.txt_download_status);
            txt_type = view.findViewById(R.id.txt_type);
            txt_file_name = view.findViewById(R.id.txt_file_name);

            txt_download_status.setVisibility(View.GONE);
            txt_message.setVisibility(View.GONE);

        }

        void onBind(@NonNull Item item, @NonNull ChatAdapter adapter) {
            super.onBind(item, adapter);


            boolean formSender = item.isSender();

            txt_username.setVisibility(!formSender && item.isGroup() && adapter.isFromNewUser(getAdapterPosition()) ? View.VISIBLE : View.GONE);
            txt_username.setText(item.getSender_name());

            txt_time.setText(item.getFormattedTime());

            ic_status.setVisibility(formSender ? View.VISIBLE : View.GONE);
            ic_status.setImageResource(item.getStatusResource());


            txt_message.setText(item.getMessage());

            TextUtil.linkify(txt_message);

            adapter.showDate(getAdapterPosition(), txt_date);


            Media media = item.getMedia();
            if (media == null) {
                txt_download_status.setVisibility(View.GONE);
                layout_download.setVisibility(View.GONE);
            } else {

                // For example, the extension "pdf" is shown as "• PDF".
                txt_type.setText(String.format("%s %s", "\u2022", media.getExtension().toUpperCase()));
                txt_file_name.setText(media.getFormattedFileName());
                txt_download_status.setText(FileUtil.getFileSize(media.getSize()));
                // The size label is shown only when the size is above 0.
                txt_download_status.setVisibility(media.getSize() > 0 ? View.VISIBLE : View.GONE);

                layout_download.setVisibility(View.VISIBLE);
                btn_action.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                // Local media shows the upload icon by default and remote media the download icon.
                // In both branches FINISH hides the controls, PROGRESS shows the bar, PAUSE shows
                // the pause icon, and FAILED restores the default icon.
                if (media.isLocal()) {
                    btn_action.setImageResource(R.drawable.ic_upload);
                    if (media.getActionState() == ActionState.FINISH) {
                        layout_download.setVisibility(View.GONE);
                    } else if (media.getActionState() == ActionState.PROGRESS) {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress((int) media.getProgress());
                    } else if (media.getActionState() == ActionState.PAUSE) {
                        btn_action.setImageResource(R.drawable.ic_pause);
                    } else if (media.getActionState() == ActionState.FAILED) {
                        btn_action.setImageResource(R.drawable.ic_upload);
                    }
                } else {
                    btn_action.setImageResource(R.drawable.ic_download);
                    if (media.getActionState() == ActionState.FINISH) {
                        layout_download.setVisibility(View.GONE);
                    } else if (media.getActionState() == ActionState.PROGRESS) {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress((int) media.getProgress());
                    } else if (media.getActionState() == ActionState.PAUSE) {
                        btn_action.setImageResource(R.drawable.ic_pause);
                    } else if (media.getActionState() == ActionState.FAILED) {
                        btn_action.setImageResource(R.drawable.ic_download);
                    }
                }


            }


            txt_username.setOnClickListener(view -> item.getNonNullContactAsync(contact -> {
                if (contact == null) return;
                if (adapter.fragment != null)
                    adapter.fragment.openProfileFragment(contact);
            }));


            itemView.setOnLongClickListener(view -> {
                if (adapter.fragment != null)
                    adapter.fragment.chatItemLongClick(item, getAdapterPosition());
                return false;
            });

            // The action button forwards to the row so that both run the one handler below.
            btn_action.setOnClickListener(view -> itemView.performClick());

            // Outside selection mode, a transfer starts only when the state is not FINISH and
            // isActionInProgress is false. A finished file goes to FileUtil.intentMedia if it
            // exists and shows a toast otherwise. A running transfer ignores taps.
            itemView.setOnClickListener(view -> {
                if (adapter.isSelectionEnable()) {
                    if (adapter.fragment != null)
                        adapter.fragment.chatItemSingleClick(item, getAdapterPosition());
                    return;
                }

                Item mItem = adapter.getItem(getAdapterPosition());
                if (mItem == null) return;


                Media media1 = mItem.getMedia();
                if (media1 == null) return;

                if (media1.getActionState() != ActionState.FINISH && !media1.isActionInProgress()) {
                    if (media1.isLocal()) {
                        if (adapter.fragment != null)
                            adapter.fragment.startUpload(mItem, ProgressiveService.ACTION_START);

                    } else {
                        if (adapter.fragment != null)
                            adapter.fragment.startDownload(mItem, ProgressiveService.ACTION_START);

                    }
                } else if (media1.getActionState() == ActionState.FINISH) {
                    if (media1.isExist(adapter.context)) {
                        FileUtil.intentMedia(adapter.context, media1);
                    } else {
                        Util.TOAST(R.string.media_file_does_not_exist);
                    }

                }

            });

            selectionView.setBackgroundColor(adapter.selectedItems.contains(item) ? ContextCompat.getColor(itemView.getContext(), R.color.blue_selection) : Color.TRANSPARENT);


        }


    }


    /**
     * Image row: shows a thumbnail with upload or download controls, swaps in the downloaded image
     * once a remote transfer has finished, and opens the gallery on tap.
     */
    static class ImageViewHolder extends BaseChatViewHolder {


        AppCompatTextView txt_username;
        AppCompatImageView imageView;
        EmojiTextView txt_message;
        AppCompatTextView txt_time;
        AppCompatImageView ic_status;
        AppCompatTextView txt_date;
        LinearLayout layout_download;
        ProgressBar progressBar;
        AppCompatImageButton btn_action;
        AppCompatTextView txt_download_status;

        ImageViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageView);
            txt_username = view.findViewById(R.id.txt_username);
            txt_message = view.findViewById(R.id.txt_message);
            txt_time = view.findViewById(R.id.txt_time);
            ic_status = view.findViewById(R.id.ic_status);
            txt_date = view.findViewById(R.id.txt_date);
            layout_download = view.findViewById(R.id.layout_download);
            progressBar = view.findViewById(R.id.progressBar);
            btn_action = view.findViewById(R.id.btn_action);
            txt_download_status = view.findViewById(R.id.txt_download_status);
            txt_download_status.setVisibility(View.GONE);
            txt_message.setVisibility(View.GONE);

        }

        void onBind(@NonNull Item item, @NonNull ChatAdapter adapter) {
            super.onBind(item, adapter);


            boolean formSender = item.isSender();

            txt_username.setVisibility(!formSender && item.isGroup() && adapter.isFromNewUser(getAdapterPosition()) ? View.VISIBLE : View.GONE);
            txt_username.setText(item.getSender_name());

            txt_time.setText(item.getFormattedTime());

            ic_status.setVisibility(formSender ? View.VISIBLE : View.GONE);
            ic_status.setImageResource(item.getStatusResource());


            txt_message.setText(item.getMessage());


            TextUtil.linkify(txt_message);
            adapter.showDate(getAdapterPosition(), txt_date);


            Media media = item.getMedia();
            if (media == null) {
                txt_download_status.setVisibility(View.GONE);
                layout_download.setVisibility(View.GONE);
            } else {
                txt_download_status.setText(FileUtil.getFileSize(media.getSize()));
                // The size label is shown only when the size is above 0.
                txt_download_status.setVisibility(media.getSize() > 0 ? View.VISIBLE : View.GONE);

                layout_download.setVisibility(View.VISIBLE);
                btn_action.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);


                // Local images first show the local thumbnail, or the remote one when there is no
                // local thumbnail; the state checks below may reload it.
                if (media.isLocal()) {

                    Glide.with(imageView.getContext())
                            .asBitmap()
                            .fitCenter()
                            .load(media.hasLocalThumb() ? media.getLocalThumbFile() : media.getRemote_thumb_url())
                            .into(imageView);

                    btn_action.setImageResource(R.drawable.ic_upload);
                    // A finished local image hides the controls and reloads the same thumbnail:
                    // sharp when isExist finds the file, blurred when it does not.
                    if (media.getActionState() == ActionState.FINISH) {
                        layout_download.setVisibility(View.GONE);
                        if (media.isExist(adapter.context)) {
                            Glide.with(imageView.getContext())
                                    .asBitmap()
                                    .fitCenter()
                                    .load(media.hasLocalThumb() ? media.getLocalThumbFile() : media.getRemote_thumb_url())
                                    .into(imageView);

                        } else {
                            Glide.with(imageView.getContext())
                                    .asBitmap()
                                    .fitCenter()
                                    .load(media.hasLocalThumb() ? media.getLocalThumbFile() : media.getRemote_thumb_url())
                                    .apply(GlideUtil.BlurRequest())
                                    .into(imageView);

                        }

                    } else if (media.getActionState() == ActionState.PROGRESS) {
                        // While a transfer runs, the bar shows the truncated progress and the
                        // upload icon stays.
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress((int) media.getProgress());
                    } else if (media.getActionState() == ActionState.PAUSE) {
                        btn_action.setImageResource(R.drawable.ic_pause);
                    } else if (media.getActionState() == ActionState.FAILED) {
                        btn_action.setImageResource(R.drawable.ic_upload);
                    }
                } else {

                    // Remote images start from the blurred remote thumbnail.
                    Glide.with(imageView.getContext())
                            .load(media.getRemote_thumb_url())
                            .apply(GlideUtil.BlurRequest())
                            .into(imageView);

                    btn_action.setImageResource(R.drawable.ic_download);
                    if (media.getActionState() == ActionState.FINISH) {
                        layout_download.setVisibility(View.GONE);
                        // Finished and present on disk: the downloaded file replaces the blurred
                        // thumbnail. If the file is missing, the blurred thumbnail stays while the
                        // controls are hidden.
                        if (media.isExist(adapter.context))
                            Glide.with(imageView.getContext())
                                    .load(media.getDownloadFile(adapter.context))
                                    .into(imageView);

                    } else if (media.getActionState() == ActionState.PROGRESS) {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress((int) media.getProgress());
                    } else if (media.getActionState() == ActionState.PAUSE) {
                        btn_action.setImageResource(R.drawable.ic_pause);
                    } else if (media.getActionState() == ActionState.FAILED) {
                        btn_action.setImageResource(R.drawable.ic_download);
                    }
                }


            }


            txt_username.setOnClickListener(view -> item.getNonNullContactAsync(contact -> {
                if (contact == null) return;
                if (adapter.fragment != null)
                    adapter.fragment.openProfileFragment(contact);
            }));


            itemView.setOnLongClickListener(view -> {
                if (adapter.fragment != null)
                    adapter.fragment.chatItemLongClick(item, getAdapterPosition());
                return false;
            });

            // Both the action button and the image forward to the row so that all taps share one
            // handler.
            btn_action.setOnClickListener(view -> itemView.performClick());
            imageView.setOnClickListener(view -> itemView.performClick());


            // Outside selection mode, a transfer starts only when the state is not FINISH and
            // isActionInProgress is false: an upload for local media, a download otherwise. A
            // finished image opens in the gallery if the file exists and shows a toast otherwise.
            itemView.setOnClickListener(view -> {

                if (adapter.isSelectionEnable()) {
                    if (adapter.fragment != null)
                        adapter.fragment.chatItemSingleClick(item, getAdapterPosition());
                    return;
                }


                Item mItem = adapter.getItem(getAdapterPosition());
                if (mItem == null) return;


                Media media1 = mItem.getMedia();
                if (media1 == null) return;

                if (media1.getActionState() != ActionState.FINISH && !media1.isActionInProgress()) {
                    if (media1.isLocal()) {
                        if (adapter.fragment != null)
                            adapter.fragment.startUpload(mItem, ProgressiveService.ACTION_START);

                    } else {
                        if (adapter.fragment != null)
                            adapter.fragment.startDownload(mItem, ProgressiveService.ACTION_START);
                    }

                } else if (media1.getActionState() == ActionState.FINISH) {
                    if (media1.isExist(adapter.context)) {
                        if (adapter.fragment == null) return;
                        adapter.fragment.openGallery(mItem);
                    } else {
                        Util.TOAST(R.string.media_file_does_not_exist);
                    }

                }

            });

            // Recomputed on every bind so that a recycled holder does not carry over another
            // message's selection highlight.
            selectionView.setBackgroundColor(adapter.selectedItems.contains(item) ? ContextCompat.getColor(itemView.getContext(), R.color.blue_selection) : Color.TRANSPARENT);


        }


    }


}
