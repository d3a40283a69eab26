/*
 * Checks the unversioned organization routes against an in-test handler that records its arguments
 * and returns canned replies. Each test starts a RouteServer, makes requests, and compares both
 * the JSON reply and the argument vector. The argument order follows each handler method's
 * parameters, not the order of path segments.
 */
package com.draletra.remote.provider.service.api.specification

import java.time.OffsetDateTime

import akka.http.scaladsl.model.HttpMethods.{GET, POST}
import akka.http.scaladsl.model.StatusCodes
import com.draletra.remote.provider.service.api.specification.RouteServer.json
import com.draletra.remote.provider.service.api.specification.definitions._
import com.draletra.remote.provider.service.api.specification.organization.{OrganizationHandler, OrganizationResource}
import com.draletra.remote.provider.service.api.specification.organization.OrganizationResource._
import org.junit.Assert._
import org.junit.{After, Test}

import scala.concurrent.Future

class UnversionedRoutesTest {
  /**
   * Written by server threads and read by the test; each call replaces it.
   */
  @volatile var received: Vector[Any] = Vector.empty
  /**
   * Stores the arguments as given and answers with an already completed Future.
   */
  private def got[T](args: Any*)(answer: T): Future[T] = { received = args.toVector; Future.successful(answer) }
  def organization(id: String, user: String) = RemoteOrganization(id, "acme", "https://a.example/1", user, "member")
  /**
   * The update time keeps its +02:00 offset, which repositoryJson expects unchanged.
   */
  def repository(name: String) = RemoteRepository("10", name, "acme", isPrivate = false, "https://git.example/10",
    RepositoryPermission(admin = false, push = false, pull = true), OffsetDateTime.parse("2026-01-02T03:04:05+02:00"))
  val organizationJson = """{"id":"7","name":"acme","avatar":"https://a.example/1","userId":"u1","userRole":"member"}"""
  /**
   * The JSON a RemoteRepository from repository("widgets") is expected to encode to.
   */
  val repositoryJson = """{"id":"10","name":"widgets","owner":"acme","isPrivate":false,"url":"https://git.example/10",
    "permission":{"admin":false,"push":false,"pull":true},"updatedAt":"2026-01-02T03:04:05+02:00"}"""

  val handler = new OrganizationHandler {
    // Always answers InternalServerError with an Error naming the token.
    def cleanCache(respond: cleanCacheResponse.type)(token: String) = got(token)(respond.InternalServerError(Error(s"cache of $token busy")))
    def listOrganizationMembers(respond: listOrganizationMembersResponse.type)(provider: String, remoteOrgIdentifier: String, remoteUserIdentifier: String, token: Option[String]) =
      got(provider, remoteOrgIdentifier, remoteUserIdentifier, token)(respond.OK(IndexedSeq(RemoteUser(remoteUserIdentifier, "Ann", "https://a.example/u"))))
    def getRepository(respond: getRepositoryResponse.type)(provider: String, remoteOrgName: String, remoteUserIdentifier: String, repositoryName: String, token: Option[String]) =
      got(provider, remoteOrgName, remoteUserIdentifier, repositoryName, token)(respond.OK(repository(repositoryName)))
    def listRepositoryMemberships(respond: listRepositoryMembershipsResponse.type)(provider: String, remoteOrgName: String, remoteUserIdentifier: String, repositoryName: String, token: Option[String]) =
      // Always answers NotFound, so the test sees an error body on a list endpoint.
      got(provider, remoteOrgName, remoteUserIdentifier, repositoryName, token)(respond.NotFound(Error(s"no repository $repositoryName")))
    // page and size arrive as Ints parsed from the query.
    def listOrganizationRepos(respond: listOrganizationReposResponse.type)(provider: String, remoteOrgName: String, remoteUserIdentifier: String, page: Int, size: Int, repositoryName: Option[String], token: Option[String]) =
      got(provider, remoteOrgName, remoteUserIdentifier, page, size, repositoryName, token)(respond.OK(IndexedSeq(repository("widgets"))))
    def listOrganization(respond: listOrganizationResponse.type)(provider: String, remoteOrgIdentifier: String, remoteUserIdentifier: String, token: Option[String]) =
      got(provider, remoteOrgIdentifier, remoteUserIdentifier, token)(respond.OK(organization(remoteOrgIdentifier, remoteUserIdentifier)))
    def createOrganizationHook(respond: createOrganizationHookResponse.type)(provider: String, remoteOrgName: String, remoteUserIdentifier: String, body: OrganizationHook, token: Option[String]) =
      got(provider, remoteOrgName, remoteUserIdentifier, body, token)(respond.Created)
    def listOrganizationsMemberships(respond: listOrganizationsMembershipsResponse.type)(provider: String, remoteUserIdentifier: String, token: Option[String]) =
      got(provider, remoteUserIdentifier, token)(respond.OK(IndexedSeq(RemoteOrganizationMembership(remoteUserIdentifier, "7", "admin"))))
    def listOrganizations(respond: listOrganizationsResponse.type)(provider: String, remoteUserId: String, token: Option[String]) =
      got(provider, remoteUserId, token)(respond.OK(IndexedSeq(organization("7", remoteUserId))))
  }
  /**
   * routes takes the handler and then a Materializer, which RouteServer supplies.
   */
  val server = new RouteServer(OrganizationResource.routes(handler)(_))

  /**
   * Each test instance has its own server, so each one is closed here.
   */
  @After def close(): Unit = server.close()

  @Test def cleanCacheAndOrganizationHook(): Unit = {
    // The Error body encodes as {"description": ...}.
    assertEquals((StatusCodes.InternalServerError, json("""{"description":"cache of t1 busy"}""")), server.request(POST, "/v1/cleanCache", token = Some("t1")))
    assertEquals(Vector("t1"), received)
    // Created has no body, hence None. The hook's missing third field decodes as None, and the
    // default token "t" arrives.
    assertEquals((StatusCodes.Created, None), server.request(POST, "/v1/git/user/u1/organization/acme/hooks", Some("""{"callback":"https://h.example","secret":"s"}""")))
    // The handler gets the organization before the user, though the path names the user first.
    assertEquals(Vector("git", "acme", "u1", OrganizationHook("https://h.example", "s", None), Some("t")), received)
  }

  @Test def organizationsMembershipsAndMembers(): Unit = {
    // With no token header, the handler gets None instead of a rejection.
    assertEquals((StatusCodes.OK, json(s"[$organizationJson]")), server.request(GET, "/v1/git/user/u1/organizations", token = None))
    assertEquals(Vector("git", "u1", None), received)
    // A single organization by id.
    assertEquals((StatusCodes.OK, json(organizationJson)), server.request(GET, "/v1/git/user/u1/organization/7"))
    assertEquals(Vector("git", "7", "u1", Some("t")), received)
    // "memberships" under "organizations" reaches a handler of its own.
    assertEquals((StatusCodes.OK, json("""[{"userId":"u1","organizationId":"7","role":"admin"}]""")), server.request(GET, "/v1/git/user/u1/organizations/memberships"))
    assertEquals(Vector("git", "u1", Some("t")), received)
    // Members of organization 7, recorded as (provider, organization, user, token).
    assertEquals((StatusCodes.OK, json("""[{"id":"u1","name":"Ann","avatar":"https://a.example/u"}]""")), server.request(GET, "/v1/git/user/u1/org/7/members"))
    assertEquals(Vector("git", "7", "u1", Some("t")), received)
  }

  @Test def repositoriesAndTheirMemberships(): Unit = {
    assertEquals((StatusCodes.OK, json(repositoryJson)), server.request(GET, "/v1/git/user/u1/org/acme/repo/widgets"))
    assertEquals(Vector("git", "acme", "u1", "widgets", Some("t")), received)
    // page=1 and size=10 are parsed to Ints, and repositoryName to Some("wid").
    assertEquals((StatusCodes.OK, json(s"[$repositoryJson]")), server.request(GET, "/v1/git/user/u1/org/acme/repos?page=1&size=10&repositoryName=wid"))
    assertEquals(Vector("git", "acme", "u1", 1, 10, Some("wid"), Some("t")), received)
    // An error status still carries its JSON body.
    assertEquals((StatusCodes.NotFound, json("""{"description":"no repository widgets"}""")), server.request(GET, "/v1/git/user/u1/org/acme/repo/widgets/memberships"))
    assertEquals(Vector("git", "acme", "u1", "widgets", Some("t")), received)
  }
}
