/*
 * Represents the three possible replies to creating an organization hook as a sealed set, so
 * callers must handle every case through fold.
 */
package com.draletra.remote.provider.service.api.specification.v2.organization

import com.draletra.remote.provider.service.api.specification.v2.definitions

sealed abstract class CreateOrganizationHookResponse {
  /**
   * handleCreated is by-name because Created has no payload, so it is evaluated only for Created;
   * each error case passes its wrapped definitions.Error on.
   */
  def fold[A](handleCreated: => A, handleBadRequest: definitions.Error => A, handleInternalServerError: definitions.Error => A): A = this match {
    case CreateOrganizationHookResponse.Created => handleCreated
    case CreateOrganizationHookResponse.BadRequest(value) => handleBadRequest(value)
    case CreateOrganizationHookResponse.InternalServerError(value) => handleInternalServerError(value)
  }
}
object CreateOrganizationHookResponse {
  case object Created extends CreateOrganizationHookResponse
  case class BadRequest(value: definitions.Error) extends CreateOrganizationHookResponse
  case class InternalServerError(value: definitions.Error) extends CreateOrganizationHookResponse
}
