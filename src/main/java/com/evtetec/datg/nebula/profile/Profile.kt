package com.evtetec.datg.nebula.profile

import com.evtetec.datg.groot.InstrumentationCode.Component
import com.evtetec.datg.groot.InstrumentationCode.Element
import com.evtetec.datg.groot.track
import com.evtetec.datg.nebula.config.ConfigurationManager
import com.evtetec.datg.nebula.config.build
import com.evtetec.datg.nebula.config.configurationGuard
import com.evtetec.datg.nebula.config.handleApiError
import com.evtetec.datg.nebula.profile.model.AnonymousBind
import com.evtetec.datg.nebula.profile.model.User
import com.evtetec.datg.nebula.profile.model.UserList
import com.evtetec.datg.nebula.profile.model.UserProfile
import com.evtetec.datg.nebula.profile.param.ProfileParams
import com.evtetec.datg.rocket.Response
import com.evtetec.datg.rocket.Rocket
import com.evtetec.datg.rocket.model
import rx.Observable

/**
 * Used to request profile information.
 */
object Profile {
    internal val COMPONENT = Component.NEBULA_PROFILE

    /**
     * Reads an anonymous bind object from the provided request url.
     * @param params Profile parameters
     * @return Observable of an AnonymousBind object.
     */
    @JvmStatic
    fun requestAnonymousBind(params: ProfileParams): Observable<AnonymousBind> {
        // brandId and operation are written into the caller's params before the guard runs, so the
        // passed object is mutated even when the request is rejected.
        params.brandId = ConfigurationManager.getBrandId()
        params.operation = ProfileParams.Operation.ANONYMOUS_BIND
        val webService = ConfigurationManager.getWebService("personalization-bind-anonymous")

        val disposableObservable = webService.configurationGuard<AnonymousBind>(params,
                COMPONENT, Element.ANONYMOUS_BIND)
        if (disposableObservable != null) {
            // The identity map keeps the guard's observable as the return value in place of a
            // request.
            return disposableObservable.map{ it }
        }

        return Rocket.build(params, webService!!)
                .create()
                .track()
                .model(AnonymousBind::class.java)
                .handleApiError(COMPONENT, Element.ANONYMOUS_BIND)
    }

    /**
     * Invoked to create a profile.
     * @param params Profile parameters.
     * @return Observable of a user object.
     */
    @JvmStatic
    fun createProfile(params: ProfileParams): Observable<User> {
        params.operation = ProfileParams.Operation.CREATE_PROFILE
        return createProfileRequest(params, "personalization-create-profile").model(User::class.java)
    }

    /**
     * Invoked to get a profile list.
     * @param params Profile parameters.
     * @return Observable of a user list object.
     */
    @JvmStatic
    fun getProfiles(params: ProfileParams): Observable<UserList> {
        params.operation = ProfileParams.Operation.GET_PROFILES
        return createProfileRequest(params, "personalization-get-profiles").model(UserList::class.java)
    }

    /**
     * Invoked to edit a profile.
     * @param params Profile parameters.
     * @return Observable of a user object.
     */
    @JvmStatic
    fun editProfile(params: ProfileParams): Observable<User> {
        params.operation = ProfileParams.Operation.EDIT_PROFILE
        return createProfileRequest(params, "personalization-edit-profile").model(User::class.java)
                .map {
                    // The returned User gets its profileId from the request's swId rather than
                    // from the response body.
                    it.profileId =  params.swId
                    it
                }
    }

    /**
     * Invoked to delete a profile.
     * @param params Profile parameters.
     * @return Observable of a response object.
     */
    @JvmStatic
    fun deleteProfile(params: ProfileParams): Observable<Response> {
        params.operation = ProfileParams.Operation.DELETE_PROFILE
        return createProfileRequest(params, "personalization-delete-profile")
    }

    /**
     * Invoked to read the profile history.
     * @param params Profile parameters.
     * @return Observable of a user profile object.
     */
    @JvmStatic
    fun requestHistory(params: ProfileParams): Observable<UserProfile> {
        params.operation = ProfileParams.Operation.GET_HISTORY
        return createProfileRequest(params, "personalization-history-get").model(UserProfile::class.java)
    }

    /**
     * Invoked to clear profile history
     * @param params Profile parameters.
     * @return Observable of a response object.
     */
    @JvmStatic
    fun clearHistory(params: ProfileParams): Observable<Response> {
        params.operation = ProfileParams.Operation.CLEAR_HISTORY
        return createProfileRequest(params, "personalization-history-clear")
    }

    /**
     * Invoked to add a video to video history
     * @param params Profile parameters.
     * @return Observable of a response object.
     */
    @JvmStatic
    fun addHistoryVideo(params: ProfileParams): Observable<Response> {
        params.operation = ProfileParams.Operation.ADD_VIDEO_TO_HISTORY
        return createProfileRequest(params, "personalization-history-add-video")
    }

    /**
     * Invoked to delete videos from video history
     * @param params Profile parameters.
     * @return Observable of a response object.
     */
    @JvmStatic
    fun deleteHistoryVideo(params: ProfileParams): Observable<Response> {
        params.operation = ProfileParams.Operation.REMOVE_VIDEO_FROM_HISTORY
        return createProfileRequest(params, "personalization-history-delete-video")
    }

    /**
     * Invoked to get videos from video history
     * @param params Profile parameters.
     * @return Observable of a user profile object.
     */
    @JvmStatic
    fun requestVideoHistory(params: ProfileParams): Observable<UserProfile> {
        params.operation = ProfileParams.Operation.GET_VIDEO_PROGRESS
        return createProfileRequest(params, "personalization-get-video-history").model(UserProfile::class.java)
    }

    /**
     * Invoked to add a favorite show.
     * @param params Profile parameters.
     * @return Observable of a response object.
     */
    @JvmStatic
    fun addFavoriteShow(params: ProfileParams): Observable<Response> {
        params.operation = ProfileParams.Operation.ADD_FAVORITE_SHOW
        return createProfileRequest(params, "personalization-favorites-add-show")
    }

    /**
     * Invoked to delete a favorite show.
     * @param params Profile parameters.
     * @return Observable of a response object.
     */
    @JvmStatic
    fun deleteFavoriteShow(params: ProfileParams): Observable<Response> {
        params.operation = ProfileParams.Operation.REMOVE_FAVORITE_SHOW
        return createProfileRequest(params, "personalization-favorites-delete-show")
    }

    /**
     * Invoked to read a list of favorites.
     * @param params Profile parameters.
     * @return Observable of a user profile object.
     */
    @JvmStatic
    fun requestFavorites(params: ProfileParams): Observable<UserProfile> {
        params.operation = ProfileParams.Operation.GET_FAVORITES
        return createProfileRequest(params, "personalization-favorites-get").model(UserProfile::class.java)
    }

    /**
     * Invoked to add a video to the watchlist
     * @param params Profile parameters.
     * @return Observable of a response object.
     */
    @JvmStatic
    fun addWatchListVideo(params: ProfileParams): Observable<Response> {
        params.operation = ProfileParams.Operation.ADD_TO_WATCHLIST
        return createProfileRequest(params, "personalization-watchlist-add-video")
    }

    /**
     * Invoked to delete videos from the watchlist
     * @param params Profile parameters.
     * @return Observable of a response object.
     */
    @JvmStatic
    fun deleteWatchListVideo(params: ProfileParams): Observable<Response> {
        params.operation = ProfileParams.Operation.REMOVE_FROM_WATCHLIST
        return createProfileRequest(params, "personalization-watchlist-delete-video")
    }

    /**
     * Invoked to get videos from watchlist
     * @param params Profile parameters.
     * @return Observable of a user profile object.
     */
    @JvmStatic
    fun requestWatchList(params: ProfileParams): Observable<UserProfile> {
        params.operation = ProfileParams.Operation.GET_WATCHLIST
        return createProfileRequest(params, "personalization-watchlist-get").model(UserProfile::class.java)
    }

    /**
     * Every profile call except requestAnonymousBind goes through here. It requires a profile JWT
     * and throws synchronously instead of emitting an error, so callers see the failure before
     * subscribing.
     */
    private fun createProfileRequest(params: ProfileParams, serviceName: String, setBrandId: Boolean = true): Observable<Response> {
        if (ConfigurationManager.profileJwt == null) {
            throw IllegalArgumentException("Profile Jwt is not set on the Configuration Manager")
        } else {
            // The setBrandId flag defaults to true and no caller in this file overrides it, so
            // brandId is always overwritten from ConfigurationManager.
            if (setBrandId) {
                params.brandId = ConfigurationManager.getBrandId()
            }
        }

        val webService = ConfigurationManager.getWebService(serviceName)

        // The operation must already be set by the public caller. The guard and tracking are
        // labelled by it, and an unmapped operation falls back to Element.DEFAULT.
        val op = params.operation
        val instrumentationCode = when(op) {
            ProfileParams.Operation.ANONYMOUS_BIND -> Element.ANONYMOUS_BIND
            ProfileParams.Operation.ADD_FAVORITE_SHOW -> Element.ADD_FAVORITE_SHOW
            ProfileParams.Operation.REMOVE_FAVORITE_SHOW -> Element.DELETE_FAVORITE_SHOW
            ProfileParams.Operation.GET_FAVORITES -> Element.FAVORITES_REQUEST
            ProfileParams.Operation.CLEAR_HISTORY -> Element.CLEAR_HISTORY
            ProfileParams.Operation.ADD_VIDEO_TO_HISTORY -> Element.ADD_VIDEO_TO_HISTORY
            ProfileParams.Operation.REMOVE_VIDEO_FROM_HISTORY -> Element.DELETE_VIDEO_FROM_HISTORY
            ProfileParams.Operation.GET_VIDEO_PROGRESS -> Element.VIDEO_HISTORY_REQUEST
            ProfileParams.Operation.GET_HISTORY -> Element.HISTORY_REQUEST
            ProfileParams.Operation.ADD_TO_WATCHLIST -> Element.ADD_VIDEO_TO_WATCHLIST
            ProfileParams.Operation.REMOVE_FROM_WATCHLIST -> Element.DELETE_VIDEO_FROM_WATCHLIST
            ProfileParams.Operation.GET_WATCHLIST -> Element.WATCHLIST_REQUEST
            ProfileParams.Operation.CREATE_PROFILE -> Element.CREATE_PROFILE
            ProfileParams.Operation.GET_PROFILES -> Element.GET_PROFILES
            ProfileParams.Operation.EDIT_PROFILE -> Element.EDIT_PROFILE
            ProfileParams.Operation.DELETE_PROFILE -> Element.DELETE_PROFILE
            else -> Element.DEFAULT
        }

        // This guard runs after the JWT check, so a missing JWT throws even when the web service
        // configuration would also have been rejected.
        val disposableObservable = webService.configurationGuard<Response>(params,
                    COMPONENT, instrumentationCode)
            if (disposableObservable != null) {
                return disposableObservable
            }

        // The JWT is read again here rather than reusing the value checked above. The header value
        // takes the form "JWT <token>".
        return Rocket.build(params, webService!!)
                .header("Authorization", "JWT " + ConfigurationManager.profileJwt)
                .create()
                .track()
                .handleApiError(COMPONENT, instrumentationCode)
    }
}
