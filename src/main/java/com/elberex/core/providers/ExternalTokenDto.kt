package com.elberex.core.providers

/**
 * A one-time token the server issues for opening its pages outside the app.
 */
class ExternalTokenDto(val token: String?)
