/*
 * Declares the asynchronous operations an implementation must supply over provider organizations,
 * repositories, members, hooks, notifications and a cache. Every method is curried the same way:
 * the companion object of its response type from OrganizationResource comes first as respond, then
 * the request values. All but two end with a separate list holding an optional token. Each result
 * is a Future of that same response type, so an implementation can build its answer from the
 * respond object it receives.
 */
package com.draletra.remote.provider.service.api.specification.v2.organization

import com.draletra.remote.provider.service.api.specification.v2.organization.OrganizationResource._
import com.draletra.remote.provider.service.api.specification.v2.definitions.Notifications
import com.draletra.remote.provider.service.api.specification.v2.definitions.OrganizationHook
import com.draletra.remote.provider.service.api.specification.v2.definitions.SystemHook

trait OrganizationHandler {

  /**
   * This is the only method whose token is a required String rather than an Option, and it takes
   * no other request value, so every caller must supply one.
   */
  def cleanCache(
    respond: cleanCacheResponse.type
  )(token: String): scala.concurrent.Future[cleanCacheResponse]

  /**
   * The list methods share one defaulting pattern: cursor defaults to None and limit to Some(100),
   * so a call that omits both passes None and Some(100). Here organizationType also defaults to
   * None.
   */
  def listOrganizationAdmins(
    respond: listOrganizationAdminsResponse.type
  )(provider: String,
    remoteOrganizationIdentifier: String,
    remoteOrganizationName: String,
    organizationType: Option[String] = None,
    cursor: Option[String] = None,
    limit: Option[Int] = Option(100))(
    token: Option[String] = None): scala.concurrent.Future[listOrganizationAdminsResponse]

  /**
   * This method has no token list at all. The target is fixed by organization and repository
   * identifiers and names plus pullRequestNumber and headSha, and body carries the Notifications.
   */
  def createNotifications(
    respond: createNotificationsResponse.type
  )(provider: String,
    remoteOrganizationIdentifier: String,
    remoteOrganizationName: String,
    remoteRepositoryIdentifier: String,
    remoteRepositoryName: String,
    pullRequestNumber: Long,
    headSha: String,
    body: Notifications): scala.concurrent.Future[createNotificationsResponse]

  /**
   * The repository is given by identifiers and names alone; unlike getRepository, this method
   * takes no remoteUserIdentifier.
   */
  def listOpenPullRequests(
    respond: listOpenPullRequestsResponse.type
  )(provider: String,
    remoteOrganizationIdentifier: String,
    remoteOrganizationName: String,
    remoteRepositoryIdentifier: String,
    remoteRepositoryName: String,
    cursor: Option[String] = None,
    limit: Option[Int] = Option(100))(
    token: Option[String] = None): scala.concurrent.Future[listOpenPullRequestsResponse]

  /**
   * This hook is scoped to a user only, with no organization or repository parameters.
   */
  def createSystemHook(
    respond: createSystemHookResponse.type
  )(provider: String,
    remoteUserIdentifier: String,
    body: SystemHook)(
    token: Option[String] = None): scala.concurrent.Future[createSystemHookResponse]

  def listOrganizations(
    respond: listOrganizationsResponse.type
  )(provider: String,
    remoteUserIdentifier: String,
    cursor: Option[String] = None,
    limit: Option[Int] = Option(100))(
    token: Option[String] = None): scala.concurrent.Future[listOrganizationsResponse]

  def getOrganization(
    respond: getOrganizationResponse.type
  )(provider: String,
    remoteUserIdentifier: String,
    remoteOrganizationIdentifier: String,
    remoteOrganizationName: String,
    organizationType: Option[String] = None)(
    token: Option[String] = None): scala.concurrent.Future[getOrganizationResponse]

  def createOrganizationHook(
    respond: createOrganizationHookResponse.type
  )(provider: String,
    remoteUserIdentifier: String,
    remoteOrganizationIdentifier: String,
    remoteOrganizationName: String,
    body: OrganizationHook)(
    token: Option[String] = None): scala.concurrent.Future[createOrganizationHookResponse]

  def getUserPermissionOnOrganization(
    respond: getUserPermissionOnOrganizationResponse.type
  )(provider: String,
    remoteUserIdentifier: String,
    remoteOrganizationIdentifier: String,
    remoteOrganizationName: String,
    organizationType: Option[String] = None)(
    token: Option[String] = None): scala.concurrent.Future[getUserPermissionOnOrganizationResponse]

  /**
   * This is the only method with a search filter, which defaults to None alongside the usual
   * cursor and limit defaults.
   */
  def listOrganizationRepositories(
    respond: listOrganizationRepositoriesResponse.type
  )(provider: String,
    remoteUserIdentifier: String,
    remoteOrganizationIdentifier: String,
    remoteOrganizationName: String,
    organizationType: Option[String] = None,
    search: Option[String] = None,
    cursor: Option[String] = None,
    limit: Option[Int] = Option(100))(
    token: Option[String] = None): scala.concurrent.Future[listOrganizationRepositoriesResponse]

  def getRepository(
    respond: getRepositoryResponse.type
  )(provider: String,
    remoteUserIdentifier: String,
    remoteOrganizationIdentifier: String,
    remoteOrganizationName: String,
    remoteRepositoryIdentifier: String,
    remoteRepositoryName: String)(
    token: Option[String] = None): scala.concurrent.Future[getRepositoryResponse]

  /**
   * This has the widest scope of any method here, needing user, organization and repository values
   * before cursor and limit.
   */
  def listRepositoryMembers(
    respond: listRepositoryMembersResponse.type
  )(provider: String,
    remoteUserIdentifier: String,
    remoteOrganizationIdentifier: String,
    remoteOrganizationName: String,
    remoteRepositoryIdentifier: String,
    remoteRepositoryName: String,
    cursor: Option[String] = None,
    limit: Option[Int] = Option(100))(
    token: Option[String] = None): scala.concurrent.Future[listRepositoryMembersResponse]

}
