/*
 * Links each caption character-edge option to a player CaptionStyle.EdgeType and a localized
 * label. getCharacterEdgeList gives the labels in a fixed order for display. getEdgeType maps a
 * chosen label back to its edge type.
 */
package com.evtetec.datg.android.androidtv.closedcaption.model;

import android.content.Context;

import com.evtetec.datg.android.androidtv.R;
import com.evtetec.datg.walkman.CaptionStyle;

import java.util.ArrayList;
import java.util.List;

public enum ClosedCaptionCharacterEdge {
    NONE(CaptionStyle.EdgeType.NONE, R.string.cc_character_edge_none),
    DROP_SHADOW(CaptionStyle.EdgeType.DROP_SHADOW, R.string.cc_character_edge_drop_shadow),
    RAISED(CaptionStyle.EdgeType.RAISED, R.string.cc_character_edge_raised),
    DEPRESSED(CaptionStyle.EdgeType.DEPRESSED, R.string.cc_character_edge_depressed),
    UNIFORM(CaptionStyle.EdgeType.UNIFORM, R.string.cc_character_edge_uniform);

    private CaptionStyle.EdgeType edgeType;
    private int textId;

    ClosedCaptionCharacterEdge(CaptionStyle.EdgeType edgeType, int textId) {
        this.edgeType = edgeType;
        this.textId = textId;
    }

    /**
     * Builds a new list of resolved labels each call, in the same order as the constants are
     * declared.
     */
    public static List<String> getCharacterEdgeList(Context context) {
        List<String> list = new ArrayList<>();
        list.add(context.getString(NONE.textId));
        list.add(context.getString(DROP_SHADOW.textId));
        list.add(context.getString(RAISED.textId));
        list.add(context.getString(DEPRESSED.textId));
        list.add(context.getString(UNIFORM.textId));
        return list;
    }

    /**
     * Matches by comparing against each label in the current locale, ignoring case. A label stored
     * under a different locale finds no match and falls back to NONE, as does any unknown text.
     */
    public static CaptionStyle.EdgeType getEdgeType(String value, Context context) {
        for (ClosedCaptionCharacterEdge edgeType : values()) {
            if (value.equalsIgnoreCase(context.getResources().getString(edgeType.textId))) {
                return edgeType.edgeType;
            }
        }
        return CaptionStyle.EdgeType.NONE;
    }
}
