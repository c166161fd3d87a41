package com.evtetec.datg.nebula.profile.model

import com.evtetec.datg.nebula.config.model.BaseModel
import org.json.JSONObject

/**
 * A profile read (history, video history, favorites, watch list).
 */
class UserProfile(@Suppress("UNUSED_PARAMETER") json: JSONObject) : BaseModel()
