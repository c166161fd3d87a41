/*
 * Turns ad start and end callbacks into logged analytics events. onAdStart and onAdEnd check their
 * inputs, find the ad group for the counter position, take its ad, and pass everything to
 * sendAdEvent. sendAdEvent gets an event from the EventFactory and fills a map with video, show
 * and ad fields. Missing strings are replaced with "none" by the EventUtil extensions, and the
 * filled event is written through Log.event. The device ad id is read again from the provider each
 * time it is used.
 */
package com.evtetec.datg.android.androidtv.util.event

import com.evtetec.datg.android.androidtv.ads.util.AdsUtil
import com.evtetec.datg.android.androidtv.config.AdvertisingIdProvider
import com.evtetec.datg.groot_old.Log
import com.evtetec.datg.groot_old.event.AdEvent
import com.evtetec.datg.groot_old.event.VideoEvent
import com.evtetec.datg.nebula.ads.model.Ad
import com.evtetec.datg.nebula.ads.model.AdBreak
import com.evtetec.datg.nebula.ads.model.AdGroup
import com.evtetec.datg.nebula.pluto.model.Video
import com.evtetec.datg.nebula.pluto.model.module.LayoutModule

import java.util.HashMap

class AdEventHandler(private val eventFactory: EventFactory, private val advertisingIdProvider: AdvertisingIdProvider) {

  companion object {
    val AD = "ad"
    val AD_START = "ad start"
    val AD_END = "ad end"
    val NONE = "none"
    val LINK_NAME_CUSTOM = "link_name_custom"
    val CAMPAIGN_ID = "campaign_id"
    val VIDEO_PREFIX = "video_prefix"
  }

  /**
   * A missing break or missing info is logged as an error. A missing group or ad stops the event
   * without any log. Position is shifted down by one before it is sent, so position 3 becomes
   * ad_instance_number 2.
   */
  fun onAdStart(adBreak: AdBreak?, videoEventInfo: VideoEventInfo?, position: Int) {
    if (null == videoEventInfo || null == adBreak) {
      Log.error("onAdStart missing required information")
      return
    }

    val adGroup = AdsUtil.getAdGroupByCounterPosition(adBreak, position)
    if (null != adGroup) {
      val ad = AdsUtil.getAd(adGroup)
      if (null != ad) {
        sendAdEvent(AdEvent.Type.AD_START,
            videoEventInfo.video,
            videoEventInfo.layoutModule,
            VideoEvent.InitiationType.GENERAL_CLICK,
            AD_START,
            adBreak,
            ad,
            adGroup,
            position - 1)
      }
    }
  }

  /**
   * Works like onAdStart, but sends the AD_END type and the "ad end" action.
   */
  fun onAdEnd(adBreak: AdBreak?, videoEventInfo: VideoEventInfo?, position: Int) {
    if (null == videoEventInfo || null == adBreak) {
      Log.error("onAdEnd missing required information")
      return
    }

    val adGroup = AdsUtil.getAdGroupByCounterPosition(adBreak, position)
    if (null != adGroup) {
      val ad = AdsUtil.getAd(adGroup)
      if (null != ad) {
        sendAdEvent(AdEvent.Type.AD_END,
            videoEventInfo.video,
            videoEventInfo.layoutModule,
            VideoEvent.InitiationType.GENERAL_CLICK,
            AD_END,
            adBreak,
            ad,
            adGroup,
            position - 1)
      }
    }
  }

  fun sendAdEvent(eventType: AdEvent.Type,
      video: Video?,
      group: LayoutModule?,
      initiationType: VideoEvent.InitiationType,
      action: String,
      adBreak: AdBreak?,
      ad: Ad?,
      adGroup: AdGroup?,
      adPosition: Int?) {
    val params = HashMap<String, Any?>()
    // If the factory returns no event, the method stops before checking any data and logs nothing.
    val event = eventFactory.getAdEvent(eventType, AD, AD, AD)

    if (null == event) {
      return
    }
    val show = video?.show
    // The video, its show, the ad and the ad group must all be present. Without them the event is
    // dropped after an error log.
    if (null == video || null == show || null == ad || null == adGroup) {
      Log.error("sendAdEvent not enough data")
      return
    }
    val actionString = action.valueOrNone()

    val isAbc = "abc".equals("djr", ignoreCase = true)

    // Joins the event's network, the literal "ad", and the cleaned action with colons.
    val linkNameCustom = "${event.video_network}:$AD:$actionString"
    // With no layout module, both the title and name parts become "none", so the source ends in
    // ":none:none:manual".
    val startSource = "${event.video_network}:${group?.title.valueOrNone()}:${group?.name.valueOrNone()}:manual"
    val playType = initiationType.name.toLowerCase().replace('_', ' ')
    val genre = show.genre.valueOrNone()
    val showName = show.title.valueOrNone()
    val contentLanguage = show.language.valueOrNone()
    // Only an accessLevel equal to the string "1" sets the lock flag.
    val contentLockFlag = video.accessLevel == "1"
    val videoId = video.id.valueOrNoneWithoutCleaning()
    // The season and episode numbers are put side by side with no padding. Season 2, episode 5
    // gives "ep25", and season 1, episode 12 gives "ep112". If either number is missing, the code
    // is "none".
    val videoTrackCode = if (video.seasonNumber != null && video.episodeNumber != null)
      "ep${video.seasonNumber}${video.episodeNumber}" else NONE
    val contentType = video.type?.toString().valueOrNone()
    val videoEpisodeTitle = video.title.valueOrNone()
    val videoEpisodeTitleLength = video.duration
    val videoDaypart = video.dayPart.valueOrNone()
    val videoAirTime = video.airTime.valueOrNone()
    val videoEpisodeReleaseDate = video.availableDate.valueOrNone()

    // adBreak and adPosition must both be non-null here, because casting null to Int throws. Both
    // callers pass a checked break and an Int position.
    val adBreakNumber = adBreak?.index as Int
    val adInstanceNumber = adPosition as Int
    val adId = ad.id.valueOrNone()
    val adRenditionId = ad.renditionId.valueOrNone()

    params[LINK_NAME_CUSTOM] = linkNameCustom
    params[CAMPAIGN_ID] = NONE
    params["video_start_source"] = startSource
    params["video_play_type"] = playType
    params["video_genre"] = genre
    params["video_show_name"] = showName
    params["content_language"] = contentLanguage
    params[VIDEO_PREFIX] = ""
    params["content_lock_flag"] = contentLockFlag
    params["video_id_code"] = videoId
    params["video_track_code"] = videoTrackCode
    params["is_live_flag"] = false
    params["digital_flag"] = video.isDigitalOnly
    params["video_content_type"] = contentType
    params["video_episode_title"] = videoEpisodeTitle
    params["video_episode_length"] = videoEpisodeTitleLength
    if (isAbc) {
      params["video_daypart"] = videoDaypart
    }
    params["video_air_date"] = videoAirTime
    params["video_episode_release_date"] = videoEpisodeReleaseDate
    params["device_ad_id"] = deviceAdId
    params["ad_break_number"] = adBreakNumber
    params["ad_instance_number"] = adInstanceNumber
    params["ad_id"] = adId
    params["ad_rendition_id"] = adRenditionId

    // Nullable values are put into the map, and the map is then passed as a map of non-null
    // values.
    Log.event(event.getAdEvent(params as HashMap<String, Any>, eventType))
  }

  /**
   * This is a computed property, so the provider is queried on every read, and a blank id is
   * reported as "none".
   */
  val deviceAdId: String get() = advertisingIdProvider.deviceAdId.valueOrNone()
}
