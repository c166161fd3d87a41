/*
 * Holds the advice and obligations of an evaluation, built from a JSON object or from a Parcel and
 * written back to a Parcel. Both constructors leave a list null rather than empty when it has no
 * entries, so callers must check for null and not for emptiness. Parcel writes and reads are
 * positional, so the order in writeToParcel and in the Parcel constructor must stay the same.
 */
package com.evtetec.datg.novacorps.adobepass.concurrencyMonitoring.models

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.evtetec.datg.groot.Groot
import org.json.JSONException
import org.json.JSONObject

data class EvaluationResult(var associatedAdvice: MutableList<Advice>? = null,
                            var obligations: MutableList<Obligation>? = null) : Parcelable {

    /**
     * Reads associatedAdvice before obligations. If the associatedAdvice array is missing or
     * malformed, the exception is thrown before obligations is touched, so both lists stay null
     * and the error is only logged.
     */
    constructor(json: JSONObject) : this() {
        try {
            val associatedAdviceJson = json.getJSONArray(KEY_ASSOCIATED_ADVICE)
            // An empty array leaves the list null, and the safe-call add below then does nothing.
            if(associatedAdviceJson.length() > 0) {
                associatedAdvice = mutableListOf()
            }
            for (i in 0 until associatedAdviceJson.length()) {
                associatedAdvice?.add(Advice(associatedAdviceJson.getJSONObject(i)))
            }

            val obligationsJson = json.getJSONArray(KEY_OBLIGATIONS)
            if(obligationsJson.length() > 0) {
                obligations = mutableListOf()
            }

            for (i in 0 until obligationsJson.length()) {
                obligations?.add(Obligation(obligationsJson.getJSONObject(i)))
            }

        } catch (e: JSONException) {
            Groot.error("Error parsing Info: ${e.message}")
        }
    }

    @SuppressLint("ParcelClassLoader")
    constructor(source: Parcel) : this() {
        val incomingAssociatedAdvice = mutableListOf<Advice>()
        val incomingObligations = mutableListOf<Obligation>()

        // Advice is read first because writeToParcel writes it first; swapping either pair would
        // mix up the two lists.
        source.readTypedList(incomingAssociatedAdvice, Advice.CREATOR)
        source.readTypedList(incomingObligations, Obligation.CREATOR)

        // Empty lists stay null
        if(incomingAssociatedAdvice.isNotEmpty()) {
            associatedAdvice = incomingAssociatedAdvice
        }

        if(incomingObligations.isNotEmpty()) {
            obligations = incomingObligations
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(associatedAdvice)
        dest.writeTypedList(obligations)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EvaluationResult> = object : Parcelable.Creator<EvaluationResult> {
            override fun createFromParcel(source: Parcel) = EvaluationResult(source)
            override fun newArray(size: Int) = arrayOfNulls<EvaluationResult?>(size)
        }

        private const val KEY_ASSOCIATED_ADVICE = "associatedAdvice"
        private const val KEY_OBLIGATIONS = "obligations"
    }
}
