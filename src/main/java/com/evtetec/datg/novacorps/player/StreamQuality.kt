/*
 * Gives each of three stream qualities the number that goes out with the play request.
 */
package com.evtetec.datg.novacorps.player

/**
 * The stream quality a player asks for; [level] is sent as the play manifest's preferred bitrate.
 */
enum class StreamQuality(val level: Int) {
    LOW(1),
    MEDIUM(3),
    HIGH(5)
}
