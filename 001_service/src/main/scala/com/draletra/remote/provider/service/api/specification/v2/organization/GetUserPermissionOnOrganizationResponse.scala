/*
 * Represents the three outcomes of a request for a user's permission on an organization as a
 * closed set of cases, and fold turns any outcome into a single result type.
 */
package com.draletra.remote.provider.service.api.specification.v2.organization

import com.draletra.remote.provider.service.api.specification.v2.definitions.Error
import com.draletra.remote.provider.service.api.specification.v2.definitions.RemoteOrganizationResponse

sealed abstract class GetUserPermissionOnOrganizationResponse extends scala.Product with scala.Serializable {
  /**
   * Exactly one handler runs, chosen by the concrete case; the sealed parent keeps all cases in
   * this file.
   */
  def fold[A](
      handleOK: RemoteOrganizationResponse => A,
      handleBadRequest: Error => A,
      handleInternalServerError: Error => A
  ): A = this match {
    case GetUserPermissionOnOrganizationResponse.OK(value)                  => handleOK(value)
    case GetUserPermissionOnOrganizationResponse.BadRequest(value)          => handleBadRequest(value)
    case GetUserPermissionOnOrganizationResponse.InternalServerError(value) => handleInternalServerError(value)
  }
}
object GetUserPermissionOnOrganizationResponse {

  case class OK(value: RemoteOrganizationResponse) extends GetUserPermissionOnOrganizationResponse
  /**
   * Both error cases carry the same Error type, so only the case class tells them apart.
   */
  case class BadRequest(value: Error) extends GetUserPermissionOnOrganizationResponse
  case class InternalServerError(value: Error) extends GetUserPermissionOnOrganizationResponse
}
