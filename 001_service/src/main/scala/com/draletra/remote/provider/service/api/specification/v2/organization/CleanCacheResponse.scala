/*
 * Models the outcome of cleaning a cache as a sealed set of three cases: OK carries nothing, while
 * BadRequest and InternalServerError each wrap an Error. Callers read a result through fold rather
 * than matching on it themselves.
 */
package com.draletra.remote.provider.service.api.specification.v2.organization

sealed abstract class CleanCacheResponse {
  /**
   * handleOK is by-name, so it is evaluated only when the result is OK. The Error handlers receive
   * the wrapped value.
   */
  def fold[A](handleOK: => A,
       handleBadRequest: com.draletra.remote.provider.service.api.specification.v2.definitions.Error => A,
       handleInternalServerError: com.draletra.remote.provider.service.api.specification.v2.definitions.Error => A): A =
    this match {
      case CleanCacheResponse.OK => handleOK
      case x: CleanCacheResponse.BadRequest =>
        handleBadRequest(x.value)
      case x: CleanCacheResponse.InternalServerError =>
        handleInternalServerError(x.value)
    }
}
object CleanCacheResponse {
  case object OK extends CleanCacheResponse
  case class BadRequest(value: com.draletra.remote.provider.service.api.specification.v2.definitions.Error)
      extends CleanCacheResponse
  case class InternalServerError(value: com.draletra.remote.provider.service.api.specification.v2.definitions.Error)
      extends CleanCacheResponse
}
