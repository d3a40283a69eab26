/*
 * Represents the three replies to listing organizations: OK with the organization list, or
 * BadRequest or InternalServerError with an Error. fold runs only the handler matching the case
 * and returns its value.
 */
package com.draletra.remote.provider.service.api.specification.v2.organization

import com.draletra.remote.provider.service.api.specification.v2.definitions.Error
import com.draletra.remote.provider.service.api.specification.v2.definitions.RemoteOrganizationsListResponse
sealed abstract class ListOrganizationsResponse {
  def fold[A](
    handleOK: RemoteOrganizationsListResponse => A,
    handleBadRequest: Error => A,
    handleInternalServerError: Error => A): A = this match {
    // The sealed parent lets the compiler check that this match covers every case, so adding a
    // subclass also needs a new handler parameter.
    case ListOrganizationsResponse.OK(value) => handleOK(value)
    case ListOrganizationsResponse.BadRequest(value) => handleBadRequest(value)
    case ListOrganizationsResponse.InternalServerError(value) => handleInternalServerError(value)
  }
}
object ListOrganizationsResponse {
  case class OK(value: RemoteOrganizationsListResponse) extends ListOrganizationsResponse

  case class BadRequest(value: Error) extends ListOrganizationsResponse

  case class InternalServerError(value: Error) extends ListOrganizationsResponse
}
