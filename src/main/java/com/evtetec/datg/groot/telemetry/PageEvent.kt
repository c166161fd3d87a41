/*
 * Records screen-level user activity under the event name page_event at low priority. The
 * constructor stores the network name in defaults. pageView, pageExit and click each build an
 * EventProperties with the same eleven descriptive keys and differ only in event_type. None of the
 * parameters has a default value, so callers supply every field on each call.
 */
package com.evtetec.datg.groot.telemetry

import com.evtetec.datg.groot.EventProperties

class PageEvent(networkName: String) : TelemetryEvent("page_event", Priority.LOW) {

    /**
     * defaults is filled in the initializer, so network is already set before any page method can
     * run on the instance.
     */
    init {
        defaults = EventProperties().apply {
            this["network"] = networkName
        }
    }

    fun pageView(
        pageName: String,
        showId: String?,
        collectionId: String?,
        contentId: String?,
        layoutType: String?,
        campaignId: String?,
        siteSectionL2: String,
        siteSectionL3: String,
        siteSectionL4: String,
        screenOrientation: ScreenOrientation,
        multitasking: Boolean
    ) {
        track(EventProperties().apply {
            this["event_type"] = "page_view"
            this["page_name"] = pageName
            // The five nullable arguments, from show_id through campaign_id, are assigned even
            // when they are null. The three site section levels are non-null strings by signature.
            this["show_id"] = showId
            this["collection_id"] = collectionId
            this["content_id"] = contentId
            this["layout_type"] = layoutType
            this["campaign_id"] = campaignId
            this["site_section_level2"] = siteSectionL2
            this["site_section_level3"] = siteSectionL3
            this["site_section_level4"] = siteSectionL4
            // The orientation is stored as the enum's text, so LANDSCAPE becomes "landscape".
            this["screen_orientation"] = screenOrientation.value
            // multitasking is stored as a Boolean and is not converted to text the way the
            // orientation is.
            this["multitasking"] = multitasking
        })
    }

    fun pageExit(
        pageName: String,
        showId: String?,
        collectionId: String?,
        contentId: String?,
        layoutType: String?,
        campaignId: String?,
        siteSectionL2: String,
        siteSectionL3: String,
        siteSectionL4: String,
        screenOrientation: ScreenOrientation,
        multitasking: Boolean
    ) {
        // This matches pageView except for event_type. A key renamed or added in any of the three
        // methods must be changed in all three to keep the events consistent.
        track(EventProperties().apply {
            this["event_type"] = "page_exit"
            this["page_name"] = pageName
            this["show_id"] = showId
            this["collection_id"] = collectionId
            this["content_id"] = contentId
            this["layout_type"] = layoutType
            this["campaign_id"] = campaignId
            this["site_section_level2"] = siteSectionL2
            this["site_section_level3"] = siteSectionL3
            this["site_section_level4"] = siteSectionL4
            this["screen_orientation"] = screenOrientation.value
            this["multitasking"] = multitasking
        })
    }

    fun click(
        pageName: String,
        showId: String?,
        collectionId: String?,
        contentId: String?,
        layoutType: String?,
        campaignId: String?,
        siteSectionL2: String,
        siteSectionL3: String,
        siteSectionL4: String,
        screenOrientation: ScreenOrientation,
        multitasking: Boolean
    ) {
        track(EventProperties().apply {
            // Only this event_type value distinguishes a click from a view or an exit.
            this["event_type"] = "click"
            this["page_name"] = pageName
            this["show_id"] = showId
            this["collection_id"] = collectionId
            this["content_id"] = contentId
            this["layout_type"] = layoutType
            this["campaign_id"] = campaignId
            this["site_section_level2"] = siteSectionL2
            this["site_section_level3"] = siteSectionL3
            this["site_section_level4"] = siteSectionL4
            this["screen_orientation"] = screenOrientation.value
            this["multitasking"] = multitasking
        })
    }

    /**
     * value is the text written to screen_orientation.
     */
    enum class ScreenOrientation(val value: String) {
        PORTRAIT("portrait"),
        LANDSCAPE("landscape")
    }
}
