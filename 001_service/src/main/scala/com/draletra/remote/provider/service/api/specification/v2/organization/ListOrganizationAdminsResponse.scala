/*
 * Models the result of listing an organization's admins as a sealed set of three cases: OK wraps a
 * membership list, and BadRequest and InternalServerError each wrap an Error. fold turns any case
 * into one value of type A by passing the wrapped payload to the matching handler. Unlike
 * CleanCacheResponse, the success case carries data, so its handler is a function.
 */
package com.draletra.remote.provider.service.api.specification.v2.organization

sealed abstract class ListOrganizationAdminsResponse {
  def fold[A](
      handleOK: com.draletra.remote.provider.service.api.specification.v2.definitions.RemoteOrganizationMembershipListResponse => A,
      handleBadRequest: com.draletra.remote.provider.service.api.specification.v2.definitions.Error => A,
      handleInternalServerError: com.draletra.remote.provider.service.api.specification.v2.definitions.Error => A): A =
    // Exactly one handler runs. For example, OK(list).fold(f, g, h) calls only f(list).
    this match {
      case x: ListOrganizationAdminsResponse.OK =>
        handleOK(x.value)
      case x: ListOrganizationAdminsResponse.BadRequest =>
        handleBadRequest(x.value)
      case x: ListOrganizationAdminsResponse.InternalServerError =>
        handleInternalServerError(x.value)
    }
}
object ListOrganizationAdminsResponse {
  /**
   * Each case class keeps its payload in a field named value, which fold reads.
   */
  case class OK(
      value: com.draletra.remote.provider.service.api.specification.v2.definitions.RemoteOrganizationMembershipListResponse)
      extends ListOrganizationAdminsResponse
  case class BadRequest(value: com.draletra.remote.provider.service.api.specification.v2.definitions.Error)
      extends ListOrganizationAdminsResponse
  case class InternalServerError(value: com.draletra.remote.provider.service.api.specification.v2.definitions.Error)
      extends ListOrganizationAdminsResponse
}
