/*
 * Defines the video authorization contract: authorizeVideo yields an AuthorizationStatus for one
 * video and its rating, and checkPreauthorizedResources yields PreauthorizedResource entries for
 * the given IDs, both as RxJava Observables.
 */
package com.evtetec.datg.novacorps.adobepass;

import android.content.Context;

import com.evtetec.datg.novacorps.adobepass.models.PreauthorizedResource;

import java.util.List;

import rx.Observable;

public interface AuthorizationWorkflow {

    Observable<AuthorizationStatus> authorizeVideo(Context appContext, String videoId, String adobeRequestorId,
                                                   String adobeResourceId, RatingScheme ratingScheme, String rating);

    Observable<List<PreauthorizedResource>> checkPreauthorizedResources(Context appContext, List<String> resourceIds);

}
