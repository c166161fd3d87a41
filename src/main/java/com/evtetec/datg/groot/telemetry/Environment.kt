/*
 * Maps each environment constant to the short string appEnvironment returns, for example
 * PRODUCTION to "prod".
 */
package com.evtetec.datg.groot.telemetry

/**
 * The environment the app runs against: device events send the constant's name, every other
 * telemetry event sends appEnvironment() as app_environment.
 */
enum class Environment(private val value: String) {
    DEVELOPMENT("dev"),
    QA("qa"),
    STAGING("staging"),
    PRODUCTION("prod");

    fun appEnvironment(): String = value
}
