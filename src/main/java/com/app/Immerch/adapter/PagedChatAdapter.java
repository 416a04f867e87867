/*
 * Binds a paged list of chat items to RecyclerView rows, choosing a layout from each item's media
 * type and side and drawing text, image, video, audio and call rows. onCreateViewHolder builds a
 * row from the code that getItemViewType packs, then the holder's onBind fills it, calling back
 * into the adapter for bubble shape, top padding, date headers and sender-name visibility. All
 * four are worked out by comparing an item with its neighbours in the items list. Media buttons
 * hand upload, download and gallery requests to the owning PageChatFragment, and transfer progress
 * comes back through updateMediaProgress. Audio playback is shared by all rows through one
 * AudioStreamingManager and the current_position field.
 */
package com.app.Immerch.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.media.session.PlaybackStateCompat;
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
import androidx.paging.PagedList;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.app.Immerch.R;
import com.app.Immerch.db.StorageManager;
import com.app.Immerch.enumeration.ActionState;
import com.app.Immerch.enumeration.MediaType;
import com.app.Immerch.model.CallState;
import com.app.Immerch.model.Media;
import com.app.Immerch.model.xmpp.Item;
import com.app.Immerch.ui.fragment.PageChatFragment;
import com.app.Immerch.utility.AppHelper;
import com.app.Immerch.utility.FileUtil;
import com.app.Immerch.utility.GlideUtil;
import com.app.Immerch.utility.TextUtil;
import com.app.Immerch.utility.Util;
import com.app.Immerch.utility.service.ProgressiveService;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.vanniktech.emoji.EmojiTextView;

import dm.audiostreamer.AudioStreamingManager;
import dm.audiostreamer.CurrentSessionCallback;
import dm.audiostreamer.MediaMetaData;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.util.StringUtils;

public class PagedChatAdapter extends PagedListAdapter<Item, RecyclerView.ViewHolder> {
    /**
     * Length of one day in milliseconds (86,400,000). Item times are divided by it to get a
     * whole-day index, so two times count as the same day only when they fall in the same block.
     * For example, 86,399,000 and 86,401,000 give days 0 and 1 although they are two seconds
     * apart.
     */
    private static final long MILLIS_PER_DAY = 1000 * 60 * 60 * 24;
    /**
     * Lets the paging differ tell moved rows from changed ones: identity comes from Item.equals,
     * and a row is redrawn only when isContentSame reports a difference.
     */
    private static DiffUtil.ItemCallback<Item> DIFF_UTIL = new DiffUtil.ItemCallback<Item>() {
        @Override
        public boolean areItemsTheSame(Item oldItem, @NonNull Item newItem) {
            return oldItem.equals(newItem);
        }

        @Override
        public boolean areContentsTheSame(Item oldItem, @NonNull Item newItem) {
            return oldItem.isContentSame(newItem);
        }
    };
    /**
     * Mirror of the list last handed in. getItemCount, getItem and every neighbour comparison read
     * this field rather than the differ's list, so setItems must keep the two in step.
     */
    private List<Item> items;
    /**
     * Items the user has marked. Membership is tested with contains, so it follows Item.equals,
     * and TextViewHolder paints the highlight from it.
     */
    private List<Item> selectedItems = new ArrayList<>();
    private PageChatFragment fragment;
    private Context context;
    private AudioStreamingManager streamingManager;
    /**
     * Adapter position of the audio row that is playing, or -1 when none. It decides which audio
     * row shows a pause icon and elapsed time, and the streaming callbacks and pausePlayer reset
     * it.
     */
    int current_position = -1;

    /**
     * The supplied list is used for counting and lookups until setItems replaces it; only setItems
     * hands a list to the paging differ.
     */
    public PagedChatAdapter(Context context, List<Item> items, PageChatFragment fragment) {
        super(DIFF_UTIL);
        this.context = context;
        this.items = items;
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // The int parameter receives the view type from getItemViewType, not a position. A
        // negative type is sent when the item is missing, and it gets a transparent placeholder
        // row.
        if (position < 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_item_transparent, parent, false);
            return new NullViewHolder(view);
        }
        // The view type carries the media type and the side, as encoded by getItemViewType.
        boolean isSender = (position & 1) == 1;
        // Halving drops the side bit. Quotient 0 stands for a null media type, and k > 0 stands
        // for the enum constant with ordinal k - 1. For example, type 9 is a sender row (9 & 1 =
        // 1) with 9 / 2 = 4, so it maps to values()[3].
        int type = position / 2;
        View view;
        // Documents, locations and stickers reuse the text bubble layout like plain text, and so
        // does the default branch, so every decoded type yields a holder. Calls use one layout for
        // both sides.
        switch (type == 0 ? MediaType.TEXT : MediaType.values()[type - 1]) {
            default:
            case TEXT:
                view = LayoutInflater.from(parent.getContext()).inflate(isSender ? R.layout.custom_item_sender : R.layout.custom_item_receiver, parent, false);
                return new TextViewHolder(view);
            case DOCUMENT:
                view = LayoutInflater.from(parent.getContext()).inflate(isSender ? R.layout.custom_item_sender : R.layout.custom_item_receiver, parent, false);
                return new TextViewHolder(view);
            case LOCATION:
                view = LayoutInflater.from(parent.getContext()).inflate(isSender ? R.layout.custom_item_sender : R.layout.custom_item_receiver, parent, false);
                return new TextViewHolder(view);
            case IMAGE:
            case GIF:
                view = LayoutInflater.from(parent.getContext()).inflate(isSender ? R.layout.custom_item_image_sender : R.layout.custom_item_image_receiver, parent, false);
                return new ImageViewHolder(view);
            case VIDEO:
                view = LayoutInflater.from(parent.getContext()).inflate(isSender ? R.layout.custom_item_image_sender : R.layout.custom_item_image_receiver, parent, false);
                return new VideoViewHolder(view);
            case AUDIO:
                view = LayoutInflater.from(parent.getContext()).inflate(isSender ? R.layout.custom_item_audio_sender : R.layout.custom_item_audio_receiver, parent, false);
                return new AudioViewHolder(view);
            case VOICE_CALL:
            case VIDEO_CALL:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_call_item, parent, false);
                return new CallViewHolder(view);
            case STICKER:
                view = LayoutInflater.from(parent.getContext()).inflate(isSender ? R.layout.custom_item_sender : R.layout.custom_item_receiver, parent, false);
                return new TextViewHolder(view);

        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Reads through the paging differ rather than the overridden getItem below. A null entry
        // leaves the row as it was created.
        final Item item = super.getItem(position);
        if (item == null) {
            return; // no binding required if item is transparent
        }
        // Placeholder rows were created because getItemViewType found no item, and they have no
        // views to fill.
        if (holder instanceof NullViewHolder)
            return;

        // The casts below rely on this being the same media type that getItemViewType used to pick
        // the holder. A null type produced a text holder there but is skipped here, so that row is
        // left unbound.
        MediaType mediaType = item.getMediaType();
        if (mediaType == null)
            return;

        switch (mediaType) {
            case TEXT:
                ((TextViewHolder) holder).onBind(item, this);
                break;
            case DOCUMENT:
                ((TextViewHolder) holder).onBind(item, this);
                break;
            case LOCATION:
                ((TextViewHolder) holder).onBind(item, this);
                break;
            case IMAGE:
            case GIF:
                ((ImageViewHolder) holder).onBind(item, this);
                break;
            case VIDEO:
                ((VideoViewHolder) holder).onBind(item, this);
                break;
            case AUDIO:
                ((AudioViewHolder) holder).onBind(item, this);
                break;
            case VOICE_CALL:
            case VIDEO_CALL:
                ((CallViewHolder) holder).onBind(item, this);
                break;
            case STICKER:
                ((TextViewHolder) holder).onBind(item, this);
                break;
            default:
                ((TextViewHolder) holder).onBind(item, this);
                break;
        }
    }

    /**
     * Creates an empty list on first use so callers never receive null.
     */
    public List<Item> getItems() {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        return this.items;
    }

    /**
     * Submits the list to the paging differ and keeps the same list in items. Both must point at
     * one list so that positions from the differ and from getItem agree.
     */
    public void setItems(PagedList<Item> items) {
        this.submitList(items);
        this.items = items;
    }

    /**
     * Counts the items field, not the differ's list.
     */
    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Item getItem(int position) {
        // Any index outside the list gives null, including -1. Neighbour checks pass -1 for the
        // first row, and getCurrentMedia passes it when nothing plays. A found item is stamped
        // with its index so later code can read where it sits.
        if (position > -1 && position < items.size()) {
            Item item = items.get(position);
            if (item == null)
                return null;
            item.setPosition(position);
            return item;
        }
        return null;
    }

    /**
     * Looks the id up by building a probe Item and relying on Item.equals inside indexOf. Returns
     * -1 for a null or empty id or when nothing matches.
     */
    public int getIndexOf(String message_id) {
        if (StringUtils.isNullOrEmpty(message_id)) {
            return -1;
        }
        return items.indexOf(Item.create(message_id));
    }

    /**
     * Called as an upload or download advances; synchronized so concurrent callers update media
     * one at a time. The refresh is posted to the main thread because RecyclerView must be
     * notified there.
     */
    public synchronized void updateMediaProgress(int pos, ActionState action, float progress) {
        Item item = getItem(pos);
        if (item == null)
            return;

        Media media = item.getMedia();
        if (media == null) {
            return;
        }
        media.setProgress(progress);
        media.setActionState(action);
        item.setMedia(media);

        Util.executeOnMain(this::notifyDataSetChanged);

        // Writes to storage only when the state is something other than PROGRESS, or at exactly 50
        // or 100, so most progress ticks change only memory. For example, PROGRESS at 37 is not
        // saved, PROGRESS at 50 is, and FAILED at 37 is.
        boolean save = (action != ActionState.PROGRESS || progress == 50 || progress == 100);
        if (save) {
            StorageManager.updateChat(item, null);
        }
    }

    /**
     * Copies the server URLs and the new state onto the item's existing Media object in place. It
     * neither refreshes rows nor saves, so the caller must do both. Returns the item, or null when
     * the position is out of range.
     */
    public Item updateMedia(int pos, Media modifiedMedia, ActionState action) {
        Item item = getItem(pos);
        if (item == null)
            return item;
        Media data = item.getMedia();
        if (data == null) {
            return item;
        }
        data.setRemote_url(modifiedMedia.getRemote_url());
        data.setRemote_thumb_url(modifiedMedia.getRemote_thumb_url());
        data.setActionState(action);

        return item;
    }

    /**
     * Row for video messages: a blurred or sharp thumbnail plus an action button. The button's
     * icon and click depend on whether the file must be uploaded or downloaded, is in transfer, or
     * can be played.
     */
    private static class VideoViewHolder extends RecyclerView.ViewHolder {
        public View backgroundView;
        AppCompatImageView ic_status;
        EmojiTextView txt_message;
        AppCompatTextView txt_username;
        AppCompatTextView txt_time;
        AppCompatTextView txt_download_status;
        AppCompatImageButton btn_action;
        AppCompatTextView txt_date;
        ProgressBar progressBar;
        RoundedImageView imageView;
        private int info_position = -1;
        LinearLayout layout_download;

        VideoViewHolder(final View itemView) {
            super(itemView);

            backgroundView = itemView.findViewById(R.id.llRow);
            imageView = (RoundedImageView) itemView.findViewById(R.id.imageView);
            txt_username = (AppCompatTextView) itemView.findViewById(R.id.txt_username);
            txt_message = (EmojiTextView) itemView.findViewById(R.id.txt_message);
            txt_time = (AppCompatTextView) itemView.findViewById(R.id.txt_time);
            ic_status = (AppCompatImageView) itemView.findViewById(R.id.ic_status);
            txt_date = (AppCompatTextView) itemView.findViewById(R.id.txt_date);
            layout_download = (LinearLayout) itemView.findViewById(R.id.layout_download);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            btn_action = (AppCompatImageButton) itemView.findViewById(R.id.btn_action);
            txt_download_status = (AppCompatTextView) itemView.findViewById(R.id.txt_download_status);
            // Both start hidden. The caption is never made visible on video rows, and the size
            // label appears only once bind finds media.
            txt_download_status.setVisibility(View.GONE);
            txt_message.setVisibility(View.GONE);

        }


        /**
         * Every view that depends on media is reset during bind, because a recycled holder may
         * still show another message's state.
         */
        void onBind(final Item item, final PagedChatAdapter adapter) {
            adapter.setBackground(backgroundView, getAdapterPosition());
            adapter.addTopPadding(itemView, getAdapterPosition());
            boolean sender = item.isSender();
            // Names appear only on received group messages whose sender differs from the row
            // above, as decided by isFromNewUser.
            txt_username.setVisibility(!sender && item.isGroup() && adapter.isFromNewUser(getAdapterPosition()) ? View.VISIBLE : View.GONE);
            txt_username.setText(item.getSender_name());
            txt_time.setText(item.getFormattedTime());
            ic_status.setVisibility(sender ? View.VISIBLE : View.GONE);
            ic_status.setImageResource(item.getStatusResource());
            txt_message.setText(item.getMessage());
            TextUtil.linkify(txt_message);
            adapter.showDate(getAdapterPosition(), txt_date);
            Media media = item.getMedia();
            btn_action.setImageResource(R.drawable.ic_play);

            if (media == null) {
                layout_download.setVisibility(View.GONE);
                txt_download_status.setVisibility(View.GONE);
            } else {
                txt_download_status.setVisibility(View.VISIBLE);
                txt_download_status.setText(FileUtil.getFileSize(media.getSize()));
                progressBar.setVisibility(View.GONE);
                layout_download.setVisibility(View.VISIBLE);
                btn_action.setVisibility(View.VISIBLE);
                // Local media is sent by upload (see the click handler). Its thumbnail is sharp
                // only while the file still exists on disk, and the button shows upload unless the
                // state calls for play or pause.
                if (media.isLocal()) {
                    if (media.isExist(adapter.context)) {
                        Glide.with(imageView.getContext()).load(media.hasLocalThumb() ? media.getLocalThumbFile() : media.getRemote_thumb_url()).into(imageView);
                    } else {
                        Glide.with(imageView.getContext()).load(media.hasLocalThumb() ? media.getLocalThumbFile() : media.getRemote_thumb_url()).apply(GlideUtil.BlurRequest()).into(imageView);
                    }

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
                    // Remote media stays blurred until a finished download exists on disk. The
                    // downloaded file then replaces the thumbnail and the button becomes play.
                    Glide.with(imageView.getContext()).load(media.getRemote_thumb_url()).apply(GlideUtil.BlurRequest()).into(imageView);
                    btn_action.setImageResource(R.drawable.ic_download);
                    if (media.getActionState() == ActionState.FINISH) {
                        if (media.isExist(adapter.context)) {
                            btn_action.setImageResource(R.drawable.ic_play);
                            Glide.with(imageView.getContext()).load(media.getDownloadFile(adapter.context)).into(imageView);
                        } else
                            btn_action.setImageResource(R.drawable.ic_download);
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

            // Tapping the thumbnail behaves exactly like tapping the action button.
            imageView.setOnClickListener(view -> btn_action.performClick());
            btn_action.setOnClickListener(v -> {
                // get respective item using position
                Item item2 = adapter.getItem(getAdapterPosition());
                if (item2 == null)
                    return;
                Media media2 = item2.getMedia();
                if (media2 == null)
                    return;

                // Any state other than FINISH, including PROGRESS and PAUSE, asks the fragment to
                // start the transfer with ACTION_START. The upload or download direction comes
                // from isLocal.
                if (media2.getActionState() != ActionState.FINISH) {
                    // check is in local file system
                    if (media2.isLocal()) {
                        adapter.fragment.startUpload(item2, ProgressiveService.ACTION_START);
                    } else {
                        adapter.fragment.startDownload(item2, ProgressiveService.ACTION_START);
                    }
                    return;
                }
                // A finished item opens in the gallery only if its file is still on disk;
                // otherwise the user gets a toast.
                if (media2.getActionState() == ActionState.FINISH) {
                    if (!media2.isExist(adapter.context)) {
                        Util.TOAST(R.string.media_file_does_not_exist);
                        return;
                    }
                    adapter.fragment.openGallery(item2);
                }
            });
            // The sender name opens a chat with that contact once it is fetched asynchronously; a
            // null contact does nothing.
            txt_username.setOnClickListener(view -> item.getNonNullContactAsync(contact -> {
                if (contact == null)
                    return;
                adapter.fragment.openChatFragment(contact);
            }));
            // Returning false leaves the long press unconsumed.
            itemView.setOnLongClickListener(v -> {
                info_position = getAdapterPosition();
                adapter.fragment.chatItemLongClick(item, getAdapterPosition());
                return false;
            });
            itemView.setOnClickListener(v -> {
                adapter.fragment.chatItemSingleClick(item, getAdapterPosition());
                info_position = -1;
            });
        }
    }

    /**
     * Row for image and GIF messages. It follows the video row's button rules, but a finished
     * transfer hides the download controls and shows the full image, and a caption appears when
     * the message text is non-empty.
     */
    static class ImageViewHolder extends RecyclerView.ViewHolder {
        public View backgroundView;
        AppCompatImageView ic_status;
        EmojiTextView txt_message;
        AppCompatTextView txt_username;
        AppCompatTextView txt_time;
        AppCompatTextView txt_download_status;
        AppCompatImageButton btn_action;
        AppCompatTextView txt_date;
        ProgressBar progressBar;
        RoundedImageView imageView;
        private int info_position = -1;
        LinearLayout layout_download;

        ImageViewHolder(final View itemView) {
            super(itemView);
            backgroundView = itemView.findViewById(R.id.llRow);
            imageView = (RoundedImageView) itemView.findViewById(R.id.imageView);
            txt_username = (AppCompatTextView) itemView.findViewById(R.id.txt_username);
            txt_message = (EmojiTextView) itemView.findViewById(R.id.txt_message);
            txt_time = (AppCompatTextView) itemView.findViewById(R.id.txt_time);
            ic_status = (AppCompatImageView) itemView.findViewById(R.id.ic_status);
            txt_date = (AppCompatTextView) itemView.findViewById(R.id.txt_date);
            layout_download = (LinearLayout) itemView.findViewById(R.id.layout_download);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            btn_action = (AppCompatImageButton) itemView.findViewById(R.id.btn_action);
            txt_download_status = (AppCompatTextView) itemView.findViewById(R.id.txt_download_status);
            txt_download_status.setVisibility(View.GONE);
            txt_message.setVisibility(View.GONE);

        }

        void onBind(final Item item, final PagedChatAdapter adapter) {
            adapter.setBackground(backgroundView, getAdapterPosition());
            adapter.addTopPadding(itemView, getAdapterPosition());

            boolean sender = item.isSender();
            txt_username.setVisibility(!sender && item.isGroup() && adapter.isFromNewUser(getAdapterPosition()) ? View.VISIBLE : View.GONE);
            txt_username.setText(item.getSender_name());
            txt_time.setText(item.getFormattedTime());
            ic_status.setVisibility(sender ? View.VISIBLE : View.GONE);
            ic_status.setImageResource(item.getStatusResource());
            txt_message.setText(item.getMessage());
            TextUtil.linkify(txt_message);
            adapter.showDate(getAdapterPosition(), txt_date);
            txt_message.setVisibility(StringUtils.isNullOrEmpty(item.getMessage()) ? View.GONE : View.VISIBLE);
            Media media = item.getMedia();

            if (media == null) {
                txt_download_status.setVisibility(View.GONE);
                layout_download.setVisibility(View.GONE);
            } else {
                txt_download_status.setText(FileUtil.getFileSize(media.getSize()));
                // The size label is shown only for a positive size.
                txt_download_status.setVisibility(media.getSize() > 0 ? View.VISIBLE : View.GONE);
                layout_download.setVisibility(View.VISIBLE);
                btn_action.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                if (media.isLocal()) {

                    Glide.with(imageView.getContext()).load(media.hasLocalThumb() ? media.getLocalThumbFile() : media.getRemote_thumb_url()).into(imageView);
                    btn_action.setImageResource(R.drawable.ic_upload);
                    // For a finished local image, the full file is shown while it exists,
                    // preferring the local path over the remote URL. If the file is gone, only a
                    // blurred thumbnail remains.
                    if (media.getActionState() == ActionState.FINISH) {
                        layout_download.setVisibility(View.GONE);
                        if (media.isExist(adapter.context)) {
                            Glide.with(imageView.getContext()).load(media.hasLocalUrl() ? media.getLocalFile() : media.getRemote_url()).into(imageView);
                        } else
                            Glide.with(imageView.getContext()).load(media.hasLocalThumb() ? media.getLocalThumbFile() : media.getRemote_thumb_url()).apply(GlideUtil.BlurRequest()).into(imageView);
                    } else if (media.getActionState() == ActionState.PROGRESS) {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress((int) media.getProgress());
                    } else if (media.getActionState() == ActionState.PAUSE) {
                        btn_action.setImageResource(R.drawable.ic_pause);
                    } else if (media.getActionState() == ActionState.FAILED) {
                        btn_action.setImageResource(R.drawable.ic_upload);
                    }
                } else {
                    Glide.with(imageView.getContext()).load(media.getRemote_thumb_url()).apply(GlideUtil.BlurRequest()).into(imageView);
                    btn_action.setImageResource(R.drawable.ic_download);
                    // For a finished remote image, the controls are hidden. The downloaded file
                    // replaces the blurred thumbnail only if it exists on disk.
                    if (media.getActionState() == ActionState.FINISH) {
                        layout_download.setVisibility(View.GONE);
                        if (media.isExist(adapter.context)) {
                            Glide.with(imageView.getContext()).load(media.getDownloadFile(adapter.context)).into(imageView);
                        }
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

            imageView.setOnClickListener(view -> btn_action.performClick());
            btn_action.setOnClickListener(v -> {
                // get respective item using position
                Item item2 = adapter.getItem(getAdapterPosition());
                if (item2 == null)
                    return;
                Media media2 = item2.getMedia();
                if (media2 == null)
                    return;

                // Same rule as the video row: any unfinished state restarts the transfer in the
                // direction given by isLocal.
                if (media2.getActionState() != ActionState.FINISH) {
                    // check is in local file system
                    if (media2.isLocal()) {
                        adapter.fragment.startUpload(item2, ProgressiveService.ACTION_START);
                    } else {
                        adapter.fragment.startDownload(item2, ProgressiveService.ACTION_START);
                    }
                    return;
                }
                if (media2.getActionState() == ActionState.FINISH) {
                    if (!media2.isExist(adapter.context)) {
                        Util.TOAST(R.string.media_file_does_not_exist);
                        return;
                    }
                    adapter.fragment.openGallery(item2);
                }
            });
            txt_username.setOnClickListener(view -> {
                item.getNonNullContactAsync(contact -> {
                    if (contact == null)
                        return;
                    adapter.fragment.openChatFragment(contact);
                });
            });
            itemView.setOnLongClickListener(v -> {
                info_position = getAdapterPosition();
                adapter.fragment.chatItemLongClick(item, getAdapterPosition());
                return false;
            });
            itemView.setOnClickListener(v -> {
                adapter.fragment.chatItemSingleClick(item, getAdapterPosition());
                info_position = -1;
            });
        }
    }

    /**
     * Row for text, and for the types drawn as text (documents, locations, stickers and unknown
     * types). It shows linkified message text, the send status, an optional date header and the
     * selection highlight.
     */
    static class TextViewHolder extends RecyclerView.ViewHolder {
        public View backgroundView, selectionView;
        AppCompatImageView ic_status;
        EmojiTextView txt_message;
        AppCompatTextView txt_username;
        AppCompatTextView txt_time;
        AppCompatTextView txt_date;
        private int info_position = -1;

        TextViewHolder(final View itemView) {
            super(itemView);
            backgroundView = itemView.findViewById(R.id.llRow);
            // selectionView is the outer row whose background shows selection, separate from the
            // bubble in backgroundView.
            selectionView = itemView.findViewById(R.id.llRowParent);
            txt_username = (AppCompatTextView) itemView.findViewById(R.id.txt_username);
            txt_message = (EmojiTextView) itemView.findViewById(R.id.txt_message);
            txt_time = (AppCompatTextView) itemView.findViewById(R.id.txt_time);
            ic_status = (AppCompatImageView) itemView.findViewById(R.id.ic_status);
            txt_date = (AppCompatTextView) itemView.findViewById(R.id.txt_date);

        }

        void onBind(final Item item, final PagedChatAdapter adapter) {
            adapter.setBackground(backgroundView, getAdapterPosition());
            adapter.addTopPadding(itemView, getAdapterPosition());

            boolean sender = item.isSender();
            txt_username.setVisibility(!sender && item.isGroup() && adapter.isFromNewUser(getAdapterPosition()) ? View.VISIBLE : View.GONE);
            txt_username.setText(item.getSender_name());
            txt_time.setText(item.getFormattedTime());
            ic_status.setVisibility(sender ? View.VISIBLE : View.GONE);
            ic_status.setImageResource(item.getStatusResource());
            txt_message.setText(item.getMessage());
            TextUtil.linkify(txt_message);
            adapter.showDate(getAdapterPosition(), txt_date);

            txt_username.setOnClickListener(view -> {
                item.getNonNullContactAsync(contact -> {
                    if (contact == null)
                        return;
                    adapter.fragment.openChatFragment(contact);
                });
            });
            itemView.setOnLongClickListener(v -> {
                info_position = getAdapterPosition();
                adapter.fragment.chatItemLongClick(item, getAdapterPosition());
                return false;
            });
            itemView.setOnClickListener(v -> {
                adapter.fragment.chatItemSingleClick(item, getAdapterPosition());
                info_position = -1;
            });
            // Selection colour is recomputed on every bind, so toggleSelection only needs to
            // refresh that one position.
            selectionView.setBackgroundColor(adapter.selectedItems.contains(item) ? ContextCompat.getColor(itemView.getContext(), R.color.blue_selection) : Color.TRANSPARENT);
        }
    }

    /**
     * Call log row with no bubble: an icon, a sentence such as "Missed Voice Call at" followed by
     * the formatted time, and the date header.
     */
    static class CallViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView txt_date;
        AppCompatImageView ic_type;
        EmojiTextView txt_name;

        CallViewHolder(final View itemView) {
            super(itemView);
            ic_type = (AppCompatImageView) itemView.findViewById(R.id.ic_type);
            txt_name = (EmojiTextView) itemView.findViewById(R.id.txt_name);
            txt_date = (AppCompatTextView) itemView.findViewById(R.id.txt_date);
        }

        void onBind(final Item item, final PagedChatAdapter adapter) {
            adapter.showDate(getAdapterPosition(), txt_date);
            // Missed calls always use the missed icon. Incoming, declined and answered calls pick
            // a voice or video icon from isAudio, and any other state falls back to the voice icon
            // with neutral text.
            if (item.getCallState() == CallState.MISSED) {
                ic_type.setImageResource(R.drawable.ic_call_missed);
                txt_name.setText(String.format("%s at %s", item.isAudio() ? "Missed Voice Call" : "Missed Video Call", item.getFormattedTime()));
            } else {
                if (item.getCallState() == CallState.INCOMING) {
                    ic_type.setImageResource(item.isAudio() ? R.drawable.ic_call : R.drawable.ic_video_green);
                    txt_name.setText(String.format("%s at %s", item.isAudio() ? "Incoming Voice Call" : "Incoming Video Call", item.getFormattedTime()));
                } else if (item.getCallState() == CallState.REJECTED) {
                    ic_type.setImageResource(item.isAudio() ? R.drawable.ic_call : R.drawable.ic_video_green);
                    txt_name.setText(String.format("%s at %s", item.isAudio() ? "Declined Voice Call" : "Declined Video Call", item.getFormattedTime()));
                } else if (item.getCallState() == CallState.ANSWERED) {
                    ic_type.setImageResource(item.isAudio() ? R.drawable.ic_call : R.drawable.ic_video_green);
                    txt_name.setText(String.format("%s at %s", item.isAudio() ? "Answered Voice Call" : "Answered Video Call", item.getFormattedTime()));
                } else {
                    ic_type.setImageResource(R.drawable.ic_call);
                    txt_name.setText(String.format("%s at %s", item.isAudio() ? "Voice Call" : "Video Call", item.getFormattedTime()));
                }
            }
        }
    }

    /**
     * Row for audio messages. The play button, seek bar and duration drive the shared streaming
     * manager, while a separate action button handles upload or download until the file is ready.
     */
    static class AudioViewHolder extends RecyclerView.ViewHolder {
        public View backgroundView;
        AppCompatTextView txt_duration;
        AppCompatTextView txt_username;
        AppCompatTextView txt_time;
        AppCompatImageButton btn_play;
        AppCompatSeekBar seekBar;
        AppCompatImageView ic_status;
        LinearLayout layout_download;
        ProgressBar progressBar;
        AppCompatImageButton btn_action;
        AppCompatTextView txt_download_status;


        AudioViewHolder(final View itemView) {
            super(itemView);
            backgroundView = itemView.findViewById(R.id.llRow);
            txt_username = (AppCompatTextView) itemView.findViewById(R.id.txt_username);
            txt_duration = (AppCompatTextView) itemView.findViewById(R.id.txt_duration);
            txt_time = (AppCompatTextView) itemView.findViewById(R.id.txt_time);
            btn_play = (AppCompatImageButton) itemView.findViewById(R.id.ic_play);
            seekBar = (AppCompatSeekBar) itemView.findViewById(R.id.seekBar);
            ic_status = (AppCompatImageView) itemView.findViewById(R.id.ic_status);
            layout_download = (LinearLayout) itemView.findViewById(R.id.layout_download);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            btn_action = (AppCompatImageButton) itemView.findViewById(R.id.btn_action);
            txt_download_status = (AppCompatTextView) itemView.findViewById(R.id.txt_download_status);
            txt_download_status.setVisibility(View.GONE);
        }

        public void onBind(final Item item, final PagedChatAdapter adapter) {
            adapter.addTopPadding(itemView, getAdapterPosition());
            adapter.setBackground(backgroundView, getAdapterPosition());

            boolean sender = item.isSender();
            txt_username.setVisibility(!sender && item.isGroup() && adapter.isFromNewUser(getAdapterPosition()) ? View.VISIBLE : View.GONE);
            txt_username.setText(item.getSender_name());
            ic_status.setVisibility(item.isSender() ? View.VISIBLE : View.GONE);
            ic_status.setImageResource(item.getStatusResource());
            txt_time.setText(item.getFormattedTime());
            Media media = item.getMedia();

            // Defaults are restored before the branches because holders are recycled between audio
            // rows.
            layout_download.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            btn_play.setVisibility(View.VISIBLE);
            // take decision based on local or remote storage
            if (media == null) {
                layout_download.setVisibility(View.GONE);
            } else {
                // Until the state is FINISH, the play button is INVISIBLE rather than GONE. It
                // keeps its space in the layout but cannot be tapped, so only the transfer control
                // is usable.
                if (media.isLocal()) {
                    // hide play button and show upload option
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
                        progressBar.setProgress((int) media.getProgress());
                    } else if (media.getActionState() == ActionState.PAUSE) {
                        btn_action.setImageResource(R.drawable.ic_pause);
                        layout_download.setVisibility(View.VISIBLE);
                    } else if (media.getActionState() == ActionState.FAILED) {
                        btn_action.setImageResource(R.drawable.ic_upload);

                    }
                } else {
                    // hide play button and show download option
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
                // The seek bar is measured against the stored total duration, and the playing
                // row's progress comes from the playback_duration that the streaming callback
                // keeps updating.
                seekBar.setMax(media.getTotalDuration());
                seekBar.setProgress(media.getPlayback_duration());
                // Only the row at current_position shows elapsed time and a pause icon; every
                // other row shows its total length and a play icon.
                txt_duration.setText(Media.getFormattedDuration(adapter.current_position == getAdapterPosition() ? media.getPlayback_duration() : media.getTotalDuration()));
                btn_play.setImageResource(adapter.current_position != getAdapterPosition() ? R.drawable.ic_play : R.drawable.ic_pause);
            }
            // Unlike the image and video rows, a finished audio item does nothing here; playback
            // goes through btn_play.
            btn_action.setOnClickListener(v -> {
                // get respective item using position
                Item item2 = adapter.getItem(getAdapterPosition());
                if (item2 == null)
                    return;
                Media media2 = item2.getMedia();
                if (media2 == null)
                    return;

                if (media2.getActionState() != ActionState.FINISH) {
                    // check is in local file system
                    if (media2.isLocal()) {
                        adapter.fragment.startUpload(item2, ProgressiveService.ACTION_START);
                    } else {
                        adapter.fragment.startDownload(item2, ProgressiveService.ACTION_START);
                    }
                    return;
                }
            });
            btn_play.setOnClickListener(v -> {
                int position = getAdapterPosition();
                Item item2 = adapter.getItem(position);
                if (item2 == null)
                    return;
                Media media2 = item2.getMedia();
                if (media2 == null)
                    return;

                // Tapping the playing row again stops it, and current_position returns to -1.
                if (adapter.current_position == position) {
                    adapter.pausePlayer();
                    adapter.current_position = -1;
                    return;
                }
                // streamingManager must already be set through setStreamingManager when this runs.
                // pausePlayer also clears the queue and callback and resets current_position,
                // which is why the new position is written only afterwards.
                if (adapter.streamingManager.isPlaying()) {
                    adapter.pausePlayer();
                }
                adapter.current_position = position;
                adapter.streamingManager.onPlay(media2.getMediaMetaData());
                // A fresh callback is subscribed for every play. It finds the playing media
                // through getCurrentMedia, so it follows the row position held in current_position
                // rather than the item itself.
                adapter.streamingManager.subscribesCallBack(new CurrentSessionCallback() {
                    @Override
                    public void playSongComplete() {
                        Media m = adapter.getCurrentMedia();
                        if (m != null) {
                            m.setPlayback_duration(0);
                        }
                        adapter.current_position = -1;
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void currentSeekBarPosition(int progress) {
                        Media m = adapter.getCurrentMedia();
                        if (m != null) {
                            m.setPlayback_duration(progress / 1000);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void playCurrent(int indexP, MediaMetaData currentMedia) {

                    }

                    @Override
                    public void playNext(int indexP, MediaMetaData currentMedia) {

                    }

                    @Override
                    public void playPrevious(int indexP, MediaMetaData currentMedia) {

                    }

                    @Override
                    public void updatePlaybackState(int state) {
                        // Pause only clears current_position and does not redraw. Stop also
                        // rewinds the stored playback position to 0 and redraws.
                        switch (state) {
                            case PlaybackStateCompat.STATE_PAUSED:
                                adapter.current_position = -1;
                                break;
                            case PlaybackStateCompat.STATE_STOPPED:
                                Media m = adapter.getCurrentMedia();
                                if (m != null) {
                                    m.setPlayback_duration(0);
                                }
                                adapter.current_position = -1;
                                adapter.notifyDataSetChanged();
                                break;
                            case PlaybackStateCompat.STATE_PLAYING:
                            case PlaybackStateCompat.STATE_CONNECTING:
                            default:
                                break;
                        }
                    }
                });

                // Redraws so the tapped row shows the pause icon and any previously playing row
                // returns to play.
                adapter.notifyDataSetChanged();
            });
        }
    }

    /**
     * Empty holder for rows whose item is missing; it is never bound.
     */
    private static class NullViewHolder extends RecyclerView.ViewHolder {
        public NullViewHolder(final View itemView) {
            super(itemView);
        }
    }

    /**
     * Gives a row 20 px of top space when it starts a run, that is, when the item above is absent,
     * from another sender or from another day. Rows that continue a run get 0.
     */
    private void addTopPadding(View v, int position) {
        Item current = getItem(position);
        Item item = getItemForUser(position - 1, current);
        v.setPadding(0, item == null ? 20 : 0, 0, 0);
    }

    /**
     * Chooses the bubble shape from the run the row belongs to (same sender, same day), looking
     * one row up and one row down. For example, three consecutive messages from one sender on one
     * day get first, middle and last, and a lone message gets single.
     */
    private void setBackground(View v, int position) {
        Item current = getItem(position);
        if (current == null)
            return;
        Item previous_item = getItemForUser(position - 1, current);
        Item next_item = getItemForUser(position + 1, current);

        boolean single = previous_item == null && next_item == null; // only from the same sender and date
        boolean first = previous_item == null;
        boolean middle = next_item != null && previous_item != null;
        boolean sender = current.isSender();
        // single implies first, so it is tested first. "first" alone then means a row below
        // continues the run, and the final else covers rows with a neighbour above but none below.
        if (first && single) {
            v.setBackgroundResource(sender ? R.drawable.rectangle_sender_single : R.drawable.rectangle_receiver_single);
        } else if (first) {
            v.setBackgroundResource(sender ? R.drawable.rectangle_sender_first : R.drawable.rectangle_receiver_first);
        } else if (middle) {
            v.setBackgroundResource(sender ? R.drawable.rectangle_sender_middle : R.drawable.rectangle_receiver_middle);
        } else {
            v.setBackgroundResource(sender ? R.drawable.rectangle_sender_last : R.drawable.rectangle_receiver_last);
        }
    }

    /**
     * Sets the text even when the header is hidden, so a recycled row never keeps another day's
     * label. It reads items directly, so position must be in range.
     */
    private void showDate(int position, AppCompatTextView txt_date) {
        txt_date.setVisibility(canShowDate(position) ? View.VISIBLE : View.GONE);
        txt_date.setText(AppHelper.getInstance().getFormattedDate(items.get(position).getTime()));
    }

    /**
     * A header appears above the first item and above any item whose day index differs from the
     * item before it. A missing current item gets none.
     */
    private boolean canShowDate(int position) {
        Item current = getItem(position);
        Item older = getItem(position - 1);
        if (current == null) {
            return false;
        }
        if (older == null) { // 1st item of the list
            return true;
        }
        return !(current.getTime() / MILLIS_PER_DAY == older.getTime() / MILLIS_PER_DAY);
    }

    /**
     * Toggles by equality, then redraws only that row, so pos must be the item's adapter position
     * for the highlight to update.
     */
    public void toggleSelection(Item item, int pos) {
        if (selectedItems.contains(item))
            selectedItems.remove(item);
        else
            selectedItems.add(item);
        notifyItemChanged(pos);
    }

    /**
     * Replaces the list rather than clearing it, so a list obtained earlier from getSelectedItems
     * keeps its old contents. Every row is then redrawn to drop the highlights.
     */
    public void removeSelection() {
        selectedItems = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * Packs media type and side into one int: (ordinal + 1) * 2, plus 1 for a sent item, with 0
     * standing for a null media type. A received item of ordinal 2 gives 6 and a sent one 7. A
     * missing item gives -1 and a placeholder row.
     */
    @Override
    public int getItemViewType(int position) {
        Item item = getItem(position);
        if (item == null)
            return -1;
        MediaType mediaType = item.getMediaType();
        return (mediaType == null ? 0 : mediaType.ordinal() + 1) * 2 + (item.isSender() ? 1 : 0);
    }

    /**
     * True for the first item, or when the sender id differs from the item above, compared
     * ignoring case. Unlike getItemForUser it ignores the day, so a sender continuing past a day
     * boundary gets no repeated name.
     */
    private boolean isFromNewUser(int position) {
        Item older = getItem(position - 1);
        Item current = getItem(position);
        if (current == null) {
            return false;
        }
        if (older == null) { // 1st item of the list
            return true;
        }
        return !current.getSender_id().equalsIgnoreCase(older.getSender_id());
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Item> getSelectedItems() {
        return selectedItems;
    }

    /**
     * Must be called before any audio play button is tapped, since the play handler uses the
     * manager without a null check.
     */
    public void setStreamingManager(AudioStreamingManager mediaManager) {
        this.streamingManager = mediaManager;
    }

    /**
     * Stops and detaches playback: pauses if playing, empties the manager's queue, drops the
     * subscribed callback, clears current_position and redraws every row. A null manager does
     * nothing. An exception from the manager ends the sequence at that call.
     */
    public void pausePlayer() {
        if (streamingManager == null)
            return;
        try {
            if (streamingManager.isPlaying()) {
                streamingManager.onPause();
            }
            streamingManager.clearList();
            streamingManager.unSubscribeCallBack();
            current_position = -1;
            notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    /**
     * Media of the row at current_position, or null when nothing plays (-1) or that position no
     * longer holds an item.
     */
    final Media getCurrentMedia() {
        Item i = getItem(current_position);
        if (i == null)
            return null;
        return i.getMedia();
    }

    /**
     * Returns the item at position only if it has old_item's sender (ignoring case) and day index.
     * Otherwise, or when position is out of range, it returns null. It reads items directly, so it
     * does not stamp positions as getItem does.
     */
    private Item getItemForUser(int position, Item old_item) {
        Item item = null;
        Item current = position > -1 && position < items.size() ? items.get(position) : null;
        if (current == null) {
            return null;
        }
        boolean same_day = (current.getTime() / MILLIS_PER_DAY == old_item.getTime() / MILLIS_PER_DAY);
        boolean same_user = current.getSender_id().equalsIgnoreCase(old_item.getSender_id());
        if (same_day && same_user)
            item = current;
        return item;
    }
}
