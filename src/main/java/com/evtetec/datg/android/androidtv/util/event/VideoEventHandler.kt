/*
 * Builds analytics video events for live and on-demand playback and writes each one to Log.event.
 * Every public method asks the injected EventFactory for a video event keyed by a type and three
 * page labels, and does nothing when the factory returns null. Otherwise it fills a fresh HashMap
 * of tracking keys, passes that map, the type and the initiation type to event.getVideoEvent, and
 * logs the result. Live methods use the "live" labels. On-demand start, resume, quartile and
 * control events all go through the private sendVideoEvent builder. The three end-card methods
 * each build their own map from the current video and an optional next video. The factory is the
 * only state kept; every call builds a new map, so calls can come in any order.
 */
package com.evtetec.datg.android.androidtv.util.event

import com.evtetec.datg.android.androidtv.util.GrootUtil
import com.evtetec.datg.android.androidtv.util.StringUtil
import com.evtetec.datg.groot_old.Log
import com.evtetec.datg.groot_old.event.VideoEvent.InitiationType
import com.evtetec.datg.groot_old.event.VideoEvent.Type
import com.evtetec.datg.groot_old.omniture.OmnitureVideoEventParser
import com.evtetec.datg.nebula.pluto.model.Video
import com.evtetec.datg.nebula.pluto.model.module.LayoutModule
import java.util.HashMap

/**
 * Class for tracking video playback related analytical events.
 */
class VideoEventHandler(private val eventFactory: EventFactory) {

    /**
     * Labels for page names, link names and action text. Names are formed by joining the event's
     * video_network with these labels using colons. For example, network "net" gives the page name
     * "net:live" or "net:video:end card".
     */
    companion object {
        private val VIDEO_PLAYER = "video player"
        private val VIDEO_RESUME = "video resume"
        private val VIDEO_START = "video start"
        private val VIDEO_25_COMPLETE = "25 complete"
        private val VIDEO_50_COMPLETE = "50 complete"
        private val VIDEO_75_COMPLETE = "75 complete"
        private val VIDEO_100_COMPLETE = "100 complete"
        private val NONE = "none"
        private val LIVE = "live"
        private val LIVE_START = "live_start"
        private val CHANGE_STATION = "change_station"
        private val VIDEO = "video"
        private val END_CARD = "end card"
        private val END_CARD_UP_NEXT = "up next"
        private val FINAL_COUNTDOWN = "final countdown"
        private val MANUAL = "manual"
        private val PAGE_NAME_CUSTOM = "page_name_custom"
    }

    /**
     * Logs a PLAYER_LOADED event for the live player. For network "net", page_name_custom is
     * "net:live". No initiation type is passed, so getVideoEvent receives null for it.
     */
    fun onLivePlayerAppeared() {
        val type = Type.PLAYER_LOADED

        val vm = HashMap<String, Any>()
        val event = eventFactory.getVideoEvent(type, LIVE, LIVE, LIVE)
        if (event != null) {
            // The live flag is set on the event object and is also put in the map below, so both
            // carry it.
            event.is_live_flag = true
            val pageName = event.video_network + ":" + LIVE
            vm.put(PAGE_NAME_CUSTOM, pageName)
            vm.put("campaign_id", NONE)
            vm.put("is_live_flag", true)
            val groot_old = event.getVideoEvent(vm, type, null, null)
            Log.event(groot_old)
        }
    }

    /**
     * Logs PLAYBACK_STARTED for a live stream with the link name "<network>:live:live_start". The
     * initiation type from videoEventInfo is formatted by GrootUtil.formatVideoPlayType for
     * video_play_type and is also handed raw to getVideoEvent.
     */
    fun onLiveStreamStarted(videoEventInfo: VideoEventInfo) {
        val type = Type.PLAYBACK_STARTED
        val vm = HashMap<String, Any>()
        val event = eventFactory.getVideoEvent(type, LIVE, LIVE, LIVE)
        if (event != null) {
            event.is_live_flag = true
            val videoPlayFrom = videoEventInfo.initiationType
            val video_play_type = GrootUtil.formatVideoPlayType(videoPlayFrom)
            val linkName = event.video_network + ":" + LIVE + ":" + LIVE_START
            vm.put("link_name_custom", linkName)
            vm.put("video_play_type", video_play_type)
            vm.put("campaign_id", NONE)
            vm.put("is_live_flag", true)
            val groot_old = event.getVideoEvent(vm, type, videoPlayFrom, null)
            Log.event(groot_old)
        }
    }

    /**
     * Logs the caller-given eventType for a press on a live player control. buttonName is used as
     * is, both as cta_text and as the last link-name segment. For network "net" and button "CC",
     * the link name is "net:live:CC". onClosedCaptionClick also reaches this method for live
     * playback.
     */
    fun onLivePlayerInteraction(
        videoEventInfo: VideoEventInfo, eventType: Type,
        buttonName: String
    ) {
        val vm = HashMap<String, Any>()
        val event = eventFactory.getVideoEvent(eventType, LIVE, LIVE, LIVE)
        if (event != null) {
            event.is_live_flag = true
            val videoPlayFrom = videoEventInfo.initiationType
            val video_play_type = GrootUtil.formatVideoPlayType(videoPlayFrom)
            val pageName = event.video_network + ":" + LIVE
            vm.put("cta_text", buttonName)
            vm.put("link_name_custom", pageName + ":" + buttonName)
            vm.put("video_play_type", video_play_type)
            vm.put("campaign_id", NONE)
            vm.put("is_live_flag", true)
            val groot_old = event.getVideoEvent(vm, eventType, videoPlayFrom, null)
            Log.event(groot_old)
        }
    }

    fun onLiveChangeStation(
        videoEventInfo: VideoEventInfo,
        buttonName: String
    ) {
        // When GrootUtil.isAbc() is false, this returns before the factory is called, so no
        // change-station event is logged.
        if (!GrootUtil.isAbc()) return

        val type = Type.PLAYBACK_STARTED
        val vm = HashMap<String, Any>()
        val event = eventFactory.getVideoEvent(type, LIVE, LIVE, LIVE)
        if (event != null) {
            // Unlike onLivePlayerInteraction, this passes the button text through valueOrNone
            // before it becomes cta_text.
            val ctaText = buttonName.valueOrNone()
            val videoPlayFrom = videoEventInfo.initiationType
            val video_play_type = GrootUtil.formatVideoPlayType(videoPlayFrom)
            val pageName = event.video_network + ":" + LIVE
            vm.put("cta_text", ctaText)
            // The link name always ends in change_station, whatever the button is, e.g.
            // "net:live:change_station".
            vm.put("link_name_custom", "$pageName:$CHANGE_STATION")
            vm.put("video_play_type", video_play_type)
            vm.put("campaign_id", NONE)
            // Only the map gets is_live_flag here; unlike the other live methods, the event
            // object's is_live_flag is not set.
            vm.put("is_live_flag", true)
            val groot_old = event.getVideoEvent(vm, type, videoPlayFrom, null)
            Log.event(groot_old)
        }
    }

    fun onClosedCaptionClick(
        videoEventInfo: VideoEventInfo,
        eventType: Type,
        buttonName: String,
        isLive: Boolean,
        currentPosition: Int,
        totalElapsedSeconds: Int
    ) {
        // Live playback goes to onLivePlayerInteraction, which ignores currentPosition and
        // totalElapsedSeconds. Otherwise the call goes to the on-demand control path, which
        // forwards both values.
        if (isLive) onLivePlayerInteraction(videoEventInfo, eventType, buttonName)
        else onPlayerControlsInteraction(videoEventInfo, eventType, currentPosition, buttonName, totalElapsedSeconds)
    }

    fun onPlayerControlsInteraction(
        videoEventInfo: VideoEventInfo,
        eventType: Type,
        playerCurrentPosition: Int,
        buttonName: String,
        totalElapsedSeconds: Int
    ) {
        val type = eventType
        val video = videoEventInfo.video
        val group = videoEventInfo.layoutModule
        val videoPlayFrom = videoEventInfo.initiationType
        // isLive is false and isButtonClick is true, so sendVideoEvent adds cta_text. buttonName
        // becomes the action, and so also the last link-name segment.
        sendVideoEvent(type, video, group, videoPlayFrom, playerCurrentPosition, false, true,
                buttonName, totalElapsedSeconds)
    }

    fun onVodResume(videoEventInfo: VideoEventInfo, playerCurrentPosition: Int) {
        val type = Type.PLAYBACK_RESUME
        val video = videoEventInfo.video
        val group = videoEventInfo.layoutModule
        val videoPlayFrom = videoEventInfo.initiationType
        // A resume is not a button click, so no cta_text is sent. The action is "video resume" and
        // content_play_duration is fixed at 0.
        sendVideoEvent(type, video, group, videoPlayFrom, playerCurrentPosition, false, false,
                VIDEO_RESUME, 0)
    }

    fun onQuartileCompleted(videoEventInfo: VideoEventInfo, quartile: OmnitureVideoEventParser.QuartileEvent, playerCurrentPosition: Int, totalElapsedSeconds: Int) {
        var action = ""
        val type = Type.PLAYBACK_PROGRESS
        // Maps the four quartiles to the action labels, e.g. SECOND becomes "50 complete". A
        // quartile that matches none of these branches leaves action as the empty string, and it
        // is sent that way.
        when (quartile) {
            OmnitureVideoEventParser.QuartileEvent.FIRST -> action = VIDEO_25_COMPLETE
            OmnitureVideoEventParser.QuartileEvent.SECOND -> action = VIDEO_50_COMPLETE
            OmnitureVideoEventParser.QuartileEvent.THIRD -> action = VIDEO_75_COMPLETE
            OmnitureVideoEventParser.QuartileEvent.FOURTH -> action = VIDEO_100_COMPLETE
        }

        val video = videoEventInfo.video
        val group = videoEventInfo.layoutModule
        val videoPlayFrom = videoEventInfo.initiationType
        sendVideoEvent(type, video, group, videoPlayFrom, playerCurrentPosition, false, false,
                action, totalElapsedSeconds)
    }

    fun onVodPlaybackStarted(videoEventInfo: VideoEventInfo) {
        val type = Type.PLAYBACK_STARTED
        val video = videoEventInfo.video
        val group = videoEventInfo.layoutModule
        val videoPlayFrom = videoEventInfo.initiationType
        // A start always reports position 0 and content_play_duration 0, with the action "video
        // start".
        sendVideoEvent(type, video, group, videoPlayFrom, 0, false, false, VIDEO_START, 0)
    }

    /**
     * Logs the end-card appearance as a page view. Both pageName and page_name_custom are
     * "<network>:video:end card", and the factory gets "video" and "video:end card" as labels.
     */
    fun onEndCardAppeared(videoEventInfo: VideoEventInfo,
                          eventType: Type,
                          nextVideo: Video?,
                          videoPosition: Int,
                          contentPlayDuration: Int,
                          videoBingeCount: Int,
                          videoStartSource: String) {
        val vm = HashMap<String, Any>()
        val event = eventFactory.getVideoEvent(eventType, VIDEO, "$VIDEO:" + END_CARD,
                "$VIDEO:" + END_CARD)
        if (event != null) {
            val video = videoEventInfo.video
            val show = video?.show
            // After this check, video and show are smart-cast to non-null. If either is missing,
            // only an error is logged and no event is sent. The message names sendVideoEvent even
            // though it comes from this method.
            if (video == null || show == null) {
                Log.error("sendVideoEvent video or show is null")
                return
            }
            val pageName = event.video_network + ":" + VIDEO + ":" + END_CARD
            val videoPlayFrom = videoEventInfo.initiationType
            val showLanguage = show.language.valueOrNone()
            val showGenere = show.genre.valueOrNone()
            val showTitle = show.title.valueOrNone()
            // content_lock_flag is true only when accessLevel equals the string "1". Any other
            // value, or null, gives false.
            val accessFlag = video.accessLevel == "1"
            val videoId = video.id.valueOrNoneWithoutCleaning()
            // With both season and episode numbers present, season 3 and episode 5 give "ep3"
            // followed by StringUtil.formatEpisodeNumber(5). If either number is null, the code is
            // "none".
            val videoTrackingCode = if (video.seasonNumber != null && video.episodeNumber != null)
                "ep" + video.seasonNumber + StringUtil.formatEpisodeNumber(video.episodeNumber)
            else
                NONE
            val videoType = video.type
            val videoCategory = videoType?.toString().valueOrNone()
            val video_daypart = video.dayPart.valueOrNone()
            val video_air_date = video.airTime.valueOrNone()
            val video_date = video.availableDate.valueOrNone()
            val video_episode_length = video.duration
            val video_episode_title = video.title.valueOrNone()
            // Positions and durations of zero or below are clamped to 0, e.g. -1 becomes 0.
            // Positive values pass unchanged.
            val cposition = if (videoPosition > 0) videoPosition else 0
            val content_play_duration = if (contentPlayDuration > 0) contentPlayDuration else 0
            val video_play_type = GrootUtil.formatVideoPlayType(videoPlayFrom)
            // Stays "none" when there is no next video. Otherwise it is built from the titles and
            // codes of the current and next videos.
            var continuousPlayFromTo = NONE
            if (nextVideo != null) {
                val nextShow = nextVideo.show
                val nextShowTitle = nextShow.title.valueOrNone()
                val nextVideoTrackingCode = nextVideo.id.valueOrNoneWithoutCleaning()
                val nextVideoId = if (nextVideo.seasonNumber != null && nextVideo.episodeNumber != null)
                    "ep" + nextVideo.seasonNumber + StringUtil.formatEpisodeNumber(nextVideo.episodeNumber)
                else
                    NONE
                continuousPlayFromTo = GrootUtil.formatContinuousFromTo(showTitle, videoTrackingCode,
                        videoId, nextShowTitle, nextVideoId, nextVideoTrackingCode)
            }
            vm.put("pageName", pageName)
            vm.put(PAGE_NAME_CUSTOM, pageName)
            vm.put("content_language", showLanguage)
            vm.put("video_genre", showGenere)
            vm.put("video_show_name", showTitle)
            vm.put("video_prefix", "")
            vm.put("content_lock_flag", accessFlag)
            vm.put("video_id_code", videoId)
            vm.put("video_track_code", videoTrackingCode)
            vm.put("video_content_type", videoCategory)
            vm.put("video_daypart", video_daypart)
            vm.put("video_air_date", video_air_date)
            vm.put("video_episode_release_date", video_date)
            vm.put("video_episode_length", video_episode_length)
            vm.put("video_episode_title", video_episode_title)
            vm.put("is_live_flag", false)
            vm.put("digital_flag", video.isDigitalOnly)
            vm.put("content_play_duration", content_play_duration)
            vm.put("cposition", cposition)
            vm.put("video_play_type", video_play_type)
            vm.put("campaign_id", NONE)
            vm.put("continuous_play_from_to", continuousPlayFromTo)
            vm.put("video_binge_play_count", videoBingeCount)
            // The start source is prefixed with the end-card page name. For source "auto" on
            // network "net", it becomes "net:video:end card:auto".
            vm.put("video_start_source", pageName + ":" + videoStartSource)
            val groot_old = event.getVideoEvent(vm, eventType, videoPlayFrom, null)
            Log.event(groot_old)
        }
    }

    /**
     * Logs a press on the end card as a link event rather than a page view. The link name is
     * "<network>:video:end card:up next", linkType is "lnk_o", and cta_text is the current video's
     * episode title. The other video fields are built the same way as in onEndCardAppeared.
     */
    fun onEndCardInteraction(videoEventInfo: VideoEventInfo,
                             eventType: Type,
                             nextVideo: Video?,
                             videoPosition: Int,
                             contentPlayDuration: Int,
                             videoBingeCount: Int,
                             videoStartSource: String) {
        val event = eventFactory.getVideoEvent(eventType, VIDEO, "$VIDEO:" + END_CARD,
                "$VIDEO:" + END_CARD)
        if (event != null) {
            val video = videoEventInfo.video
            val show = video?.show
            if (video == null || show == null) {
                Log.error("sendVideoEvent video or show is null")
                return
            }
            val vm = HashMap<String, Any>()
            val videoPlayFrom = videoEventInfo.initiationType
            val showLanguage = show.language.valueOrNone()
            val showGenere = show.genre.valueOrNone()
            val showTitle = show.title.valueOrNone()
            val accessFlag = video.accessLevel == "1"
            val videoId = video.id.valueOrNoneWithoutCleaning()
            val videoTrackingCode = if (video.seasonNumber != null && video.episodeNumber != null)
                "ep" + video.seasonNumber + StringUtil.formatEpisodeNumber(video.episodeNumber)
            else
                NONE
            val videoType = video.type
            val videoCategory = videoType?.toString().valueOrNone()
            val video_daypart = video.dayPart.valueOrNone()
            val video_air_date = video.airTime.valueOrNone()
            val video_date = video.availableDate.valueOrNone()
            val video_episode_length = video.duration
            val video_episode_title = video.title.valueOrNone()
            // Same clamping as onEndCardAppeared: a negative position or play duration is reported
            // as 0.
            val cposition = if (videoPosition > 0) videoPosition else 0
            val content_play_duration = if (contentPlayDuration > 0) contentPlayDuration else 0
            val video_play_type = GrootUtil.formatVideoPlayType(videoPlayFrom)
            val pageName = event.video_network + ":" + VIDEO + ":" + END_CARD
            val pageName_custom = pageName + ":" + END_CARD_UP_NEXT
            var continuousPlayFromTo = NONE
            if (nextVideo != null) {
                val nextShow = nextVideo.show
                val nextShowTitle = nextShow.title.valueOrNone()
                val nextVideoTrackingCode = nextVideo.id.valueOrNoneWithoutCleaning()
                val nextVideoId = if (nextVideo.seasonNumber != null && nextVideo.episodeNumber != null)
                    "ep" + nextVideo.seasonNumber + StringUtil.formatEpisodeNumber(nextVideo.episodeNumber)
                else
                    NONE
                continuousPlayFromTo = GrootUtil.formatContinuousFromTo(showTitle, videoTrackingCode,
                        videoId, nextShowTitle, nextVideoId, nextVideoTrackingCode)
            }
            vm.put("link_name_custom", pageName_custom)
            vm.put("linkName", pageName_custom)
            vm.put("linkType", "lnk_o")
            // cta_text holds the title of the video that just played, not the title of nextVideo.
            vm.put("cta_text", video_episode_title)
            vm.put("content_language", showLanguage)
            vm.put("video_genre", showGenere)
            vm.put("video_show_name", showTitle)
            vm.put("video_prefix", "")
            vm.put("content_lock_flag", accessFlag)
            vm.put("video_id_code", videoId)
            vm.put("video_track_code", videoTrackingCode)
            vm.put("video_content_type", videoCategory)
            vm.put("video_daypart", video_daypart)
            vm.put("video_air_date", video_air_date)
            vm.put("video_episode_release_date", video_date)
            vm.put("video_episode_length", video_episode_length)
            vm.put("video_episode_title", video_episode_title)
            vm.put("is_live_flag", false)
            vm.put("digital_flag", video.isDigitalOnly)
            vm.put("content_play_duration", content_play_duration)
            vm.put("cposition", cposition)
            vm.put("video_play_type", video_play_type)
            vm.put("campaign_id", NONE)
            vm.put("continuous_play_from_to", continuousPlayFromTo)
            vm.put("video_binge_play_count", videoBingeCount)
            vm.put("video_start_source", pageName + ":" + videoStartSource)
            val groot_old = event.getVideoEvent(vm, eventType, videoPlayFrom, null)
            Log.event(groot_old)
        }
    }

    /**
     * Logs the end-card countdown leading into continuous play, with the link name
     * "<network>:video:end card:final countdown" and linkType "lnk_o". It is the same as
     * onEndCardInteraction except that no cta_text is sent.
     */
    fun onEndCardContinuousPlay(videoEventInfo: VideoEventInfo,
                                eventType: Type,
                                nextVideo: Video?,
                                videoPosition: Int,
                                contentPlayDuration: Int,
                                videoBingeCount: Int,
                                videoStartSource: String) {
        val event = eventFactory.getVideoEvent(eventType, VIDEO, "$VIDEO:" + END_CARD,
                "$VIDEO:" + END_CARD)
        if (event != null) {
            val video = videoEventInfo.video
            val show = video?.show
            if (video == null || show == null) {
                Log.error("sendVideoEvent video or show is null")
                return
            }
            val vm = HashMap<String, Any>()
            val pageName = event.video_network + ":" + VIDEO + ":" + END_CARD
            val pageName_custom = pageName + ":" + FINAL_COUNTDOWN
            val videoPlayFrom = videoEventInfo.initiationType
            val showLanguage = show.language.valueOrNone()
            val showGenere = show.genre.valueOrNone()
            val showTitle = show.title.valueOrNone()
            val accessFlag = video.accessLevel == "1"
            val videoId = video.id.valueOrNoneWithoutCleaning()
            val videoTrackingCode = if (video.seasonNumber != null && video.episodeNumber != null)
                "ep" + video.seasonNumber + StringUtil.formatEpisodeNumber(video.episodeNumber)
            else
                NONE
            val videoType = video.type
            val videoCategory = videoType?.toString().valueOrNone()
            val video_daypart = video.dayPart.valueOrNone()
            val video_air_date = video.airTime.valueOrNone()
            val video_date = video.availableDate.valueOrNone()
            val video_episode_length = video.duration
            val video_episode_title = video.title.valueOrNone()
            val cposition = if (videoPosition > 0) videoPosition else 0
            val content_play_duration = if (contentPlayDuration > 0) contentPlayDuration else 0
            val video_play_type = GrootUtil.formatVideoPlayType(videoPlayFrom)
            var continuousPlayFromTo = NONE
            if (nextVideo != null) {
                val nextShow = nextVideo.show
                val nextShowTitle = nextShow.title.valueOrNone()
                val nextVideoTrackingCode = nextVideo.id.valueOrNoneWithoutCleaning()
                val nextVideoId = if (nextVideo.seasonNumber != null && nextVideo.episodeNumber != null)
                    "ep" + nextVideo.seasonNumber + StringUtil.formatEpisodeNumber(nextVideo.episodeNumber)
                else
                    NONE
                continuousPlayFromTo = GrootUtil.formatContinuousFromTo(showTitle, videoTrackingCode,
                        videoId, nextShowTitle, nextVideoId, nextVideoTrackingCode)
            }
            vm.put("link_name_custom", pageName_custom)
            vm.put("linkName", pageName_custom)
            vm.put("linkType", "lnk_o")
            vm.put("content_language", showLanguage)
            vm.put("video_genre", showGenere)
            vm.put("video_show_name", showTitle)
            vm.put("video_prefix", "")
            vm.put("content_lock_flag", accessFlag)
            vm.put("video_id_code", videoId)
            vm.put("video_track_code", videoTrackingCode)
            vm.put("video_content_type", videoCategory)
            vm.put("video_daypart", video_daypart)
            vm.put("video_air_date", video_air_date)
            vm.put("video_episode_release_date", video_date)
            vm.put("video_episode_length", video_episode_length)
            vm.put("video_episode_title", video_episode_title)
            vm.put("is_live_flag", false)
            vm.put("digital_flag", video.isDigitalOnly)
            vm.put("content_play_duration", content_play_duration)
            vm.put("cposition", cposition)
            vm.put("video_play_type", video_play_type)
            vm.put("campaign_id", NONE)
            vm.put("continuous_play_from_to", continuousPlayFromTo)
            vm.put("video_binge_play_count", videoBingeCount)
            // The start source uses the end-card page name without the "final countdown" suffix
            // that the link name carries.
            vm.put("video_start_source", pageName + ":" + videoStartSource)
            val groot_old = event.getVideoEvent(vm, eventType, videoPlayFrom, null)
            Log.event(groot_old)
        }
    }

    /**
     * Shared builder for on-demand player events, with "video player" as every factory label. If
     * the factory returns null, or the video or its show is null, nothing is logged. Page and link
     * names come from the network and the action. The start source comes from the layout module
     * the video was launched from.
     */
    private fun sendVideoEvent(eventType: Type, video: Video?, group: LayoutModule?,
                               initiationType: InitiationType, videoPosition: Int, isLive: Boolean,
                               isButtonClick: Boolean, action: String, contentPlayDuration: Int) {
        val vm = HashMap<String, Any>()
        val event = eventFactory.getVideoEvent(eventType, VIDEO_PLAYER, VIDEO_PLAYER, VIDEO_PLAYER)
        if (event != null) {
            val show = video?.show
            if (video == null || show == null) {
                Log.error("sendVideoEvent video or show is null")
                return
            }
            val cta = action.valueOrNone()
            val pageName = event.video_network + ":" + VIDEO_PLAYER
            // For network "net" and action "25 complete", the link name is "net:video player:25
            // complete". The same value goes into both link_name_custom and linkName.
            val linkName = pageName + ":" + cta
            // For a module titled "Featured" and named "row1", this gives
            // "net:Featured:row1:manual". A null group leaves both parts to valueOrNone with a
            // null receiver.
            val linkName_override = event.video_network + ":" +
                    group?.title.valueOrNone() + ":" +
                    group?.name.valueOrNone() + ":" + MANUAL
            val videoPlayFrom = initiationType
            val video_play_type = GrootUtil.formatVideoPlayType(videoPlayFrom)
            val showGenere = show.genre.valueOrNone()
            val showTitle = show.title.valueOrNone()
            val showLanguage = show.language.valueOrNone()
            val accessFlag = video.accessLevel == "1"
            val videoId = video.id.valueOrNoneWithoutCleaning()
            val videoTrackingCode = if (video.seasonNumber != null && video.episodeNumber != null)
                "ep" + video.seasonNumber + StringUtil.formatEpisodeNumber(video.episodeNumber)
            else
                NONE
            val videoType = video.type
            val videoCategory = videoType?.toString().valueOrNone()
            val videoTitle = video.title.valueOrNone()
            val video_episode_length = video.duration
            val video_daypart = video.dayPart.valueOrNone()
            val video_air_date = video.airTime.valueOrNone()
            val video_date = video.availableDate.valueOrNone()
            // Position and episode length are written onto the event object as well as into the
            // map.
            event.video_position = videoPosition
            event.video_episode_length = video_episode_length
            // cta_text is added only for button clicks, which here means
            // onPlayerControlsInteraction. Resume, start and quartile events leave it out.
            if (isButtonClick) vm.put("cta_text", cta)
            vm.put("link_name_custom", linkName)
            vm.put("linkName", linkName)
            // The binge count is fixed at 1 on this path. The end-card methods pass the caller's
            // count instead.
            vm.put("video_binge_play_count", 1)
            // Unlike the end-card methods, neither contentPlayDuration nor videoPosition is
            // clamped here, so negative values are sent as given.
            vm.put("content_play_duration", contentPlayDuration)
            vm.put("cposition", videoPosition)
            vm.put("campaign_id", NONE)
            vm.put("video_start_source", linkName_override)
            vm.put("video_play_type", video_play_type)
            vm.put("video_genre", showGenere)
            vm.put("video_show_name", showTitle)
            vm.put("content_language", showLanguage)
            vm.put("video_prefix", "")
            vm.put("content_lock_flag", accessFlag)
            vm.put("video_id_code", videoId)
            vm.put("video_track_code", videoTrackingCode)
            vm.put("is_live_flag", isLive)
            vm.put("digital_flag", video.isDigitalOnly)
            vm.put("video_content_type", videoCategory)
            vm.put("video_episode_title", videoTitle)
            vm.put("video_episode_length", video_episode_length)
            // video_daypart is included only when GrootUtil.isAbc() is true. Every other key is
            // always written.
            if (GrootUtil.isAbc()) vm.put("video_daypart", video_daypart)
            vm.put("video_air_date", video_air_date)
            vm.put("video_episode_release_date", video_date)
            val groot_old = event.getVideoEvent(vm, eventType, videoPlayFrom, null)
            Log.event(groot_old)
        }
    }
}
