/*
 * Runs the v2 API as a self-contained demo. In-memory organizations and repositories back stub
 * organization, restricted and troubleshoot handlers, and their routes are joined and bound to a
 * free local port. RemoteProviderServiceClient then calls five endpoints against that port and
 * prints each result. Lookups go through organization and repository, which need both identifier
 * and name to match, so a mismatched pair yields an error response. Every step blocks with Await,
 * so the calls run one after another, and the binding, connection pools and actor system are shut
 * down before exit.
 */
package com.draletra.remote.provider.service.example

import java.net.URL

import akka.actor.ActorSystem
import akka.http.scaladsl.Http
import akka.http.scaladsl.server.Directives._
import akka.stream.ActorMaterializer
import com.draletra.remote.provider.service.api.specification.v2.definitions._
import com.draletra.remote.provider.service.api.specification.v2.organization.{OrganizationHandler, OrganizationResource}
import com.draletra.remote.provider.service.api.specification.v2.organization.OrganizationResource._
import com.draletra.remote.provider.service.api.specification.v2.restricted.{RestrictedHandler, RestrictedResource}
import com.draletra.remote.provider.service.api.specification.v2.troubleshoot.{TroubleshootHandler, TroubleshootResource}
import com.draletra.remote.provider.service.client.RemoteProviderServiceClient

import scala.concurrent.{Await, Future}
import scala.concurrent.duration._

/**
 * Serves the v2 routes from a few in-memory organizations and repositories on 127.0.0.1, then
 * calls them through RemoteProviderServiceClient and prints what comes back.
 */
object Example extends App {
  /**
   * This and the materializer below are implicit so that Http() and bindAndHandle can find them.
   * The imported dispatcher serves as the ExecutionContext for the flatMap chain at shutdown.
   */
  implicit val system: ActorSystem = ActorSystem("example")
  implicit val materializer: ActorMaterializer = ActorMaterializer()
  import system.dispatcher

  /**
   * u1 is admin of acme and u2 is a member of globex. listOrganizationAdmins and listOrganizations
   * depend on these roles and user ids.
   */
  val organizations = Vector(
    RemoteOrganization("1", "acme", "https://avatars.example/acme", "u1", RemoteOrganization.UserRole.Admin),
    RemoteOrganization("2", "globex", "https://avatars.example/globex", "u2", RemoteOrganization.UserRole.Member)
  )
  /**
   * Keyed by organization id, not name. Every id in organizations needs an entry here, because
   * repository and the handlers index this map directly with apply.
   */
  val repositories = Map(
    "1" -> Vector(RemoteRepository("10", "widgets", "acme", "acme/widgets", RepositoryAccess.Private, "https://git.example/acme/widgets", RepositoryPermission(admin = true, push = true, pull = true))),
    "2" -> Vector(RemoteRepository("20", "gadgets", "globex", "globex/gadgets", RepositoryAccess.Public, "https://git.example/globex/gadgets", RepositoryPermission(admin = false, push = false, pull = true)))
  )

  /**
   * Both id and name must match: ("1", "acme") finds acme, while ("1", "globex") finds nothing.
   */
  def organization(id: String, name: String): Option[RemoteOrganization] = organizations.find(o => o.id == id && o.name == name)
  def repository(orgId: String, orgName: String, id: String, name: String): Option[RemoteRepository] =
    // The organization check runs first, so repositories(orgId) is only reached for an id that
    // exists in organizations.
    organization(orgId, orgName).flatMap(_ => repositories(orgId).find(r => r.id == id && r.name == name))
  def unknown(what: String): Error = Error(s"unknown $what")
  def listItem(r: RemoteRepository): RemoteRepositoryListItem =
    // Copies the repository's fields into the list shape, wrapping permission in Some.
    RemoteRepositoryListItem(r.id, r.name, r.owner, r.fullPath, r.access, r.url, Some(r.permission), r.updatedAt)

  val organizationHandler = new OrganizationHandler {
    // Accepts any token and always answers 200.
    def cleanCache(respond: cleanCacheResponse.type)(token: String) = Future.successful(respond.OK)
    def listOrganizationAdmins(respond: listOrganizationAdminsResponse.type)(provider: String, remoteOrganizationIdentifier: String, remoteOrganizationName: String, organizationType: Option[String], cursor: Option[String], limit: Option[Int])(token: Option[String]) =
      // A known organization yields its userId only when that user's role is Admin: organization 1
      // gives [u1] and organization 2 an empty list. An unknown pair gives 400, and cursor and
      // limit are ignored.
      Future.successful(organization(remoteOrganizationIdentifier, remoteOrganizationName).fold(respond.BadRequest(unknown("organization")))(o =>
        respond.OK(RemoteOrganizationMembershipListResponse(data = Vector(o).filter(_.userRole == RemoteOrganization.UserRole.Admin).map(a => RemoteOrganizationMembership(a.userId))))))
    def createNotifications(respond: createNotificationsResponse.type)(provider: String, remoteOrganizationIdentifier: String, remoteOrganizationName: String, remoteRepositoryIdentifier: String, remoteRepositoryName: String, pullRequestNumber: Long, headSha: String, body: Notifications) =
      // The notifications are discarded. A known repository gets 204 and an unknown one gets 400.
      Future.successful(repository(remoteOrganizationIdentifier, remoteOrganizationName, remoteRepositoryIdentifier, remoteRepositoryName).fold(respond.BadRequest(unknown("repository")))(_ => respond.NoContent))
    def listOpenPullRequests(respond: listOpenPullRequestsResponse.type)(provider: String, remoteOrganizationIdentifier: String, remoteOrganizationName: String, remoteRepositoryIdentifier: String, remoteRepositoryName: String, cursor: Option[String], limit: Option[Int])(token: Option[String]) =
      // Any known repository reports an empty PullRequestsResponse.
      Future.successful(repository(remoteOrganizationIdentifier, remoteOrganizationName, remoteRepositoryIdentifier, remoteRepositoryName).fold(respond.BadRequest(unknown("repository")))(_ => respond.OK(PullRequestsResponse())))
    def createSystemHook(respond: createSystemHookResponse.type)(provider: String, remoteUserIdentifier: String, body: SystemHook)(token: Option[String]) =
      // Always answers 201, whatever the body or user.
      Future.successful(respond.Created)
    def listOrganizations(respond: listOrganizationsResponse.type)(provider: String, remoteUserIdentifier: String, cursor: Option[String], limit: Option[Int])(token: Option[String]) =
      // Keeps only organizations whose userId is the caller, so u1 sees acme only. The role is
      // carried across by its string value, and every item is typed as an Organization.
      Future.successful(respond.OK(RemoteOrganizationsListResponse(data = organizations.filter(_.userId == remoteUserIdentifier).map(o =>
        RemoteOrganizationListItem(o.id, o.name, o.avatar, o.userId, RemoteOrganizationListItem.UserRole.parse(o.userRole.value), RemoteOrganizationListItem.OrganizationType.Organization)))))
    def getOrganization(respond: getOrganizationResponse.type)(provider: String, remoteUserIdentifier: String, remoteOrganizationIdentifier: String, remoteOrganizationName: String, organizationType: Option[String])(token: Option[String]) =
      Future.successful(organization(remoteOrganizationIdentifier, remoteOrganizationName).fold(respond.BadRequest(unknown("organization")))(o => respond.OK(RemoteOrganizationResponse(o))))
    def createOrganizationHook(respond: createOrganizationHookResponse.type)(provider: String, remoteUserIdentifier: String, remoteOrganizationIdentifier: String, remoteOrganizationName: String, body: OrganizationHook)(token: Option[String]) =
      Future.successful(organization(remoteOrganizationIdentifier, remoteOrganizationName).fold(respond.BadRequest(unknown("organization")))(_ => respond.Created))
    def getUserPermissionOnOrganization(respond: getUserPermissionOnOrganizationResponse.type)(provider: String, remoteUserIdentifier: String, remoteOrganizationIdentifier: String, remoteOrganizationName: String, organizationType: Option[String])(token: Option[String]) =
      // Answers with the same organization payload as getOrganization.
      Future.successful(organization(remoteOrganizationIdentifier, remoteOrganizationName).fold(respond.BadRequest(unknown("organization")))(o => respond.OK(RemoteOrganizationResponse(o))))
    def listOrganizationRepositories(respond: listOrganizationRepositoriesResponse.type)(provider: String, remoteUserIdentifier: String, remoteOrganizationIdentifier: String, remoteOrganizationName: String, organizationType: Option[String], search: Option[String], cursor: Option[String], limit: Option[Int])(token: Option[String]) =
      Future.successful(organization(remoteOrganizationIdentifier, remoteOrganizationName).fold(respond.BadRequest(unknown("organization")))(o =>
        respond.OK(RemoteRepositoryListResponse(data = repositories(o.id).filter(r => search.forall(r.name.contains)).map(listItem)))))
    def getRepository(respond: getRepositoryResponse.type)(provider: String, remoteUserIdentifier: String, remoteOrganizationIdentifier: String, remoteOrganizationName: String, remoteRepositoryIdentifier: String, remoteRepositoryName: String)(token: Option[String]) =
      // Unlike the other lookups, a miss here answers 404 with NotFound instead of 400.
      Future.successful(repository(remoteOrganizationIdentifier, remoteOrganizationName, remoteRepositoryIdentifier, remoteRepositoryName).fold(respond.NotFound(NotFound("unknown repository")))(r => respond.OK(RemoteRepositoryResponse(r))))
    def listRepositoryMembers(respond: listRepositoryMembersResponse.type)(provider: String, remoteUserIdentifier: String, remoteOrganizationIdentifier: String, remoteOrganizationName: String, remoteRepositoryIdentifier: String, remoteRepositoryName: String, cursor: Option[String], limit: Option[Int])(token: Option[String]) =
      // Reports the caller as the only member of any known repository.
      Future.successful(repository(remoteOrganizationIdentifier, remoteOrganizationName, remoteRepositoryIdentifier, remoteRepositoryName).fold(respond.BadRequest(unknown("repository")))(_ =>
        respond.OK(RemoteRepositoryMembershipListResponse(data = Vector(RemoteRepositoryMembership(remoteUserIdentifier))))))
  }

  val restrictedHandler = new RestrictedHandler {
    def getRepositoryByName(respond: RestrictedResource.getRepositoryByNameResponse.type)(provider: String, remoteUserIdentifier: String, remoteOrganizationPath: String, remoteRepositoryName: String, token: Option[String]) =
      // Searches every organization's repositories for the fullPath "path/name". ("acme",
      // "widgets") matches acme/widgets, and ("acme", "missing") gives 404.
      Future.successful(repositories.values.flatten.find(_.fullPath == s"$remoteOrganizationPath/$remoteRepositoryName")
        .fold(respond.NotFound(NotFound(s"no repository $remoteOrganizationPath/$remoteRepositoryName")))(r => respond.OK(RemoteRepositoryResponse(r))))
  }

  val troubleshootHandler = new TroubleshootHandler {
    def listOrganizationRepositoriesTroubleshoot(respond: TroubleshootResource.listOrganizationRepositoriesTroubleshootResponse.type)(provider: String, remoteOrganizationIdentifier: String, remoteOrganizationName: String, organizationType: Option[String], search: Option[String], cursor: Option[String], limit: Option[Int], token: Option[String]) =
      // For globex this reports a GET to "git/orgs/globex/repos" with body "gadgets", which is the
      // organization's repository names joined by commas.
      Future.successful(organization(remoteOrganizationIdentifier, remoteOrganizationName).fold(respond.BadRequest(unknown("organization")))(o =>
        respond.OK(TroubleshootProviderResponse(TroubleshootProviderResponse.RequestMethod.Get, None, s"$provider/orgs/${o.name}/repos", repositories(o.id).map(_.name).mkString(",")))))
  }

  /**
   * ~ tries each resource's routes in order until one accepts the request.
   */
  val routes = OrganizationResource.routes(organizationHandler) ~ RestrictedResource.routes(restrictedHandler) ~ TroubleshootResource.routes(troubleshootHandler)
  /**
   * Port 0 lets the operating system choose a free port. Startup fails if binding takes longer
   * than 10 seconds.
   */
  val binding = Await.result(Http().bindAndHandle(routes, "127.0.0.1", 0), 10.seconds)
  /**
   * The client is pointed at whichever port was actually bound.
   */
  val client = RemoteProviderServiceClient(new URL(s"http://127.0.0.1:${binding.localAddress.getPort}"))

  /**
   * Blocks up to 10 seconds per call, so the calls below run one at a time and print in order.
   */
  def show(call: String, result: Future[_]): Unit = println(s"$call -> ${Await.result(result, 10.seconds)}")
  // .value exposes the Future that show waits on. The expected listing holds acme only, since u1
  // owns no other organization.
  show("listOrganizations(u1)", client.v2.organization.listOrganizations("git", "u1").value)
  show("getRepository(acme/widgets)", client.v2.organization.getRepository("git", "u1", "1", "acme", "10", "widgets").value)
  // No repository has the fullPath acme/missing, so the restricted handler's 404 is what gets
  // printed.
  show("getRepositoryByName(acme/missing)", client.v2.restricted.getRepositoryByName("git", "u1", "acme", "missing").value)
  // ("1", "acme") names a known organization, so this prints the Created response.
  show("createOrganizationHook(acme)", client.v2.organization.createOrganizationHook("git", "u1", "1", "acme", OrganizationHook("https://hooks.example/acme", "s3cret")).value)
  show("troubleshoot(globex)", client.v2.troubleshoot.listOrganizationRepositoriesTroubleshoot("git", "2", "globex").value)

  // Unbinds first so no new requests arrive, then closes Http's connection pools, then terminates
  // the actor system so the App can exit.
  Await.result(binding.unbind().flatMap(_ => Http().shutdownAllConnectionPools()).flatMap(_ => system.terminate()), 10.seconds)
}
