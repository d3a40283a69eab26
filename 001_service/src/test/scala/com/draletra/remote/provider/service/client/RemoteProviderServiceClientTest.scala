/*
 * Runs the v2 routes on a local port with a RecordingHandler behind them and drives them through
 * RemoteProviderServiceClient. Each test thus exercises the client's encoding, the server's
 * routing and decoding, and the decoding of the reply. The actor system, server binding and client
 * live in the companion; they start once in @BeforeClass and stop in @AfterClass. @Before resets
 * the handler's record to a sentinel. Most tests assert two things: the client's typed result, and
 * the exact argument vector the handler received.
 */
package com.draletra.remote.provider.service.client

import java.net.URL

import akka.actor.ActorSystem
import akka.http.scaladsl.Http
import akka.http.scaladsl.model._
import akka.http.scaladsl.model.headers.RawHeader
import akka.http.scaladsl.server.Directives._
import akka.stream.ActorMaterializer
import com.draletra.remote.provider.service.api.specification.v2.definitions._
import com.draletra.remote.provider.service.api.specification.v2.organization._
import com.draletra.remote.provider.service.api.specification.v2.restricted.{GetRepositoryByNameResponse, RestrictedResource}
import com.draletra.remote.provider.service.api.specification.v2.troubleshoot.{ListOrganizationRepositoriesTroubleshootResponse, TroubleshootResource}
import org.junit.Assert._
import org.junit.{AfterClass, Before, BeforeClass, Test}

import scala.collection.JavaConverters._
import scala.concurrent.{Await, Future}
import scala.concurrent.duration._

/** Calls the factory where no ActorSystem is in implicit scope, as a caller without one does. */
object WithoutActorSystem {
  /**
   * The test class imports the companion's implicit ActorSystem, so calls made there cannot show
   * the case without one. This object has none in scope.
   */
  def client(url: URL): RemoteProviderServiceClient = RemoteProviderServiceClient(url)
}

object RemoteProviderServiceClientTest {
  /**
   * One system serves both the bound server and the clients for every test in the class; only stop
   * terminates it.
   */
  implicit val system: ActorSystem = ActorSystem("client-test")
  implicit val materializer: ActorMaterializer = ActorMaterializer()
  /**
   * Shared by all tests, so `received` must be reset before each call, which forget does.
   */
  val handler = new RecordingHandler
  var binding: Http.ServerBinding = _
  var client: RemoteProviderServiceClient = _

  /**
   * Reads the port the OS assigned to the port-0 binding, so it must not be called before start.
   */
  def base = s"http://127.0.0.1:${binding.localAddress.getPort}"
  /**
   * Blocks for up to ten seconds; a slower or failed future throws and fails the test.
   */
  def await[T](f: Future[T]): T = Await.result(f, 10.seconds)

  @BeforeClass def start(): Unit = {
    // Port 0 lets the OS pick a free port. The three route trees are joined with ~, so a request
    // the organization routes reject is tried against the restricted routes and then the
    // troubleshoot routes.
    binding = await(Http().bindAndHandle(
      OrganizationResource.routes(handler) ~ RestrictedResource.routes(handler) ~ TroubleshootResource.routes(handler), "127.0.0.1", 0))
    // Built only after the binding exists, since base needs its port.
    client = RemoteProviderServiceClient(new URL(base))
  }

  @AfterClass def stop(): Unit = {
    import system.dispatcher
    // Unbinds first so no new requests arrive, then closes pooled client connections, and only
    // then terminates the system both depend on. The dispatcher import supplies the context that
    // flatMap needs.
    await(binding.unbind().flatMap(_ => Http().shutdownAllConnectionPools()).flatMap(_ => system.terminate()))
  }
}

class RemoteProviderServiceClientTest {
  import RemoteProviderServiceClientTest._
  import RecordingHandler._
  import system.dispatcher

  /**
   * A def, so each call reads `client` when a test runs, after start has assigned it.
   */
  private def organizationClient = client.v2.organization
  /**
   * A value no handler ever records, so finding it after a request proves the handler was not
   * called.
   */
  private val notCalled = Vector("not called")

  @Before def forget(): Unit = handler.received = notCalled

  @Test def cleanCache(): Unit = {
    // `.value` gives a Future of an Either; Right holds the typed response for a status the
    // endpoint declares.
    assertEquals(Right(CleanCacheResponse.OK), await(organizationClient.cleanCache("t1").value))
    assertEquals(Vector("t1"), handler.received)
  }

  @Test def errorOfAnEndpointWithoutSuccessBodyKeepsItsBody(): Unit =
    // BadRequest still decodes its Error body, even though this endpoint's OK has none.
    assertEquals(Right(CleanCacheResponse.BadRequest(Error("token refused"))), await(organizationClient.cleanCache("refused").value))

  @Test def listOrganizationsOfAUserWithASpace(): Unit = {
    assertEquals(Right(ListOrganizationsResponse.OK(organizations("us er"))),
      await(organizationClient.listOrganizations("git", "us er", cursor = Some("c1"), limit = Some(5), token = Some("t")).value))
    assertEquals(Vector("git", "us er", Some("c1"), Some(5), Some("t")), handler.received)
  }

  @Test def getOrganization(): Unit = {
    assertEquals(Right(GetOrganizationResponse.OK(organization("acme"))),
      await(organizationClient.getOrganization("git", "u1", "1", "acme", organizationType = Some("Account"), token = Some("t")).value))
    assertEquals(Vector("git", "u1", "1", "acme", Some("Account"), Some("t")), handler.received)
  }

  @Test def getUserPermissionOnOrganization(): Unit = {
    assertEquals(Right(GetUserPermissionOnOrganizationResponse.OK(organization("u2"))),
      await(organizationClient.getUserPermissionOnOrganization("git", "u2", "1", "acme").value))
    // Optional arguments left out, here organizationType and token, arrive as None.
    assertEquals(Vector("git", "u2", "1", "acme", None, None), handler.received)
  }

  @Test def listOrganizationAdmins(): Unit = {
    assertEquals(Right(ListOrganizationAdminsResponse.OK(admins("acme"))),
      await(organizationClient.listOrganizationAdmins("git", "1", "acme", Some("Organization"), Some("c"), Some(3), Some("t")).value))
    assertEquals(Vector("git", "1", "acme", Some("Organization"), Some("c"), Some(3), Some("t")), handler.received)
  }

  @Test def createOrganizationHook(): Unit = {
    val hook = OrganizationHook("https://hooks.example/1", "s3cret", Some(Vector("push")))
    assertEquals(Right(CreateOrganizationHookResponse.Created), await(organizationClient.createOrganizationHook("git", "u1", "1", "acme", hook, Some("t")).value))
    assertEquals(Vector("git", "u1", "1", "acme", hook, Some("t")), handler.received)
  }

  @Test def createSystemHook(): Unit = {
    val hook = SystemHook("https://hooks.example/system", "s3cret")
    assertEquals(Right(CreateSystemHookResponse.Created), await(organizationClient.createSystemHook("git", "u1", hook).value))
    // Called without a token, which reaches the handler as None.
    assertEquals(Vector("git", "u1", hook, None), handler.received)
  }

  @Test def listOrganizationRepositoriesWithASearchOfQueryCharacters(): Unit = {
    assertEquals(Right(ListOrganizationRepositoriesResponse.OK(repositories("acme"))),
      await(organizationClient.listOrganizationRepositories("git", "u1", "1", "acme", Some("Organization"), Some("a&b c"), Some("c"), Some(20), Some("t")).value))
    assertEquals(Vector("git", "u1", "1", "acme", Some("Organization"), Some("a&b c"), Some("c"), Some(20), Some("t")), handler.received)
  }

  @Test def getRepository(): Unit = {
    assertEquals(Right(GetRepositoryResponse.OK(RemoteRepositoryResponse(repository("widgets")))),
      await(organizationClient.getRepository("git", "u1", "1", "acme", "10", "widgets", Some("t")).value))
    assertEquals(Vector("git", "u1", "1", "acme", "10", "widgets", Some("t")), handler.received)
  }

  @Test def listRepositoryMembers(): Unit = {
    assertEquals(Right(ListRepositoryMembersResponse.OK(members("u1"))),
      await(organizationClient.listRepositoryMembers("git", "u1", "1", "acme", "10", "widgets", Some("c"), Some(2), Some("t")).value))
    assertEquals(Vector("git", "u1", "1", "acme", "10", "widgets", Some("c"), Some(2), Some("t")), handler.received)
  }

  @Test def listOpenPullRequests(): Unit = {
    assertEquals(Right(ListOpenPullRequestsResponse.OK(pulls("widgets"))),
      await(organizationClient.listOpenPullRequests("git", "1", "acme", "10", "widgets", Some("c"), Some(4), Some("t")).value))
    assertEquals(Vector("git", "1", "acme", "10", "widgets", Some("c"), Some(4), Some("t")), handler.received)
  }

  @Test def createNotifications(): Unit = {
    val body = Notifications("lint-1", "lint", "https://ci.example/1",
      Some(NotificationsStatus(NotificationsStatus.State.Completed, Some(NotificationsStatus.Outcome.ActionRequired))),
      Vector(NotificationsComment("src/A.scala", NotificationsComment.Severity.Warning, "unused", 3, 4)), Some(NotificationsSummary("1 warning")))
    assertEquals(Right(CreateNotificationsResponse.NoContent),
      await(organizationClient.createNotifications("git", "1", "acme", "10", "widgets", 42L, "abc123", body).value))
    assertEquals(Vector("git", "1", "acme", "10", "widgets", 42L, "abc123", body), handler.received)
  }

  @Test def getRepositoryByNameUnderANestedGroup(): Unit = {
    assertEquals(Right(GetRepositoryByNameResponse.OK(RemoteRepositoryResponse(repository("widgets")))),
      await(client.v2.restricted.getRepositoryByName("git", "u1", "group/sub", "widgets", Some("t")).value))
    assertEquals(Vector("git", "u1", "group/sub", "widgets", Some("t")), handler.received)
  }

  @Test def listOrganizationRepositoriesTroubleshoot(): Unit = {
    assertEquals(Right(ListOrganizationRepositoriesTroubleshootResponse.OK(troubleshoot("acme"))),
      await(client.v2.troubleshoot.listOrganizationRepositoriesTroubleshoot("git", "1", "acme", search = Some("w"), token = Some("t")).value))
    // organizationType and cursor left out arrive as None, but the omitted limit arrives as
    // Some(100).
    assertEquals(Vector("git", "1", "acme", None, Some("w"), None, Some(100), Some("t")), handler.received)
  }

  @Test def numericSearchAndLeftOutOrExplicitlyEmptyLimit(): Unit = {
    // A numeric search stays the string "123", and the omitted limit again arrives as Some(100).
    await(organizationClient.listOrganizationRepositories("git", "u1", "1", "acme", search = Some("123")).value)
    assertEquals(Vector("git", "u1", "1", "acme", None, Some("123"), None, Some(100), None), handler.received)
    // Passing limit = None sends no limit at all. The 100 is therefore the client method's
    // default, not the route's.
    await(organizationClient.listOrganizationRepositories("git", "u1", "1", "acme", limit = None).value)
    assertEquals(Vector("git", "u1", "1", "acme", None, None, None, None, None), handler.received)
  }

  @Test def routesRejectWithoutCallingTheHandler(): Unit = {
    def status(request: HttpRequest): StatusCode = {
      val response = await(Http().singleRequest(request))
      // Drains the body so the pooled connection is freed; only the status is used.
      response.discardEntityBytes()
      response.status
    }
    val hooks = s"$base/v2/git/users/u1/hooks/system"
    // cleanCache with no token header.
    assertEquals(StatusCodes.BadRequest, status(HttpRequest(HttpMethods.POST, s"$base/v2/cleanCache")))
    // A limit of "abc" is not an integer.
    assertEquals(StatusCodes.BadRequest, status(HttpRequest(uri = s"$base/v2/git/users/u1/organizations?limit=abc", headers = List(RawHeader("token", "t")))))
    // A body that is not JSON.
    assertEquals(StatusCodes.BadRequest, status(HttpRequest(HttpMethods.POST, hooks, entity = HttpEntity(ContentTypes.`application/json`, "{not json"))))
    // Valid JSON holding only a callback, short of what a SystemHook needs.
    assertEquals(StatusCodes.BadRequest, status(HttpRequest(HttpMethods.POST, hooks, entity = HttpEntity(ContentTypes.`application/json`, """{"callback":"https://hooks.example"}"""))))
    // Still the sentinel: none of the four requests reached the handler.
    assertEquals(notCalled, handler.received)
  }

  @Test def clientOutcomesOutsideTheTypedCases(): Unit = {
    // A client whose transport ignores the request and returns the given status and JSON body, so
    // no server is involved.
    def answering(status: StatusCode, body: String) = OrganizationClient.httpClient(
      _ => Future.successful(HttpResponse(status, entity = HttpEntity(ContentTypes.`application/json`, body))), base)
    def repositories(client: OrganizationClient) = await(client.listOrganizationRepositories("git", "u1", "1", "acme").value)

    // BadGateway is a declared status, so its body decodes into the typed case.
    assertEquals(Right(ListOrganizationRepositoriesResponse.BadGateway(BadGateway("provider down", "BadGateway", Some("timeout")))),
      repositories(answering(StatusCodes.BadGateway, """{"description":"provider down","error":"BadGateway","innerMessage":"timeout"}""")))
    // An undeclared status such as 401 comes back as Left(Right(response)), holding the raw
    // HttpResponse.
    repositories(answering(StatusCodes.Unauthorized, "{}")) match {
      case Left(Right(response)) => assertEquals(StatusCodes.Unauthorized, response.status)
      case other => fail(s"unlisted status gave $other")
    }
    // A declared status whose body does not decode as the declared type yields Left(Left(_)).
    assertTrue(repositories(answering(StatusCodes.BadRequest, """{"message":"no description"}""")) match {
      case Left(Left(_)) => true
      case _ => false
    })
  }

  @Test def factoryWithoutActorSystemSharesOneThatLetsTheJvmExit(): Unit = {
    // Three factory calls, none with an ActorSystem in scope.
    val clients = (1 to 3).map(_ => WithoutActorSystem.client(new URL(base)))
    // One round trip through the last client before the threads are counted.
    assertEquals(Right(CleanCacheResponse.OK), await(clients.last.v2.organization.cleanCache("t1").value))
    // Exactly one thread with this name prefix must exist across the three clients. It must be a
    // daemon, since daemon threads do not keep the JVM from exiting.
    val schedulers = Thread.getAllStackTraces.keySet.asScala.filter(_.getName.startsWith("remote-provider-service-actor-system-client-scheduler"))
    assertEquals(1, schedulers.size)
    assertTrue(schedulers.forall(_.isDaemon))
  }
}
