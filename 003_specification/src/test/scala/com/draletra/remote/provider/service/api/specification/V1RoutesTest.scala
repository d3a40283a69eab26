/*
 * Exercises the v1 organization routes end to end. A stub OrganizationHandler records the
 * arguments of each call and returns a fixed answer, and RouteServer serves
 * OrganizationResource.routes over that stub. Each test sends a request, checks the status and
 * JSON body, then checks what the handler was given. The shared received field is how a test sees
 * the values the route decoded from path, query, body and token. JUnit makes a fresh instance for
 * each test method, so each test starts with its own server and its own "not called" marker.
 */
package com.draletra.remote.provider.service.api.specification

import java.time.OffsetDateTime

import akka.http.scaladsl.model.HttpMethods.{GET, POST}
import akka.http.scaladsl.model.StatusCodes
import com.draletra.remote.provider.service.api.specification.RouteServer.json
import com.draletra.remote.provider.service.api.specification.definitions._
import com.draletra.remote.provider.service.api.specification.v1.organization.{OrganizationHandler, OrganizationResource}
import com.draletra.remote.provider.service.api.specification.v1.organization.OrganizationResource._
import com.draletra.remote.provider.service.api.specification.v2.definitions.SystemHook
import org.junit.Assert._
import org.junit.{After, Test}

import scala.concurrent.Future

class V1RoutesTest {
  @volatile var received: Vector[Any] = Vector("not called")
  /**
   * Records every argument in call order, then hands back an already completed Future, so the
   * route replies with answer at once.
   */
  private def got[T](args: Any*)(answer: T): Future[T] = { received = args.toVector; Future.successful(answer) }
  val updatedAt = OffsetDateTime.parse("2026-01-02T03:04:05Z")

  val handler = new OrganizationHandler {
    def cleanCache(respond: cleanCacheResponse.type)(token: String) = got(token)(respond.OK)
    def listRepositoryMemberships(respond: listRepositoryMembershipsResponse.type)(provider: String, remoteOrgName: String, remoteUserIdentifier: String, repositoryName: String, token: Option[String]) =
      got(provider, remoteOrgName, remoteUserIdentifier, repositoryName, token)(respond.OK(Vector(RemoteRepositoryMembership(remoteUserIdentifier))))
    def listOrganizationRepos(respond: listOrganizationReposResponse.type)(provider: String, remoteOrgName: String, remoteUserIdentifier: String, page: Int, size: Int, repositoryName: Option[String], token: Option[String]) =
      // Echoes the decoded repositoryName into the response, falling back to "all", so the test
      // can check that "1%202" arrives as "1 2".
      got(provider, remoteOrgName, remoteUserIdentifier, page, size, repositoryName, token)(
        respond.OK(Vector(RemoteRepository("10", repositoryName.getOrElse("all"), remoteOrgName, isPrivate = true, "https://git.example/10", RepositoryPermission(admin = true, push = true, pull = false), updatedAt))))
    def listOrganization(respond: listOrganizationResponse.type)(provider: String, remoteOrgIdentifier: String, remoteUserIdentifier: String, token: Option[String]) =
      got(provider, remoteOrgIdentifier, remoteUserIdentifier, token)(respond.OK(RemoteOrganization(remoteOrgIdentifier, "acme", "https://a.example/1", remoteUserIdentifier, "admin")))
    def createOrganizationHook(respond: createOrganizationHookResponse.type)(provider: String, remoteOrgName: String, remoteUserIdentifier: String, body: OrganizationHook, token: Option[String]) =
      got(provider, remoteOrgName, remoteUserIdentifier, body, token)(respond.Created)
    def createSystemHook(respond: createSystemHookResponse.type)(provider: String, remoteUserIdentifier: String, body: SystemHook, token: Option[String]) =
      // Answers 400 with the callback in the message, so a test can check that an error body is
      // serialized and not just the status.
      got(provider, remoteUserIdentifier, body, token)(respond.BadRequest(Error(s"refused ${body.callback}")))
  }
  /**
   * The placeholder turns routes(handler) into a one-argument function, which RouteServer applies
   * itself.
   */
  val server = new RouteServer(OrganizationResource.routes(handler)(_))

  /**
   * Runs after every test so that no server outlives its test.
   */
  @After def close(): Unit = server.close()

  @Test def cleanCache(): Unit = {
    assertEquals((StatusCodes.OK, None), server.request(POST, "/v1/cleanCache", token = Some("t1")))
    assertEquals(Vector("t1"), received)
  }

  @Test def repositoryMembershipsAndPagedRepositories(): Unit = {
    assertEquals((StatusCodes.OK, json("""[{"userId":"u1"}]""")), server.request(GET, "/v1/git/user/u1/org/acme/repo/widgets/memberships"))
    // With no token argument the request carries the default token, which is recorded here as
    // Some("t").
    assertEquals(Vector("git", "acme", "u1", "widgets", Some("t")), received)
    assertEquals((StatusCodes.OK, json("""[{"id":"10","name":"1 2","owner":"acme","isPrivate":true,"url":"https://git.example/10",
      "permission":{"admin":true,"push":true,"pull":false},"updatedAt":"2026-01-02T03:04:05Z"}]""")),
      server.request(GET, "/v1/git/user/u1/org/acme/repos?page=2&size=30&repositoryName=1%202", token = None))
    // page and size reach the handler as the Ints 2 and 30, and token = None arrives as None
    // rather than the default.
    assertEquals(Vector("git", "acme", "u1", 2, 30, Some("1 2"), None), received)
  }

  @Test def organization(): Unit = {
    assertEquals((StatusCodes.OK, json("""{"id":"7","name":"acme","avatar":"https://a.example/1","userId":"u1","userRole":"admin"}""")),
      server.request(GET, "/v1/git/user/u1/organization/7"))
    assertEquals(Vector("git", "7", "u1", Some("t")), received)
  }

  @Test def organizationAndSystemHooks(): Unit = {
    assertEquals((StatusCodes.Created, None), server.request(POST, "/v1/git/user/u1/organization/acme/hooks", Some("""{"callback":"https://h.example","secret":"s"}""")))
    // The body omits the third OrganizationHook field, so that field decodes as None.
    assertEquals(Vector("git", "acme", "u1", OrganizationHook("https://h.example", "s", None), Some("t")), received)
    assertEquals((StatusCodes.BadRequest, json("""{"description":"refused https://s.example"}""")),
      server.request(POST, "/v1/git/user/u1/system/hooks", Some("""{"callback":"https://s.example","secret":"s"}""")))
    assertEquals(Vector("git", "u1", SystemHook("https://s.example", "s"), Some("t")), received)
  }

  @Test def repositoriesWithoutPageAreRejected(): Unit = {
    // page is required. Without it the route does not match and answers 404, and received keeps
    // its marker because the handler never ran.
    assertEquals(StatusCodes.NotFound, server.request(GET, "/v1/git/user/u1/org/acme/repos?size=30")._1)
    assertEquals(Vector("not called"), received)
  }
}
