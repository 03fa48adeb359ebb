package com.fenririx.repository.retrofit.error

/**
 * A failed request: what went wrong and, for an HTTP error, the status code.
 */
class ResponseThrowable(
    val error: Error?,
    val httpCode: Int?,
    cause: Throwable? = null
) : Exception("${error?.name}-$httpCode", cause) {

    enum class Error(val code: Int) {
        NETWORK(1),
        PARSE(2),
        HTTP(3)
    }
}
