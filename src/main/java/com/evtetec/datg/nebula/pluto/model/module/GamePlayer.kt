/*
 * Layout module holding one Game, built either from a JSON object that must contain a game object
 * or from a Parcel. The parcel constructor reads data in the order writeToParcel writes it:
 * superclass data first, then the game.
 */
package com.evtetec.datg.nebula.pluto.model.module

import android.os.Parcel
import android.os.Parcelable
import com.evtetec.datg.nebula.pluto.model.Game
import org.json.JSONObject

class GamePlayer : LayoutModule {

    var game: Game? = null
        private set

    companion object {
        private const val KEY_GAME = "game"

        @JvmField
        val CREATOR = object : Parcelable.Creator<GamePlayer> {
            override fun createFromParcel(source: Parcel): GamePlayer {
                return GamePlayer(source)
            }

            override fun newArray(size: Int): Array<GamePlayer?> {
                return arrayOfNulls(size)
            }
        }
    }

    constructor(json: JSONObject) : super(json) {
        // getJSONObject throws JSONException when the game key is missing or not an object, so
        // construction fails rather than leaving game null.
        this.game = Game(json.getJSONObject(KEY_GAME))
    }

    private constructor(source: Parcel) : super(source) {
        // Game's class loader is passed so the parcelable can be resolved while unparcelling.
        this.game = source.readParcelable(Game::class.java.classLoader)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeParcelable(this.game, flags)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as GamePlayer

        if (game != other.game) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (game?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val toString = "game=$game,"
        return "GamePlayer{$toString}"
    }
}
