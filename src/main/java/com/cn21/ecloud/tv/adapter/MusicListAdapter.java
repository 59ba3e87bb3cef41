/*
 * Builds RecyclerView rows for a music list that may start with a header row holding a now-playing
 * button and a play-mode control. Song rows read the MusicPlayer singleton on every bind to show a
 * playing animation, a pause icon or the plain icon for the current track. Header clicks and song
 * clicks go through the package-level listener classes to one ItemClickListener. When the header
 * is present it takes row 0, so song rows map adapter positions back to data by subtracting one.
 */
package com.cn21.ecloud.tv.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.cn21.common.log.Logger;
import com.cn21.ecloud.tv.cache.ThemeBackgroundHelper;
import com.cn21.ecloud.tv.music.MusicInfo;
import com.cn21.ecloud.tv.music.MusicPlayer;
import com.cn21.ecloud.tv.music.PlayMode;
import com.cn21.ecloud.tv.music.PlayerController;

public class MusicListAdapter extends BaseListAdapter<MusicInfo> {
    public static final String TAG = MusicListAdapter.class.getSimpleName();

    private Context mContext;

    /**
     * Only the context and the header flag are kept; hasHeader belongs to the base class and
     * drives the position offset in onBindViewHolder.
     */
    public MusicListAdapter(Activity activity, PlayerController playerController, boolean withHeader) {
        this.mContext = activity;
        this.hasHeader = withHeader;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // view type 2 is the list header
        if (viewType == 2) {
            return createHeaderViewHolder(parent);
        } else {
            // All other view types are left to the base class.
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    private RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.fragment_music_list_header, parent, false);
        return new HeaderViewHolder(itemView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so layout params declared on the row's root in XML are not
        // applied, unlike the parent-based inflate used for the other rows.
        View view = View.inflate(mContext, R.layout.cloud_music_list_item, null);
        return new MusicItemViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateLoadMoreViewHolder(ViewGroup parent) {
        View item = LayoutInflater.from(mContext).inflate(R.layout.load_more_item, parent, false);
        return new LoadMoreViewHolder(item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MusicItemViewHolder) {
            int dataIndex = position;
            // the header occupies the first row
            if (hasHeader) {
                // Example: with a header, adapter position 3 binds dataList index 2; without one,
                // position 3 binds index 3.
                dataIndex = position - 1;
            }
            ((MusicItemViewHolder) holder).bindItem(dataList.get(dataIndex), position);
        }
    }


    private class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public TextView loadMoreTip;

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
            loadMoreTip = (TextView) itemView.findViewById(R.id.load_more_tip);
        }

    }

    public class MusicItemViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout itemLayout;

        public ImageView playingIcon;
        public ImageView playingAnimationView;
        public ImageView pauseIcon;
        public AnimationDrawable playingAnimation;

        public TextView nameText;
        public TextView singerText;


        public MusicItemViewHolder(final View itemView) {
            super(itemView);

            itemLayout = (RelativeLayout) itemView.findViewById(R.id.item_rlt);
            focusHelper.applyMusicItemBackground(itemLayout);
            playingIcon = (ImageView) itemView.findViewById(R.id.current_playing_iconIv);
            playingAnimationView = (ImageView) itemView.findViewById(R.id.current_playing_state_animation_iv);
            pauseIcon = (ImageView) itemView.findViewById(R.id.current_playing_state_pause_iv);
            playingAnimationView.setBackgroundResource(R.drawable.playing_animation_selecter);
            // The selector's current drawable is taken as the animation, so this cast needs that
            // drawable to be an AnimationDrawable when the holder is built; the same instance is
            // started and stopped later.
            playingAnimation = (AnimationDrawable) ((StateListDrawable) playingAnimationView.getBackground()).getCurrent();

            nameText = (TextView) itemView.findViewById(R.id.music_name_listitem);
            singerText = (TextView) itemView.findViewById(R.id.music_singer_listitem);

            // Every new holder starts idle: plain icon visible, animation hidden and stopped.
            resetPlayState();
        }


        /**
         * This method and showPauseIcon each leave exactly one of the three state views visible.
         */
        public void showPlayingAnimation() {
            playingIcon.setVisibility(View.INVISIBLE);
            pauseIcon.setVisibility(View.INVISIBLE);

            playingAnimationView.setVisibility(View.VISIBLE);
            playingAnimation.start();
        }

        public void showPauseIcon() {
            playingIcon.setVisibility(View.INVISIBLE);
            playingAnimationView.setVisibility(View.INVISIBLE);

            pauseIcon.setVisibility(View.VISIBLE);
            playingAnimation.stop();
        }

        public void resetPlayState() {
            // The null checks let this run even if a view lookup returned null.
            if (playingAnimationView != null) {
                playingAnimationView.setVisibility(View.INVISIBLE);
            }

            if (pauseIcon != null) {
                pauseIcon.setVisibility(View.INVISIBLE);
            }

            if (playingAnimation != null) {
                playingAnimation.stop();
            }

            if (playingIcon != null) {
                playingIcon.setVisibility(View.VISIBLE);
            }
        }

        public void bindItem(final MusicInfo info, final int position) {
            // Reset first because the holder may be recycled from the row that was playing; only
            // the matching track then gets a state view.
            resetPlayState();
            MusicInfo currentPlayMusic = MusicPlayer.getInstance().getCurrentMusic();
            nameText.setText(info.name);
            if(info.singer != null){
                singerText.setText(info.singer);
            } else {
                singerText.setText("");
            }

            if (currentPlayMusic != null) {
                // Only the row whose id equals the current track's id gets the playing or paused
                // indicator.
                if (currentPlayMusic.id == info.id) {
                    if (MusicPlayer.getInstance().isPlaying()) {
                        showPlayingAnimation();
                    } else {
                        showPauseIcon();
                    }
                }
            } else {
                resetPlayState();
            }
            // A new listener on each bind ties the row to the MusicInfo it now shows.
            itemLayout.setOnClickListener(new MusicItemClickListener(this, info, MusicListAdapter.this));
        }
    }


    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView playingView;
        public LinearLayout randomPlayLayout;
        public TextView playModeText;
        public ImageView playModeIcon;

        HeaderViewHolder(View itemView) {
            super(itemView);
            playingView = ((TextView) itemView.findViewById(R.id.music_playing_view));
            focusHelper.applyMusicBtnBackground(playingView);
            // Decided once when the header is created; setPlayingViewVisible changes it later.
            if (MusicPlayer.getInstance().getCurrentMusic() == null) {
                playingView.setVisibility(View.GONE);
            } else {
                playingView.setVisibility(View.VISIBLE);
            }
            randomPlayLayout = ((LinearLayout) itemView.findViewById(R.id.music_random_play_ll));
            focusHelper.applyMusicBtnBackground(randomPlayLayout);
            playModeText = (TextView) itemView.findViewById(R.id.music_play_mode_tv);
            playModeIcon = (ImageView) itemView.findViewById(R.id.music_play_mode_tv_img);
            // Shows the player's current mode on creation; HeaderRandomPlayClickListener calls
            // this again after each click.
            refreshPlayMode();

            playingView.setOnClickListener(new HeaderPlayingClickListener(this, MusicListAdapter.this));

            randomPlayLayout.setOnClickListener(new HeaderRandomPlayClickListener(this, MusicListAdapter.this));

        }

        /**
         * Looks the button up again if the field is null, then shows it or sets it to GONE
         * according to isShoeView.
         */
        public void setPlayingViewVisible(boolean isShoeView) {
            if (playingView == null) {
                playingView = ((TextView) itemView.findViewById(R.id.music_playing_view));
            }

            if (playingView != null) {
                if (isShoeView) {
                    playingView.setVisibility(View.VISIBLE);
                } else {
                    playingView.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Maps the player's mode to an icon and a fixed label. RANDOM, NORMAL and LOOP each have
         * their own; any other value only logs a warning and leaves the previous icon and text.
         */
        final void refreshPlayMode() {
            PlayMode playMode = MusicPlayer.getInstance().getPlayMode();
            if (playMode == PlayMode.RANDOM) {
                playModeIcon.setBackgroundResource(R.drawable.music_random_icon);
                playModeText.setText("随机播放");
            } else if (playMode == PlayMode.NORMAL) {
                playModeIcon.setBackgroundResource(R.drawable.music_normal_icon);
                playModeText.setText("列表循环");
            } else if (playMode == PlayMode.LOOP) {
                playModeIcon.setBackgroundResource(R.drawable.music_loop_icon);
                playModeText.setText("单曲循环");
            } else {
                Logger.w(TAG, "不能识别的播放模式");
            }
        }
    }

    /**
     * Package-visible so the header and item click listeners can read it at click time; it stays
     * null until setItemClickListener is called.
     */
    ItemClickListener itemClickListener;
    public interface ItemClickListener {
        void onItemClick(MusicInfo info);
        void onPlayingViewClick();
        void onRandomPlayClick();
    }


    /**
     * Appends through the base class's appendItems, which decides how the view is notified.
     */
    public void addMusicInfos(java.util.List<MusicInfo> infos) {
        appendItems(infos);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private FocusClickListener focusClickListener;
    private ThemeBackgroundHelper focusHelper = ThemeBackgroundHelper.getInstance();

    public interface FocusClickListener {}

    public void setFocusClickListner(FocusClickListener focusClickListener) {
        this.focusClickListener = focusClickListener;
    }

}
