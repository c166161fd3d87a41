/*
 * Lists tracks in an ArrayAdapter and uses each track's number as its item id in both directions:
 * getItemId maps a row to its number, and getTrackPosition maps a number back to its row.
 */
package com.tormezo.widgets;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.tormezo.media.MediaPlayer;

import java.util.Vector;

/** Lists a player's tracks by name (or language); each item's id is its track number. */
public class TormezoTrackAdapter extends ArrayAdapter<MediaPlayer.TormezoTrackInfo> {

    public TormezoTrackAdapter(Context context, int resource, Vector<MediaPlayer.TormezoTrackInfo> tracks) {
        super(context, resource, tracks);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getTrackNumber();
    }

    @Override
    public boolean hasStableIds() {
        // The ids come from track numbers, not positions.
        return true;
    }

    /** The position of the track with this number, or -1 when the list has no such track. */
    public int getTrackPosition(int trackNumber) {
        // A linear scan: for tracks numbered 3, 5 and 7, number 5 gives position 1.
        for (int i = 0; i < getCount(); i++) {
            if (getItemId(i) == trackNumber) {
                return i;
            }
        }
        return -1;
    }
}
