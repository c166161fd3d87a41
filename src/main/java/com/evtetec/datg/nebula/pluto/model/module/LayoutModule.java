/*
 * Builds one node of a layout tree from a JSON object and carries it between Android components as
 * a Parcelable. The JSON constructor reads the scalar keys, maps the "type" string to a
 * LayoutModuleType through getModuleType, and recurses into the "modules" array so that each child
 * becomes another LayoutModule. writeToParcel and the Parcel constructor must handle the same
 * fields in the same order, because a Parcel holds no keys. Subclasses append their own fields
 * after calling the base versions. equals and hashCode cover every field, including the child
 * list, so two trees are equal only when their whole structure matches.
 */
package com.evtetec.datg.nebula.pluto.model.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.evtetec.datg.groot.Groot;
import com.evtetec.datg.nebula.config.model.BaseModel;
import com.evtetec.datg.nebula.config.util.ParcelUtil;
import com.evtetec.datg.nebula.pluto.model.LayoutModuleType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LayoutModule extends BaseModel implements Parcelable {
    private static final String KEY_VERSION = "version";
    private static final String KEY_ID = "id";
    private static final String KEY_TYPE = "type";
    private static final String KEY_NAME = "name";
    private static final String KEY_TITLE = "title";
    private static final String KEY_SELECTED = "selected";
    private static final String KEY_RESOURCE = "resource";
    private static final String KEY_MODULES = "modules";
    
    private static final String TYPE_MENU = "menu";
    private static final String TYPE_SUB_MENU = "submenu";
    private static final String TYPE_TILE_GROUP = "tilegroup";
    private static final String TYPE_EXTERNAL_TILE_GROUP = "externaltilegroup";
    private static final String TYPE_PROFILE_LIST = "profilelist";
    private static final String TYPE_HISTORY_LIST = "historylist";
    private static final String TYPE_SCHEDULE = "schedule";
    private static final String TYPE_SLIDE_SHOW = "slideshow";
    private static final String TYPE_CLIP_CHANNEL = "clipchannel";
    private static final String TYPE_FOOTER = "footer";
    private static final String TYPE_HELP = "help";
    private static final String TYPE_GROUP = "modulegroup";
    private static final String TYPE_ABOUT = "about";
    private static final String TYPE_FREE_TEXT = "freetext";
    private static final String TYPE_VIDEO_PLAYER = "videoplayer";
    private static final String TYPE_GAME_PLAYER = "gameplayer";
    private static final String TYPE_COLLECTION = "collection";
    private static final String TYPE_ACTIVATE = "activate";
    private static final String TYPE_FEEDBACK = "feedback";
    private static final String TYPE_IMAGE_LIST = "imagelist";

    private int version;
    private String id;
    /**
     * Left null only if reading version or id throws first; a type string that matches no known
     * value becomes LayoutModuleType.UNKNOWN, not null.
     */
    private LayoutModuleType type;
    private String name;
    private String title;
    /**
     * Boxed so the JSON path can leave it null, while the Parcel constructor always produces TRUE
     * or FALSE.
     */
    private Boolean selected;
    private String resource;

    /**
     * Children of this node; stays null when jsonArray gives no array for "modules".
     */
    private List<LayoutModule> modules;

    /**
     * Reads keys in a fixed order inside one try block, and the constructor never passes a
     * JSONException to its caller. An exception from any step is logged and ends parsing, so
     * fields after the failing key keep their defaults (0 or null) while earlier ones stay filled.
     */
    public LayoutModule(JSONObject jsonObject) {
        try {
            version = jsonInt(jsonObject, KEY_VERSION);
            id = jsonString(jsonObject, KEY_ID);
            type = getModuleType(jsonString(jsonObject, KEY_TYPE));
            name = jsonString(jsonObject, KEY_NAME);
            title = jsonString(jsonObject, KEY_TITLE);
            selected = jsonBoolean(jsonObject, KEY_SELECTED);
            resource = jsonString(jsonObject, KEY_RESOURCE);

            JSONArray modulesArray = jsonArray(jsonObject, KEY_MODULES);
            if (modulesArray != null) {
                int length = modulesArray.length();
                // Children are always built as plain LayoutModule instances, even when their
                // "type" names a menu, schedule or other subtype, so subclass-specific keys of
                // nested entries are not read here. If element i is not an object, getJSONObject
                // throws, and the list keeps only the children before it.
                modules = new ArrayList<>(length);
                for (int i = 0; i < length; i++) {
                    JSONObject subObject = modulesArray.getJSONObject(i);
                    modules.add(new LayoutModule(subObject));
                }
            }
        } catch (JSONException exception) {
            Groot.error("Error parsing LayoutModule: " + exception.getMessage());
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later read. The selected byte comes back as TRUE or FALSE, so a null that
     * was written as false returns as FALSE.
     */
    protected LayoutModule(Parcel in) {
        version = in.readInt();
        id = in.readString();
        type = ParcelUtil.readParcelEnum(in, LayoutModuleType.class);
        name = in.readString();
        title = in.readString();
        selected = in.readByte() != 0;
        resource = in.readString();
        modules = ParcelUtil.readParcelList(in, LayoutModule.class.getClassLoader());
    }

    public int getVersion() {
        return version;
    }

    public String getId() {
        return id;
    }

    public LayoutModuleType getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public List<LayoutModule> getModules() {
        return modules;
    }

    public void setModules(List<LayoutModule> modules) {
        this.modules = modules;
    }

    /**
     * Maps the JSON type string to the enum with a case-sensitive String switch. "menu" and
     * "submenu" both give MENU, "tilegroup" and "externaltilegroup" both give TILE_GROUP, and each
     * other listed string has its own constant. Anything else, such as "Menu" or "banner", falls
     * out of the switch to UNKNOWN.
     */
    protected static LayoutModuleType getModuleType(String typeMatchString) {
        switch (nullGuard(typeMatchString)) {
            case TYPE_SUB_MENU:
            case TYPE_MENU:
                return LayoutModuleType.MENU;
            case TYPE_TILE_GROUP:
            case TYPE_EXTERNAL_TILE_GROUP:
                return LayoutModuleType.TILE_GROUP;
            case TYPE_FOOTER:
                return LayoutModuleType.FOOTER;
            case TYPE_HELP:
                return LayoutModuleType.HELP;
            case TYPE_GROUP:
                return LayoutModuleType.GROUP;
            case TYPE_PROFILE_LIST:
                return LayoutModuleType.PROFILE_LIST;
            case TYPE_HISTORY_LIST:
                return LayoutModuleType.HISTORY_LIST;
            case TYPE_SCHEDULE:
                return LayoutModuleType.SCHEDULE;
            case TYPE_SLIDE_SHOW:
                return LayoutModuleType.SLIDE_SHOW;
            case TYPE_CLIP_CHANNEL:
                return LayoutModuleType.CLIP_CHANNEL;
            case TYPE_ABOUT:
                return LayoutModuleType.ABOUT;
            case TYPE_FREE_TEXT:
                return LayoutModuleType.FREE_TEXT;
            case TYPE_VIDEO_PLAYER:
                return LayoutModuleType.VIDEO_PLAYER;
            case TYPE_GAME_PLAYER:
                return LayoutModuleType.GAME_PLAYER;
            case TYPE_COLLECTION:
                return LayoutModuleType.COLLECTION;
            case TYPE_ACTIVATE:
                return LayoutModuleType.ACTIVATE;
            case TYPE_FEEDBACK:
                return LayoutModuleType.FEEDBACK;
            case TYPE_IMAGE_LIST:
                return LayoutModuleType.IMAGE_LIST;
        }
        return LayoutModuleType.UNKNOWN;
    }

    @Override
    public int describeContents() {
        // Reports no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first so that subclass overrides can append their own fields after
        // calling super.
        dest.writeInt(version);
        dest.writeString(id);
        ParcelUtil.writeParcelEnum(dest, type);
        dest.writeString(name);
        dest.writeString(title);
        // A null selected (possible when the JSON has no "selected" key) is written as false.
        dest.writeByte((byte) (Boolean.TRUE.equals(selected) ? 1 : 0));
        dest.writeString(resource);
        ParcelUtil.writeParcelList(dest, modules);
    }

    @Override
    public boolean equals(Object o) {
        // The getClass comparison keeps a LayoutModule from ever equalling a Menu or other
        // subclass, even when all shared fields match.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LayoutModule that = (LayoutModule) o;

        if (version != that.version) return false;
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (type != that.type) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        if (selected != null ? !selected.equals(that.selected) : that.selected != null)
            return false;
        if (resource != null ? !resource.equals(that.resource) : that.resource != null)
            return false;
        // List equality compares children element by element with their own equals, so the check
        // recurses through the whole tree.
        return modules != null ? modules.equals(that.modules) : that.modules == null;

    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals with the usual 31 multiplier, so equal modules hash
        // alike; the children's hash codes fold in recursively.
        int result = version;
        result = 31 * result + (id != null ? id.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (selected != null ? selected.hashCode() : 0);
        result = 31 * result + (resource != null ? resource.hashCode() : 0);
        result = 31 * result + (modules != null ? modules.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Children print through their own toString, so deep trees give long strings.
        return "LayoutModule{" +
                "version='" + version + '\'' +
                ", id='" + id + '\'' +
                ", type=" + type +
                ", name='" + name + '\'' +
                ", title='" + title + '\'' +
                ", selected=" + selected +
                ", resource='" + resource + '\'' +
                ", modules=" + modules +
                '}';
    }

    /**
     * Android looks up this field to rebuild instances. It always creates a base LayoutModule,
     * which is why Menu, Schedule and Slideshow declare their own CREATOR.
     */
    public static final Parcelable.Creator<LayoutModule> CREATOR = new Parcelable.Creator<LayoutModule>() {
        public LayoutModule createFromParcel(Parcel source) {
            return new LayoutModule(source);
        }

        public LayoutModule[] newArray(int size) {
            return new LayoutModule[size];
        }
    };
}
