/*
 * Holds one font family name per caption typeface category, initialized with defaults that setters
 * can replace per instance. get picks the name for a ClosedCaptionController.ClosedCaptionListType
 * value, so callers can resolve a font from a list selection without branching themselves.
 */
package com.evtetec.datg.android.androidtv.closedcaption.model;

import com.evtetec.datg.android.androidtv.closedcaption.ClosedCaptionController;

public class ClosedCaptionFontTag {
    /**
     * These initial values apply to every new instance until a setter replaces them.
     */
    private String monoSansSerif = "Screen Sans Monospaced";
    private String monoSerif = "Screen Serif Monospaced";
    private String sansSerif = "Screen Sans";
    private String serif = "Screen Serif";
    private String casual = "Ashley Script";
    private String cursive = "Floridian";
    private String smallCapitals = "Plate Gothic";

    public String getMonoSansSerif() {
        return monoSansSerif;
    }

    public void setMonoSansSerif(String monoSansSerif) {
        this.monoSansSerif = monoSansSerif;
    }

    public String getMonoSerif() {
        return monoSerif;
    }

    public void setMonoSerif(String monoSerif) {
        this.monoSerif = monoSerif;
    }

    public String getSansSerif() {
        return sansSerif;
    }

    public void setSansSerif(String sansSerif) {
        this.sansSerif = sansSerif;
    }

    public String getSerif() {
        return serif;
    }

    public void setSerif(String serif) {
        this.serif = serif;
    }

    public String getCasual() {
        return casual;
    }

    public void setCasual(String casual) {
        this.casual = casual;
    }

    public String getCursive() {
        return cursive;
    }

    public void setCursive(String cursive) {
        this.cursive = cursive;
    }

    public String getSmallCapitals() {
        return smallCapitals;
    }

    public void setSmallCapitals(String smallCapitals) {
        this.smallCapitals = smallCapitals;
    }

    /**
     * Any type without its own case returns the mono sans serif name. A null type throws
     * NullPointerException, because switching on a null enum does.
     */
    public String get(ClosedCaptionController.ClosedCaptionListType type) {
        switch (type) {
            case TYPE_MONO_SANS_SERIF:
                return getMonoSansSerif();
            case TYPE_MONO_SERIF:
                return getMonoSerif();
            case TYPE_SANS_SERIF:
                return getSansSerif();
            case TYPE_SERIF:
                return getSerif();
            case TYPE_CASUAL:
                return getCasual();
            case TYPE_CURSIVE:
                return getCursive();
            case TYPE_SMALL_CAPITALS:
                return getSmallCapitals();
            default:
                return getMonoSansSerif();
        }
    }
}
