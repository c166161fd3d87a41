package com.evtetec.datg.nebula.pluto

import android.support.v4.util.ArrayMap
import com.evtetec.datg.groot.InstrumentationCode.Component
import com.evtetec.datg.groot.InstrumentationCode.Element.ABOUT_REQUEST
import com.evtetec.datg.groot.InstrumentationCode.Element.ACTIVATE_REQUEST
import com.evtetec.datg.groot.InstrumentationCode.Element.FEEDBACK_REQUEST
import com.evtetec.datg.groot.InstrumentationCode.Element.FEEDBACK_SUBMISSION
import com.evtetec.datg.groot.InstrumentationCode.Element.FREE_TEXT_REQUEST
import com.evtetec.datg.groot.InstrumentationCode.Element.GAMEPLAYER_REQUEST
import com.evtetec.datg.groot.InstrumentationCode.Element.HELP_REQUEST
import com.evtetec.datg.groot.InstrumentationCode.Element.IMAGE_LIST_REQUEST
import com.evtetec.datg.groot.InstrumentationCode.Element.LAYOUT_PARAMS
import com.evtetec.datg.groot.InstrumentationCode.Element.LAYOUT_REQUEST
import com.evtetec.datg.groot.InstrumentationCode.Element.MENU_REQUEST
import com.evtetec.datg.groot.InstrumentationCode.Element.PROFILE_LIST_REQUEST
import com.evtetec.datg.groot.InstrumentationCode.Element.SCHEDULE_REQUEST
import com.evtetec.datg.groot.InstrumentationCode.Element.SLIDESHOW_REQUEST
import com.evtetec.datg.groot.InstrumentationCode.Element.TILEGROUP_REQUEST
import com.evtetec.datg.groot.InstrumentationCode.Element.VIDEOPLAYER_REQUEST
import com.evtetec.datg.groot.track
import com.evtetec.datg.nebula.config.ConfigurationManager
import com.evtetec.datg.nebula.config.build
import com.evtetec.datg.nebula.config.configurationGuard
import com.evtetec.datg.nebula.config.handleApiError
import com.evtetec.datg.nebula.config.urlMap
import com.evtetec.datg.nebula.pluto.model.AdaptiveTileGroup
import com.evtetec.datg.nebula.pluto.model.Layout
import com.evtetec.datg.nebula.pluto.model.LayoutModuleType
import com.evtetec.datg.nebula.pluto.model.module.About
import com.evtetec.datg.nebula.pluto.model.module.Activate
import com.evtetec.datg.nebula.pluto.model.module.Feedback
import com.evtetec.datg.nebula.pluto.model.module.FreeText
import com.evtetec.datg.nebula.pluto.model.module.GamePlayer
import com.evtetec.datg.nebula.pluto.model.module.Help
import com.evtetec.datg.nebula.pluto.model.module.ImageList
import com.evtetec.datg.nebula.pluto.model.module.LayoutModule
import com.evtetec.datg.nebula.pluto.model.module.Menu
import com.evtetec.datg.nebula.pluto.model.module.Schedule
import com.evtetec.datg.nebula.pluto.model.module.Slideshow
import com.evtetec.datg.nebula.pluto.model.module.VideoPlayer
import com.evtetec.datg.nebula.pluto.param.FeedbackTicketParams
import com.evtetec.datg.nebula.pluto.param.LayoutModuleParams
import com.evtetec.datg.nebula.pluto.param.LayoutParams
import com.evtetec.datg.rocket.RequestBody
import com.evtetec.datg.rocket.Response
import com.evtetec.datg.rocket.Rocket
import com.evtetec.datg.rocket.model
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale
import rx.Observable
import rx.schedulers.Schedulers

object Pluto {

    const val MENU_WEB_SERVICE = "menu"
    const val LAYOUT_WEB_SERVICE = "layout"

    internal val component: Component = Component.NEBULA_PLUTO

    /*
     * Player action methods
     */

    @JvmStatic
    fun requestPlayerLayout(url: String, layoutModuleParams: LayoutModuleParams): Observable<Layout> {
        return url.createGetRequest()
                .model<Layout>()
                .flatMap { layout -> requestModulesObservable(layout.modules, layoutModuleParams).map { layout } }
                .flatMap { layout ->
                    // Pull out video and game players only and request their player content
                    Observable.from(layout.modules)
                            .flatMap { layoutModule ->
                                when (layoutModule.type) {
                                    LayoutModuleType.VIDEO_PLAYER -> {
                                        // Unlike requestModulesObservable, a failed player request
                                        // is not replaced by the original module, so the error
                                        // reaches handleApiError and fails the whole layout.
                                        requestVideoPlayer(layoutModule.resource)
                                    }
                                    LayoutModuleType.GAME_PLAYER -> {
                                        requestGamePlayer(layoutModule.resource)
                                    }
                                    else -> Observable.just(layoutModule)
                                }
                            }
                            .map { module ->
                                // Replace original layout module with updated player
                                val replaceIndex = layout.modules.indexOfFirst { it.id == module.id }
                                // The resource url is restored after the swap so the layout keeps
                                // pointing at the module url rather than whatever the player
                                // response holds.
                                val resourceUrl = layout.modules[replaceIndex].resource
                                layout.modules[replaceIndex] = module
                                layout.modules[replaceIndex].resource = resourceUrl
                                layout // Return original layout (modules list has been updated)
                            }
                            .last()
                }
                .handleApiError(component, LAYOUT_REQUEST)
    }

    /**
     * Request a layout
     *
     * @param layoutParams: [LayoutParams]
     * @param layoutModuleParams: [LayoutModuleParams]
     * @return An Observable [Layout] containing layout modules
     */
    @JvmStatic
    fun requestLayout(layoutParams: LayoutParams, layoutModuleParams: LayoutModuleParams): Observable<Layout> {
        val layoutService = ConfigurationManager.getWebService(LAYOUT_WEB_SERVICE)
        // configurationGuard returns an error Observable when it rejects the service or params.
        // The early return means the non-null assertion below runs only after the guard has
        // passed.
        layoutService.configurationGuard<Layout>(layoutParams, component, LAYOUT_PARAMS)?.let { return it }
        return Rocket.build(layoutParams, layoutService!!)
                .create()
                .track()
                .model<Layout>()
                .flatMap { layout -> requestModulesObservable(layout.modules, layoutModuleParams).map { layout } }
                .handleApiError(component, LAYOUT_REQUEST)
    }

    /**
     * Request a layout
     *
     * @param url: Layout module URL
     * @param layoutModuleParams: [LayoutModuleParams]
     * @return An Observable [Layout] containing layout modules
     */
    fun requestLayout(url: String, layoutModuleParams: LayoutModuleParams): Observable<Layout> {
        return url.createGetRequest()
                .model<Layout>()
                .flatMap { layout -> requestModulesObservable(layout.modules, layoutModuleParams).map { layout } }
                .handleApiError(component, LAYOUT_REQUEST)
    }

    /**
     * Get modules from list of layout modules
     *
     * @param layoutModules containing a moduleUrl to request modules from
     * @param moduleParams to be used for additional query params with network requests
     * @return observable list of [LayoutModule]s
     */
    private fun requestModulesObservable(
            layoutModules: MutableList<LayoutModule>?,
            moduleParams: LayoutModuleParams): Observable<List<LayoutModule>?> {
        // An empty module list is parsed as null; such a layout has nothing to request.
        layoutModules ?: return Observable.just(null)
        return Observable.from(layoutModules)
                .flatMap { layoutModule ->
                    // For each layout module, request and replace appropriate modules list
                    val requester =
                            when (layoutModule.type) {
                                LayoutModuleType.ABOUT -> {
                                    requestAbout(layoutModule.resource)
                                }
                                LayoutModuleType.ACTIVATE -> {
                                    requestActivate(layoutModule.resource)
                                }
                                LayoutModuleType.FEEDBACK -> {
                                    requestFeedback(layoutModule.resource)
                                }
                                LayoutModuleType.FREE_TEXT -> {
                                    requestFreeText(layoutModule.resource)
                                }
                                LayoutModuleType.HELP -> {
                                    requestHelp(layoutModule.resource)
                                }
                                LayoutModuleType.MENU -> {
                                    requestMenuById(layoutModule.resource)
                                }
                                LayoutModuleType.SLIDE_SHOW -> {
                                    requestSlideshow(layoutModule.resource)
                                }
                                LayoutModuleType.TILE_GROUP -> {
                                    requestTileGroup(layoutModule.resource, moduleParams.start, moduleParams.size)
                                }
                                // History and profile lists both resolve through
                                // requestProfileList with the same paging params.
                                LayoutModuleType.HISTORY_LIST, LayoutModuleType.PROFILE_LIST -> {
                                    requestProfileList(layoutModule.resource, moduleParams.start, moduleParams.size)
                                }
                                LayoutModuleType.IMAGE_LIST -> {
                                    requestImageList(layoutModule.resource, moduleParams.start, moduleParams.size, moduleParams.itemIds)
                                }
                                LayoutModuleType.SCHEDULE -> {
                                    requestSchedule(layoutModule.resource, moduleParams.startTime, moduleParams.endTime,
                                            moduleParams.offset, moduleParams.affiliateId ?: "-1")
                                }
                                LayoutModuleType.GROUP -> {
                                    // A group resolves its nested modules recursively with the
                                    // same params, and the result replaces its child list.
                                    requestModulesObservable(layoutModule.modules, moduleParams)
                                            .map { groupedModules -> layoutModule.modules = groupedModules }
                                }
                                else -> Observable.just(layoutModule)
                            }
                    // ofType drops the Unit emitted by a GROUP branch, whose list was already
                    // written into layoutModule.modules in place. onErrorReturn turns a failed
                    // module request into the original unresolved module, so one bad module never
                    // fails the whole layout. Each module request runs on the io scheduler, so
                    // fetches run in parallel and finish in any order.
                    requester.ofType(LayoutModule::class.java)
                            .onErrorReturn { layoutModule }
                            .subscribeOn(Schedulers.io())
                }
                .map { updatedModule ->
                    // After the module is updated inspect the original layout list
                    // to find the replaceable module by id set the updated module
                    val replaceIndex = layoutModules.indexOfFirst { it.id == updatedModule.id }
                    // The fetched module carries no layout-level resource url or selection state,
                    // so both are read from the original entry before it is overwritten and then
                    // restored onto the replacement.
                    val resourceUrl = layoutModules[replaceIndex].resource
                    val isSelected = layoutModules[replaceIndex].selected
                    layoutModules[replaceIndex] = updatedModule
                    layoutModules[replaceIndex].selected = isSelected
                    layoutModules[replaceIndex].resource = resourceUrl
                }
                .lastOrDefault(Unit)
                .map { layoutModules }
    }

    private fun String.createGetRequest(): Observable<Response> {
        return Rocket.get(this)
                .apply {
                    // Each header is added only when its value is configured, so requests go out
                    // without appversion or Authorization when none is set.
                    ConfigurationManager.getVersion()?.let {
                        header("appversion", it)
                    }
                    ConfigurationManager.profileJwt?.let {
                        // The profile token is sent using the JWT scheme in the Authorization
                        // header.
                        header("Authorization", "JWT $it")
                    }
                }
                .create()
                .track()
    }

    /**
     * Request About module
     *
     * @param moduleUrl: Module url
     * @return An Observable [About]
     */
    @JvmStatic
    fun requestAbout(moduleUrl: String): Observable<About> {
        return moduleUrl.createGetRequest()
                .model<About>()
                .handleApiError(component, ABOUT_REQUEST)
    }

    /**
     * Request Activate module
     *
     * @param moduleUrl: Module url
     * @return An Observable [Activate]
     */
    @JvmStatic
    fun requestActivate(moduleUrl: String): Observable<Activate> {
        return moduleUrl.createGetRequest()
                .model<Activate>()
                .handleApiError(component, ACTIVATE_REQUEST)
    }

    /**
     * Request Feedback module
     *
     * @param moduleUrl: Module url
     * @return An Observable [Feedback]
     */
    @JvmStatic
    fun requestFeedback(moduleUrl: String): Observable<Feedback> {
        return moduleUrl.createGetRequest()
                .model<Feedback>()
                .handleApiError(component, FEEDBACK_REQUEST)
    }

    /**
     * Submit a feedback ticket for a user.
     *
     * @param params parameters for requesting feedback
     */
    fun submitFeedback(params: FeedbackTicketParams): Observable<Response> {

        val createFeedbackTicketWebService = ConfigurationManager.getWebService("create-feedback-ticket")

        // Returns the guard's error Observable before the non-null assertion on the web service is
        // reached.
        createFeedbackTicketWebService.configurationGuard<Response>(params, component, FEEDBACK_SUBMISSION)?.let { return it }

        return Rocket.post(createFeedbackTicketWebService!!.url)
                .body(params.toJson().toString(), RequestBody.Type.JSON)
                .create()
                .track()
                .handleApiError(component, FEEDBACK_SUBMISSION)
    }

    /**
     * Request FreeText module
     *
     * @param moduleUrl: Module url
     * @return An Observable [FreeText]
     */
    @JvmStatic
    fun requestFreeText(moduleUrl: String): Observable<FreeText> {
        return moduleUrl.createGetRequest()
                .model<FreeText>()
                .handleApiError(component, FREE_TEXT_REQUEST)
    }

    /**
     * Request Help module
     *
     * @param moduleUrl: Module url
     * @return An Observable [Help]
     */
    @JvmStatic
    fun requestHelp(moduleUrl: String): Observable<Help> {
        return moduleUrl.createGetRequest()
                .model<Help>()
                .handleApiError(component, HELP_REQUEST)
    }

    /**
     * Request Menu
     *
     * Uses the configured menu web service with params rather than a module url.
     *
     * @param moduleParams: [LayoutModuleParams]
     * @return An Observable [Menu]
     */
    @JvmStatic
    fun requestMenu(moduleParams: LayoutModuleParams): Observable<Menu> {
        val menuWebService = ConfigurationManager.getWebService(MENU_WEB_SERVICE)

        // A non-null result here is the guard's rejection, and it is returned in place of a
        // request.
        menuWebService.configurationGuard<Menu>(moduleParams, component, MENU_REQUEST)?.let {
            return it
        }

        return Rocket.build(moduleParams, menuWebService!!)
                .create()
                .track()
                .model<Menu>()
                .handleApiError(component, MENU_REQUEST)
    }

    /**
     * Request Menu by url
     *
     * This menu is used within a layout response where modules are contained
     *
     * @param moduleUrl: Module url
     * @return An Observable [Menu]
     */
    @JvmStatic
    fun requestMenuById(moduleUrl: String): Observable<Menu> {
        return moduleUrl.createGetRequest()
                .model<Menu>()
                .handleApiError(component, MENU_REQUEST)
    }

    /**
     * Request ProfileList module
     *
     * @param moduleUrl: Module url
     * @param start: Paging page start
     * @param size: Paging item size
     * @return An Observable [AdaptiveTileGroup]
     */
    @JvmStatic
    fun requestProfileList(moduleUrl: String, start: Int = 0, size: Int = 10): Observable<AdaptiveTileGroup> {
        // The {start} and {size} placeholders in the module url are substituted before the
        // request. The non-null assertion throws if urlMap returns null.
        return moduleUrl.urlMap(ArrayMap<String, String>().apply {
            put("{start}", start.toString())
            put("{size}", size.toString())
        })!!.createGetRequest()
                .model<AdaptiveTileGroup>()
                .handleApiError(component, PROFILE_LIST_REQUEST)
    }

    /**
     * Request HistoryList module
     *
     * Uses the same request as [requestProfileList].
     *
     * @param moduleUrl: Module url
     * @param start: Paging page start
     * @param size: Paging item size
     * @return An Observable [AdaptiveTileGroup]
     */
    @JvmStatic
    fun requestHistoryList(moduleUrl: String, start: Int = 0, size: Int = 10): Observable<AdaptiveTileGroup> {
        // History lists share the profile-list endpoint handling and report errors under
        // PROFILE_LIST_REQUEST.
        return requestProfileList(moduleUrl, start, size)
    }

    /**
     * Request Schedule module
     *
     * Can provide values for start, end, offset, and affiliate, but for the the most part we default to current
     * values.
     *
     * @param moduleUrl: Module url
     * @return An Observable [Schedule]
     */
    @JvmStatic
    fun requestSchedule(moduleUrl: String, startTime: String?, endTime: String?, offset: String?, affiliate: String = "-1"): Observable<Schedule> {
        // HH is the 0-23 hour field, so midnight formats as 00.
        val format = SimpleDateFormat("yyyyMMdd-HHmm", Locale.US)
        val calendar = GregorianCalendar()

        val currentTime = format.format(calendar.time)
        // By default the window runs 24 hours from now: 20240101-1430 through 20240102-1430.
        calendar.add(Calendar.DATE, 1)
        val tomorrowTime = format.format(calendar.time)

        // The zone offset is read after the date shift, so across a daylight-saving change it
        // reflects tomorrow's offset, for example -0500 rather than -0400.
        val timeZoneOffset = SimpleDateFormat("Z", Locale.US).format(calendar.time)

        return moduleUrl.urlMap(ArrayMap<String, String>().apply {
            put("{starttime}", startTime ?: currentTime)
            put("{endtime}", endTime ?: tomorrowTime)
            // Each caller-supplied value overrides its computed default only when it is non-null.
            put("{offset}", offset ?: timeZoneOffset)
            put("{affiliate}", affiliate)
        })!!.createGetRequest()
                .model<Schedule>()
                .handleApiError(component, SCHEDULE_REQUEST)
    }

    /**
     * Request Slideshow module
     *
     * @param moduleUrl: Module url
     * @return An Observable [Slideshow]
     */
    @JvmStatic
    fun requestSlideshow(moduleUrl: String): Observable<Slideshow> {
        return moduleUrl.createGetRequest()
                .model<Slideshow>()
                .handleApiError(component, SLIDESHOW_REQUEST)
    }

    /**
     * Request TileGroup module
     *
     * @param moduleUrl: Module url
     * @param start: Paging page start
     * @param size: Paging item size
     * @return An Observable [AdaptiveTileGroup]
     */
    @JvmStatic
    fun requestTileGroup(moduleUrl: String, start: Int = 0, size: Int = 10): Observable<AdaptiveTileGroup> {
        return moduleUrl.urlMap(ArrayMap<String, String>().apply {
            put("{start}", start.toString())
            put("{size}", size.toString())
        })!!.createGetRequest()
                .model<AdaptiveTileGroup>()
                .handleApiError(component, TILEGROUP_REQUEST)
    }

    /**
     * Request ImageList module
     *
     * @param moduleUrl: Module url
     * @param start: Paging page start
     * @param size: Paging item size
     * @param itemIds: Optional filtering ids
     * @return An Observable [ImageList]
     */
    @JvmStatic
    fun requestImageList(moduleUrl: String, start: Int = 0, size: Int = 10, itemIds: List<String>? = null): Observable<ImageList> {
        return moduleUrl.urlMap(ArrayMap<String, String>().apply {
            put("{start}", start.toString())
            put("{size}", size.toString())
            // itemIds may be null, and the joining is left to StringListUtils.commaSeparate.
            put("{itemids}", StringListUtils.commaSeparate(itemIds))
        })!!.createGetRequest()
                .model<ImageList>()
                .handleApiError(component, IMAGE_LIST_REQUEST)
    }

    /**
     * Request VideoPlayer module
     *
     * @param moduleUrl: Module url
     * @param videoId: Video identifier
     * @param affiliate: Affiliate identifier, defaults to "-1"
     * @return An Observable [VideoPlayer]
     */
    @JvmStatic
    fun requestVideoPlayer(moduleUrl: String, videoId: String?, affiliate: String = "-1"): Observable<VideoPlayer> {
        return moduleUrl.urlMap(ArrayMap<String, String>().apply {
            // videoId may be null, and it is put into the placeholder map as is.
            put("{video}", videoId)
            put("{affiliate}", affiliate)
        })!!.createGetRequest()
                .model<VideoPlayer>()
                .handleApiError(component, VIDEOPLAYER_REQUEST)
    }

    /**
     * Request VideoPlayer module
     *
     * @param moduleUrl: Module url
     * @return An Observable [VideoPlayer]
     */
    @JvmStatic
    fun requestVideoPlayer(moduleUrl: String): Observable<VideoPlayer> {
        return moduleUrl
                .createGetRequest()
                .model<VideoPlayer>()
                .handleApiError(component, VIDEOPLAYER_REQUEST)
    }

    /**
     * Request GamePlayer module
     *
     * @param moduleUrl: Module url
     * @return An Observable [GamePlayer]
     */
    @JvmStatic
    fun requestGamePlayer(moduleUrl: String): Observable<GamePlayer> {
        return moduleUrl
                .createGetRequest()
                .model<GamePlayer>()
                .handleApiError(component, GAMEPLAYER_REQUEST)
    }
}
