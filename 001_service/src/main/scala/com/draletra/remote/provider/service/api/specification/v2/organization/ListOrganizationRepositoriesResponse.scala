/*
 * Models the four outcomes of listing an organization's repositories as a sealed type, which
 * callers reduce to one value by passing fold a handler per case.
 */
package com.draletra.remote.provider.service.api.specification.v2.organization

import com.draletra.remote.provider.service.api.specification.v2.definitions
sealed abstract class ListOrganizationRepositoriesResponse {
  /**
   * Exactly one handler runs, chosen by the case; for example, BadRequest(e) returns
   * handleBadRequest(e) and ignores the other three.
   */
  def fold[A](
    handleOK: com.draletra.remote.provider.service.api.specification.v2.definitions.RemoteRepositoryListResponse => A,
    handleBadRequest: com.draletra.remote.provider.service.api.specification.v2.definitions.Error => A,
    handleInternalServerError: com.draletra.remote.provider.service.api.specification.v2.definitions.Error => A,
    handleBadGateway: com.draletra.remote.provider.service.api.specification.v2.definitions.BadGateway => A): A =
    // Since the class is sealed, adding a case without a branch here makes the compiler warn of a
    // non-exhaustive match.
    this match {
      case ListOrganizationRepositoriesResponse.OK(x) => handleOK(x)
      case ListOrganizationRepositoriesResponse.BadRequest(x) => handleBadRequest(x)
      case ListOrganizationRepositoriesResponse.InternalServerError(x) => handleInternalServerError(x)
      case ListOrganizationRepositoriesResponse.BadGateway(x) => handleBadGateway(x)
    }
}
object ListOrganizationRepositoriesResponse {
  case class OK(value: definitions.RemoteRepositoryListResponse) extends ListOrganizationRepositoriesResponse
  /**
   * BadRequest and InternalServerError carry the same Error type, so only the case class
   * distinguishes them.
   */
  case class BadRequest(value: definitions.Error) extends ListOrganizationRepositoriesResponse
  case class InternalServerError(value: definitions.Error) extends ListOrganizationRepositoriesResponse
  case class BadGateway(value: definitions.BadGateway) extends ListOrganizationRepositoriesResponse
}
