/*
 * Carries the context of a video start between screens: the video, its layout module and index,
 * how playback was initiated and three site-section strings. It is Parcelable, so it can travel as
 * one extra. buildIntent can also spread it into separate Intent extras, and fromIntent reads them
 * back. writeToParcel and the private Parcel constructor must handle the fields in the same order.
 */
package com.evtetec.datg.android.androidtv.util.event;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.evtetec.datg.android.androidtv.util.LayoutUtil;
import com.evtetec.datg.groot_old.event.VideoEvent.InitiationType;
import com.evtetec.datg.nebula.pluto.model.Layout;
import com.evtetec.datg.nebula.pluto.model.Video;
import com.evtetec.datg.nebula.pluto.model.module.LayoutModule;

public class VideoEventInfo implements Parcelable {

    /**
     * Key for the whole object as a Parcelable extra, which fromIntent reads before the separate
     * extras.
     */
    public static final String VIDEO_EVENT_INFO= "videoEventInfo";
    public static final String VIDEO_TILE_EXTRA = "videoTile";
    public static final String LAYOUT_MODULE_EXTRA = "layout";
    public static final String MODULE_INDEX_EXTRA = "moduleIndex";
    public static final String INITIATION_TYPE_EXTRA = "initiationType";
    public static final String SITE_SECTION_2_EXTRA = "siteSection2";
    public static final String SITE_SECTION_3_EXTRA = "siteSection3";
    public static final String SITE_SECTION_4_EXTRA = "siteSection4";

    private Video video;
    private LayoutModule layoutModule;
    /**
     * -1 marks "no index" across Intents. fromIntent defaults to it, and getIntent skips the extra
     * when the index is below 0.
     */
    private int moduleIndex;
    /**
     * New instances start as a general click. fromIntent sets this to null when the Intent lacks
     * the initiation extra.
     */
    private InitiationType initiationType = InitiationType.GENERAL_CLICK;
    private String siteSection2;
    private String siteSection3;
    private String siteSection4;

    public VideoEventInfo() { }

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video videoTile) {
        this.video = videoTile;
    }

    public void setLayoutModule(LayoutModule layoutModule) {
        this.layoutModule = layoutModule;
    }

    /**
     * Keeps index and module in step by deriving the module from the layout at that index. The
     * one-argument setter leaves moduleIndex unchanged.
     */
    public void setLayoutModule(Layout layout, int moduleIndex) {
        this.moduleIndex = moduleIndex;
        this.layoutModule = LayoutUtil.getLayoutModule(layout, moduleIndex);
    }

    public int getModuleIndex() {
        return moduleIndex;
    }

    public LayoutModule getLayoutModule() {
        return layoutModule;
    }

    public void setModuleIndex(int moduleIndex) {
        this.moduleIndex = moduleIndex;
    }

    public InitiationType getInitiationType() {
        return initiationType;
    }

    public void setInitiationType(InitiationType initiationType) {
        this.initiationType = initiationType;
    }

    public String getSiteSection2() {
        return siteSection2;
    }

    public void setSiteSection2(String siteSection2) {
        this.siteSection2 = siteSection2;
    }

    public String getSiteSection3() {
        return siteSection3;
    }

    public void setSiteSection3(String siteSection3) {
        this.siteSection3 = siteSection3;
    }

    public String getSiteSection4() {
        return siteSection4;
    }

    public void setSiteSection4(String siteSection4) {
        this.siteSection4 = siteSection4;
    }

    /**
     * Reads in exactly the order writeToParcel writes: video, module, index, initiation type, then
     * the three site sections. Changing one side without the other misreads every later field.
     */
    private VideoEventInfo(Parcel in) {
        video = (Video) in.readValue(Video.class.getClassLoader());
        layoutModule = (LayoutModule) in.readValue(LayoutModule.class.getClassLoader());
        moduleIndex = in.readInt();
        initiationType = (InitiationType) in.readValue(InitiationType.class.getClassLoader());
        this.siteSection2 = in.readString();
        this.siteSection3 = in.readString();
        this.siteSection4 = in.readString();
    }

    /**
     * A new instance is used when the Parcelable extra is absent. Each field is then
     * overwritten from the separate extras. A missing extra yields null, or -1 for moduleIndex,
     * replacing any value the parcel held.
     */
    public static VideoEventInfo fromIntent(Intent intent) {
        VideoEventInfo info = intent.getParcelableExtra(VIDEO_EVENT_INFO);
        if (info == null) {
            info = new VideoEventInfo();
        }
        info.video = getVideoFromExtra(intent);
        info.layoutModule = getLayoutModuleFromExtra(intent);
        info.initiationType = getInitiationTypeFromExtra(intent);
        // Example: an Intent built from an info with index 3 carries the extra, so 3 comes back.
        // One built with index -1 omits the extra, so the default -1 comes back.
        info.moduleIndex = intent.getIntExtra(MODULE_INDEX_EXTRA, -1);

        info.siteSection2 = intent.getStringExtra(SITE_SECTION_2_EXTRA);
        info.siteSection3 = intent.getStringExtra(SITE_SECTION_3_EXTRA);
        info.siteSection4 = intent.getStringExtra(SITE_SECTION_4_EXTRA);
        return info;
    }

    /**
     * A null info still yields a plain Intent for the target class, with no extras.
     */
    public static Intent buildIntent(VideoEventInfo info, Context context, Class<?> cls) {
        if(info != null) {
            return info.getIntent(context, cls);
        } else {
            return new Intent(context, cls);
        }
    }

    /**
     * Only non-null fields and a non-negative index are written. fromIntent's hasExtra checks then
     * treat the rest as absent and restore null or -1.
     */
    private Intent getIntent(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        if (video != null) {
            intent.putExtra(VIDEO_TILE_EXTRA, video);
        }
        if (layoutModule != null) {
            intent.putExtra(LAYOUT_MODULE_EXTRA, layoutModule);
        }
        if (moduleIndex > -1) {
            intent.putExtra(MODULE_INDEX_EXTRA, moduleIndex);
        }
        if (initiationType != null) {
            // The enum travels as a Serializable extra, which is why getInitiationTypeFromExtra
            // reads it with getSerializableExtra.
            intent.putExtra(INITIATION_TYPE_EXTRA, initiationType);
        }
        if (siteSection2 != null) {
            intent.putExtra(SITE_SECTION_2_EXTRA, siteSection2);
        }
        if (siteSection3 != null) {
            intent.putExtra(SITE_SECTION_3_EXTRA, siteSection3);
        }
        if (siteSection4 != null) {
            intent.putExtra(SITE_SECTION_4_EXTRA, siteSection4);
        }
        return intent;
    }

    private static Video getVideoFromExtra(Intent intent) {
        // An absent key gives null. The cast requires the stored Parcelable to be a Video.
        return intent.hasExtra(VIDEO_TILE_EXTRA) ? (Video) intent.getParcelableExtra(VIDEO_TILE_EXTRA) : null;
    }

    private static LayoutModule getLayoutModuleFromExtra(Intent intent) {
        return intent.hasExtra(LAYOUT_MODULE_EXTRA) ? (LayoutModule) intent.getParcelableExtra(LAYOUT_MODULE_EXTRA) : null;
    }

    private static InitiationType getInitiationTypeFromExtra(Intent intent) {
        return intent.hasExtra(INITIATION_TYPE_EXTRA) ? (InitiationType) intent.getSerializableExtra(INITIATION_TYPE_EXTRA) : null;
    }

    /**
     * Maps the initiation type to its lowercase analytics label. initiationType must be non-null,
     * because switching on a null enum throws NullPointerException. Any constant not listed gives
     * an empty string.
     */
    public String getStringFromInitiationType() {
        String type;
        switch (getInitiationType()) {
            case AUTO:
                type = "auto";
                break;
            case GENERAL_CLICK:
                type = "general_click";
                break;
            case MID_CARD_CLICK:
                type = "mid_card_click";
                break;
            case END_CARD_CLICK:
                type = "end_card_click";
                break;
            case CONTINUOUS:
                type = "continuous";
                break;
            case DEEPLINK:
                type = "deeplink";
                break;
            default:
                type = "";
                break;
        }
        return type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag with each object, so null video or module values come back
        // as null.
        dest.writeValue(video);
        dest.writeValue(this.layoutModule);
        dest.writeInt(this.moduleIndex);
        dest.writeValue(this.initiationType);
        dest.writeString(this.siteSection2);
        dest.writeString(this.siteSection3);
        dest.writeString(this.siteSection4);
    }

    @Override
    public int describeContents() {
        // No file descriptors are held, so no special content flags are reported.
        return 0;
    }

    /**
     * The Parcelable contract requires this field; Android uses it to rebuild instances and arrays
     * from a Parcel.
     */
    public static final Parcelable.Creator<VideoEventInfo> CREATOR = new Parcelable.Creator<VideoEventInfo>() {
        @Override
        public VideoEventInfo createFromParcel(Parcel source) {
            return new VideoEventInfo(source);
        }

        @Override
        public VideoEventInfo[] newArray(int size) {
            return new VideoEventInfo[size];
        }
    };
}
