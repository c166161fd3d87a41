/*
 * Turns a Game into ad request parameters for game content, combining its fields with the device's
 * advertising id.
 */
package unnamed

import android.content.Context

import com.evtetec.datg.nebula.ads.AdParams
import com.evtetec.datg.nebula.pluto.model.Game
import com.evtetec.datg.novacorps.player.util.Util

fun Game.createGameAdParams(context: Context): AdParams {
    // The game's type is passed as its toString text, not as the type value itself.
    return AdParams.Builder(AdParams.ContentType.GAME)
        .gameId(id)
        .adId(Util.getAdvertisingId(context))
        .type(type.toString())
        .build()
}
