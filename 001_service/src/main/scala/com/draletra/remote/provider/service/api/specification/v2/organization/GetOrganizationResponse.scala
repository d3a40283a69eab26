/*
 * Represents the three possible replies to fetching an organization: OK carries the organization
 * body, and the bad-request and internal-server-error replies each carry a definitions.Error.
 */
package com.draletra.remote.provider.service.api.specification.v2.organization

import com.draletra.remote.provider.service.api.specification.v2.definitions

sealed abstract class GetOrganizationResponse {
  /**
   * Every case carries a payload, so each handler is a function applied to the wrapped value, and
   * exactly one handler runs per call.
   */
  def fold[A](handleOK: definitions.RemoteOrganizationResponse => A, handleBadRequest: definitions.Error => A, handleInternalServerError: definitions.Error => A): A = this match {
    case GetOrganizationResponse.OK(value) => handleOK(value)
    case GetOrganizationResponse.BadRequest(value) => handleBadRequest(value)
    case GetOrganizationResponse.InternalServerError(value) => handleInternalServerError(value)
  }
}
object GetOrganizationResponse {
  case class OK(value: definitions.RemoteOrganizationResponse) extends GetOrganizationResponse
  case class BadRequest(value: definitions.Error) extends GetOrganizationResponse
  case class InternalServerError(value: definitions.Error) extends GetOrganizationResponse
}
