/*
 * Checks that models parse JSON with optional keys missing, without throwing, and that end-card
 * layout params come back equal after a round trip through a Parcel.
 */
package com.evtetec.datg.nebula.pluto

import android.os.Parcel
import com.evtetec.datg.nebula.pluto.model.Layout
import com.evtetec.datg.nebula.pluto.model.module.ImageList
import com.evtetec.datg.nebula.pluto.param.LayoutParams
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlutoModelTest {

    @Test
    fun modelsWithMissingKeysParse() {
        val layout = Layout(JSONObject("""{"id":"l1"}"""))
        assertNull(layout.modules)
        assertNull(layout.show)
        // An image list with no items key gives an empty list, not null, unlike the layout's
        // modules and show.
        assertTrue(ImageList(JSONObject("""{"id":"i1","type":"imagelist"}""")).items!!.isEmpty())
    }

    @Test
    fun endCardLayoutParamsSurviveAParcel() {
        val params = LayoutParams.Builder(LayoutParams.LayoutType.END_CARD).videoId("v1").playlistId("p1").build()
        val parcel = Parcel.obtain()
        params.writeToParcel(parcel, 0)
        // Writing leaves the position at the end, where a read would find no data, so it is reset
        // to 0.
        parcel.setDataPosition(0)

        val copy = LayoutParams.CREATOR.createFromParcel(parcel) as LayoutParams

        assertTrue(copy.hasValidParams())
        assertEquals(params, copy)
    }
}
