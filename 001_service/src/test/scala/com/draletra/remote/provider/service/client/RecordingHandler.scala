/*
 * Serves as the handler behind the organization, restricted and troubleshoot routes in the client
 * tests. Every method stores its arguments in `received`, in parameter order, and answers at once
 * with a fixed reply. The companion's helpers build each reply from one of the received arguments.
 * A test can therefore check both that each value arrived and that the decoded answer equals, for
 * example, `RecordingHandler.organization("acme")` by case-class equality. Each call replaces
 * `received` rather than adding to it, so a test resets it, makes one client call and then reads
 * it.
 */
package com.draletra.remote.provider.service.client

import java.time.OffsetDateTime

import com.draletra.remote.provider.service.api.specification.v2.definitions._
import com.draletra.remote.provider.service.api.specification.v2.organization.OrganizationHandler
import com.draletra.remote.provider.service.api.specification.v2.organization.OrganizationResource._
import com.draletra.remote.provider.service.api.specification.v2.restricted.{RestrictedHandler, RestrictedResource}
import com.draletra.remote.provider.service.api.specification.v2.troubleshoot.{TroubleshootHandler, TroubleshootResource}

import scala.concurrent.Future

/** Keeps the arguments of the last call and answers from them. */
class RecordingHandler extends OrganizationHandler with RestrictedHandler with TroubleshootHandler {
  import RecordingHandler._
  @volatile var received: Vector[Any] = Vector.empty

  /**
   * Replaces `received` with the arguments as given and returns an already completed Future, so
   * the route answers without waiting. Primitive arguments are boxed but still compare equal:
   * got(42L) records a vector equal to Vector(42L).
   */
  private def got[T](args: Any*)(answer: T): Future[T] = { received = args.toVector; Future.successful(answer) }

  /**
   * Only the token "refused" gives BadRequest with an Error body; any other token gives OK, which
   * carries no body. This one endpoint therefore covers both a bodiless success and an error that
   * still carries JSON.
   */
  def cleanCache(respond: cleanCacheResponse.type)(token: String) = got(token)(if (token == "refused") respond.BadRequest(Error("token refused")) else respond.OK)
  def listOrganizationAdmins(respond: listOrganizationAdminsResponse.type)(provider: String, remoteOrganizationIdentifier: String, remoteOrganizationName: String, organizationType: Option[String], cursor: Option[String], limit: Option[Int])(token: Option[String]) =
    // The reply is named after remoteOrganizationName, so "acme" yields the single admin
    // "admin-of-acme" and shows that this argument reached the handler.
    got(provider, remoteOrganizationIdentifier, remoteOrganizationName, organizationType, cursor, limit, token)(respond.OK(admins(remoteOrganizationName)))
  def createNotifications(respond: createNotificationsResponse.type)(provider: String, remoteOrganizationIdentifier: String, remoteOrganizationName: String, remoteRepositoryIdentifier: String, remoteRepositoryName: String, pullRequestNumber: Long, headSha: String, body: Notifications) =
    // Answers NoContent. The Notifications body is recorded as decoded, so a test can compare it
    // with the value it sent.
    got(provider, remoteOrganizationIdentifier, remoteOrganizationName, remoteRepositoryIdentifier, remoteRepositoryName, pullRequestNumber, headSha, body)(respond.NoContent)
  def listOpenPullRequests(respond: listOpenPullRequestsResponse.type)(provider: String, remoteOrganizationIdentifier: String, remoteOrganizationName: String, remoteRepositoryIdentifier: String, remoteRepositoryName: String, cursor: Option[String], limit: Option[Int])(token: Option[String]) =
    // The reply's head sha is built from the repository name, e.g. "widgets" gives
    // "sha-of-widgets".
    got(provider, remoteOrganizationIdentifier, remoteOrganizationName, remoteRepositoryIdentifier, remoteRepositoryName, cursor, limit, token)(respond.OK(pulls(remoteRepositoryName)))
  def createSystemHook(respond: createSystemHookResponse.type)(provider: String, remoteUserIdentifier: String, body: SystemHook)(token: Option[String]) =
    // The token sits in its own parameter list; a client that leaves it out makes it arrive here
    // as None.
    got(provider, remoteUserIdentifier, body, token)(respond.Created)
  def listOrganizations(respond: listOrganizationsResponse.type)(provider: String, remoteUserIdentifier: String, cursor: Option[String], limit: Option[Int])(token: Option[String]) =
    // The single listed organization keeps the name "acme" but takes its userId from
    // remoteUserIdentifier, so a user such as "us er" shows up in the decoded reply.
    got(provider, remoteUserIdentifier, cursor, limit, token)(respond.OK(organizations(remoteUserIdentifier)))
  def getOrganization(respond: getOrganizationResponse.type)(provider: String, remoteUserIdentifier: String, remoteOrganizationIdentifier: String, remoteOrganizationName: String, organizationType: Option[String])(token: Option[String]) =
    got(provider, remoteUserIdentifier, remoteOrganizationIdentifier, remoteOrganizationName, organizationType, token)(respond.OK(organization(remoteOrganizationName)))
  def createOrganizationHook(respond: createOrganizationHookResponse.type)(provider: String, remoteUserIdentifier: String, remoteOrganizationIdentifier: String, remoteOrganizationName: String, body: OrganizationHook)(token: Option[String]) =
    got(provider, remoteUserIdentifier, remoteOrganizationIdentifier, remoteOrganizationName, body, token)(respond.Created)
  def getUserPermissionOnOrganization(respond: getUserPermissionOnOrganizationResponse.type)(provider: String, remoteUserIdentifier: String, remoteOrganizationIdentifier: String, remoteOrganizationName: String, organizationType: Option[String])(token: Option[String]) =
    // Unlike getOrganization, the reply is built from remoteUserIdentifier rather than the
    // organization name. "u2" therefore becomes the organization's name, and the test can tell
    // that the user argument arrived.
    got(provider, remoteUserIdentifier, remoteOrganizationIdentifier, remoteOrganizationName, organizationType, token)(respond.OK(organization(remoteUserIdentifier)))
  def listOrganizationRepositories(respond: listOrganizationRepositoriesResponse.type)(provider: String, remoteUserIdentifier: String, remoteOrganizationIdentifier: String, remoteOrganizationName: String, organizationType: Option[String], search: Option[String], cursor: Option[String], limit: Option[Int])(token: Option[String]) =
    got(provider, remoteUserIdentifier, remoteOrganizationIdentifier, remoteOrganizationName, organizationType, search, cursor, limit, token)(respond.OK(repositories(remoteOrganizationName)))
  def getRepository(respond: getRepositoryResponse.type)(provider: String, remoteUserIdentifier: String, remoteOrganizationIdentifier: String, remoteOrganizationName: String, remoteRepositoryIdentifier: String, remoteRepositoryName: String)(token: Option[String]) =
    // The repository comes wrapped in RemoteRepositoryResponse, the same reply getRepositoryByName
    // gives.
    got(provider, remoteUserIdentifier, remoteOrganizationIdentifier, remoteOrganizationName, remoteRepositoryIdentifier, remoteRepositoryName, token)(respond.OK(RemoteRepositoryResponse(repository(remoteRepositoryName))))
  def listRepositoryMembers(respond: listRepositoryMembersResponse.type)(provider: String, remoteUserIdentifier: String, remoteOrganizationIdentifier: String, remoteOrganizationName: String, remoteRepositoryIdentifier: String, remoteRepositoryName: String, cursor: Option[String], limit: Option[Int])(token: Option[String]) =
    // The one member listed is the requesting user, e.g. "u1".
    got(provider, remoteUserIdentifier, remoteOrganizationIdentifier, remoteOrganizationName, remoteRepositoryIdentifier, remoteRepositoryName, cursor, limit, token)(respond.OK(members(remoteUserIdentifier)))
  /**
   * Here the token shares the parameter list with the path values, and remoteOrganizationPath may
   * contain a slash, as in "group/sub".
   */
  def getRepositoryByName(respond: RestrictedResource.getRepositoryByNameResponse.type)(provider: String, remoteUserIdentifier: String, remoteOrganizationPath: String, remoteRepositoryName: String, token: Option[String]) =
    got(provider, remoteUserIdentifier, remoteOrganizationPath, remoteRepositoryName, token)(respond.OK(RemoteRepositoryResponse(repository(remoteRepositoryName))))
  def listOrganizationRepositoriesTroubleshoot(respond: TroubleshootResource.listOrganizationRepositoriesTroubleshootResponse.type)(provider: String, remoteOrganizationIdentifier: String, remoteOrganizationName: String, organizationType: Option[String], search: Option[String], cursor: Option[String], limit: Option[Int], token: Option[String]) =
    // Records eight values, including the limit the route received; the reply's URL embeds the
    // organization name.
    got(provider, remoteOrganizationIdentifier, remoteOrganizationName, organizationType, search, cursor, limit, token)(respond.OK(troubleshoot(remoteOrganizationName)))
}

/** The answers, each built from one received value. */
object RecordingHandler {
  /**
   * Fixed id "1", avatar, userId "u1" and role Admin; only the name comes from the argument.
   */
  def organization(name: String) = RemoteOrganizationResponse(RemoteOrganization("1", name, "https://avatars.example/1", "u1", RemoteOrganization.UserRole.Admin))
  /**
   * Pagination carries the cursor "next". The one item is always named "acme", with the caller's
   * user as its userId.
   */
  def organizations(user: String) = RemoteOrganizationsListResponse(Some(PaginationInfo(Some("next"), Some(1), Some(2))),
    Vector(RemoteOrganizationListItem("1", "acme", "https://avatars.example/1", user, None, RemoteOrganizationListItem.OrganizationType.Account)))
  /**
   * One admin named "admin-of-" plus the organization, with no pagination.
   */
  def admins(organization: String) = RemoteOrganizationMembershipListResponse(None, Vector(RemoteOrganizationMembership(s"admin-of-$organization")))
  /**
   * Every repository shares id "10", owner "acme" and a fixed update time. Its full name is
   * "acme/" plus the name, e.g. "acme/widgets".
   */
  def repository(name: String) = RemoteRepository("10", name, "acme", s"acme/$name", RepositoryAccess.LoginPublic, "https://git.example/10",
    RepositoryPermission(admin = false, push = true, pull = true), Some(OffsetDateTime.parse("2026-01-02T03:04:05Z")))
  /**
   * The one item is always "widgets", owned by and prefixed with the given organization, e.g.
   * "acme/widgets".
   */
  def repositories(organization: String) = RemoteRepositoryListResponse(None,
    Vector(RemoteRepositoryListItem("10", "widgets", organization, s"$organization/widgets", RepositoryAccess.Public, "https://git.example/10")))
  /**
   * One membership for the given user, with no pagination.
   */
  def members(user: String) = RemoteRepositoryMembershipListResponse(None, Vector(RemoteRepositoryMembership(user)))
  /**
   * Pull request 7, whose head is "sha-of-" plus the repository name.
   */
  def pulls(repository: String) = PullRequestsResponse(None, Vector(PullRequest(7, s"sha-of-$repository")))
  def troubleshoot(organization: String) = TroubleshootProviderResponse(TroubleshootProviderResponse.RequestMethod.Get, None, s"https://provider.example/orgs/$organization/repos", "[]")
}
