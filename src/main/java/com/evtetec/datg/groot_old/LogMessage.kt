/*
 * Holds one log record: LogMessage copies every field from its Builder, whose setters chain and
 * whose fields start empty or zero, and stamps the time when it is built.
 */
package com.evtetec.datg.groot_old

data class LogMessage(val builder: Builder) {
    val message = builder.message
    val tag = builder.tag
    val flag = builder.flag
    /**
     * Set at construction, so it records when build() ran, not when the builder was created.
     */
    val timestamp = System.currentTimeMillis()
    val className = builder.className
    val methodName = builder.methodName
    val lineNumber = builder.lineNumber
    val data = builder.data

    class Builder(message: String?) {

        /**
         * A null message becomes an empty string, so message is never null.
         */
        val message = message ?: ""
        var tag = ""
            private set
        var flag = 0
            private set
        var className = ""
            private set
        var methodName = ""
            private set
        var lineNumber = 0
            private set
        var data = mapOf<String, Any>()
            private set

        fun tag(tag: String): Builder { this.tag = tag; return this }
        fun flag(flag: Int): Builder { this.flag = flag; return this }
        fun className(className: String): Builder { this.className = className; return this }
        fun methodName(methodName: String): Builder { this.methodName = methodName; return this }
        fun lineNumber(lineNumber: Int): Builder { this.lineNumber = lineNumber; return this }
        fun data(data: Map<String, Any>): Builder { this.data = data; return this }

        fun build(): LogMessage { return LogMessage(this) }
    }
}
