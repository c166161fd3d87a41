/*
 * Binds VideoTile items to video tile views, either for a show details row or for a mixed-content
 * row, chosen by the factory method used. For each tile that has both a video and a show, a
 * VideoTileHelper works out the text, visibility and lock state, and the view is filled from it.
 * Watch progress is fetched from the history manager on an IO thread and applied on the main
 * thread. The view's tag holds the bound video, so a progress result that arrives after the view
 * was rebound is dropped.
 */
package com.evtetec.datg.android.androidtv.common.presenter;

import android.content.Context;
import android.support.v17.leanback.widget.Presenter;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.evtetec.datg.android.androidtv.R;
import com.evtetec.datg.android.androidtv.common.VideoTileHelper;
import com.evtetec.datg.android.androidtv.common.view.VideoTileView;
import com.evtetec.datg.android.androidtv.model.VideoProgress;
import com.evtetec.datg.android.androidtv.util.GeneralUtil;
import com.evtetec.datg.android.androidtv.util.ImageUtil;
import com.evtetec.datg.android.androidtv.videoplayer.helper.VideoPlayerHistoryManager;
import com.evtetec.datg.groot_old.Log;
import com.evtetec.datg.nebula.pluto.model.Show;
import com.evtetec.datg.nebula.pluto.model.Video;
import com.evtetec.datg.nebula.pluto.model.VideoTile;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VideoPresenter extends Presenter {

    private static final String TAG = "VideoPresenter";

    private final Context context;
    /**
     * May be null. In that case no progress is fetched, and every tile is set to zero progress.
     */
    private final VideoPlayerHistoryManager videoPlayerRepository;

    private final boolean isMixedContent;


    /**
     * With false, tiles hide the show name and the mixed-content title, and always use the video's
     * own title.
     */
    public static VideoPresenter createShowDetailsPresenter(Context context, VideoPlayerHistoryManager videoPlayerRepository) {
        return new VideoPresenter(context, videoPlayerRepository, false);
    }

    /**
     * With true, tiles show the show name and the mixed-content title, and getTitle may return the
     * show title for ABC long-form videos.
     */
    public static VideoPresenter createMixedContentPresenter(Context context, VideoPlayerHistoryManager videoPlayerRepository) {
        return new VideoPresenter(context, videoPlayerRepository, true);
    }

    private VideoPresenter(Context context, VideoPlayerHistoryManager videoPlayerRepository, boolean isMixedContent) {
        this.context = context;
        this.isMixedContent = isMixedContent;

        this.videoPlayerRepository = videoPlayerRepository;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Long-form and short-form tiles share this size. The form is passed to the view through
        // setVideoType and the isLongForm arguments of the setters.
        int width = context.getResources().getDimensionPixelSize(R.dimen.video_tile_width);
        int height = context.getResources().getDimensionPixelSize(R.dimen.video_tile_height);

        VideoTileView videoTileView = new VideoTileView(context);
        videoTileView.setLayoutParams(new ViewGroup.LayoutParams(width, height));

        return new ViewHolder(videoTileView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object object) {
        if (object instanceof VideoTile) {
            VideoTile videoTile = (VideoTile) object;
            if (viewHolder.view instanceof VideoTileView) {

                final VideoTileView videoTileView = (VideoTileView) viewHolder.view;

                final Video video = videoTile.getVideo();
                final Show show =
                    (video != null) ?
                    video.getShow() :
                    null;

                // A tile without a video, or a video without a show, is skipped entirely, and the
                // view keeps what it showed before.
                if (video != null && show != null) {
                    // Computed once and passed both to the helper and to most view setters, so
                    // they agree on whether this is a long-form video.
                    boolean isLongForm = GeneralUtil.isLongFormVideo(video);
                    // A new helper is built on every bind, and its constructor runs a component
                    // injection each time.
                    VideoTileHelper videoTileHelper = new VideoTileHelper(context, video, show, isMixedContent, isLongForm);

                    // Set Type
                    videoTileView.setVideoType(isLongForm);

                    // Set Name
                    videoTileView.setName(videoTileHelper.getName(), isLongForm);

                    // Set Name Visibility
                    videoTileView.setNameVisibility(videoTileHelper.getNameVisibility(), isLongForm);

                    // Set Title
                    videoTileView.setTitle(videoTileHelper.getTitle(), isLongForm);

                    // Set Title Visibility
                    videoTileView.setTitleVisibility(videoTileHelper.getTitleVisibility(), isLongForm);

                    // Set Mixed Content Title Visibility
                    videoTileView.setMixedContentTitleVisibility(isMixedContent);

                    // Set Mixed Content Title
                    videoTileView.setMixedContentTitle(videoTileHelper.getShowTitle());

                    // Set Episode Number
                    videoTileView.setEpisodeNumber(videoTileHelper.getEpisodeNumber());

                    // Set Description
                    videoTileView.setDescription(videoTileHelper.getDescription(), isLongForm);

                    // Set Meta
                    videoTileView.setMeta(videoTileHelper.getMeta(), isLongForm);

                    // Set Is Locked
                    videoTileView.setIsLocked(videoTileHelper.isLocked(), isLongForm);

                    // Set Max Progress
                    videoTileView.setMaxProgress(video.getDuration());

                    // Set Video Resume Progress
                    videoTileView.setTag(video);
                    // Just before this point the view's tag is set to this video, which lets
                    // onNext check whether the view still shows it when progress arrives.
                    if (videoPlayerRepository != null) {
                        // Progress is read on an IO thread and delivered on the main thread, where
                        // the view can be updated.
                        videoPlayerRepository.getVideoProgress(video, context)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<VideoProgress>() {
                                @Override
                                public void onCompleted() {
                                    Log.debug(TAG, "getVideoProgress.onCompleted()");
                                }

                                @Override
                                public void onError(Throwable t) {
                                    // Errors are only logged, and the tile keeps the progress
                                    // value it already had.
                                    Log.error(t, t.getMessage());
                                }

                                @Override
                                public void onNext(VideoProgress videoProgress) {
                                    // This is a reference comparison. Example: the view is bound
                                    // to video A and then rebound to B before A's progress
                                    // arrives. The tag is now B, so A's progress is ignored.
                                    if (videoTileView.getTag() == video) {
                                        videoTileView.setProgress(videoProgress.getProgress());
                                    }
                                }
                            });
                    } else {
                        // Without a history manager, progress is reset to zero, so a reused tile
                        // does not keep an earlier video's progress.
                        videoTileView.setProgress(0);
                    }


                    // Load Image
                    Glide.with(videoTileView.getContext()).load(ImageUtil.getImageUrl(videoTile))
                        .centerCrop()
                        .into(videoTileView.getThumbImageView(isLongForm));
                }
            }
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        // no-op
    }
}
